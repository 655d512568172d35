package com.belroren.iot.rulesengine.handler.impl;

import com.belroren.iot.common.RuleDataPointInfo;
import com.belroren.iot.rulesengine.handler.IValueProvider;
import com.belroren.iot.rulesengine.model.Command;
import com.belroren.iot.rulesengine.model.GetResponse;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.edgexfoundry.domain.core.Event;
import org.edgexfoundry.domain.core.Reading;
import org.edgexfoundry.support.logging.client.EdgeXLogger;
import org.edgexfoundry.support.logging.client.EdgeXLoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/*
 * This class provides real-time readings of the data points: it issues the GET of the device command, found through EdgeX core-command,
 * whose responses expect the data point.
 */

@Component
public class RealValueProvider implements IValueProvider {

	private static final EdgeXLogger LOGGER = EdgeXLoggerFactory.getEdgeXLogger(RealValueProvider.class);

	@Autowired
	private RestTemplate restTemplate;

	@Autowired
	private ObjectMapper objectMapper;

	@Value("${edgex.command.url}")
	private String commandUrl;

	/**
	 * A data point whose device or command cannot be read is logged and left out. Each device and
	 * command is read at most once a call, so data points of one device share its readings.
	 */
	public Set<Reading> getDataPointReadings(Set<RuleDataPointInfo> dataPoints) {

		Set<Reading> readings = new HashSet<>();

		Map<String, JsonNode> devices = new HashMap<>();

		Map<String, Event> events = new HashMap<>();

		for (RuleDataPointInfo dataPoint : dataPoints) {

			try {

				JsonNode device = devices.computeIfAbsent(dataPoint.getDeviceName(), name -> restTemplate
						.getForObject(commandUrl + "/api/v1/device/name/{device}", JsonNode.class, name));

				for (Command command : objectMapper.convertValue(device.get("commands"), Command[].class)) {

					if (command.getGet() != null && expects(command, dataPoint.getDataPointName())) {

						Event event = events.computeIfAbsent(command.getGet().getUrl(),
								url -> restTemplate.getForObject(url, Event.class));

						for (Reading reading : event.getReadings()) {

							if (reading.getName().equals(dataPoint.getDataPointName())) {

								readings.add(reading);
							}
						}
					}
				}

			} catch (RestClientException e) {

				LOGGER.error("No real-time value of " + dataPoint.getDataPointName() + ": " + e.getMessage());
			}
		}

		return readings;
	}

	private boolean expects(Command command, String dataPointName) {

		for (GetResponse response : command.getGet().getResponses()) {

			if (response.getExpectedValues() != null && response.getExpectedValues().contains(dataPointName)) {

				return true;
			}
		}

		return false;
	}
}
