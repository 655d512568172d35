package com.belroren.iot.rulesengine.handler.impl;

import com.belroren.iot.common.IRuleConfigurationData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.edgexfoundry.domain.core.Reading;
import org.edgexfoundry.support.logging.client.EdgeXLogger;
import org.edgexfoundry.support.logging.client.EdgeXLoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/*
 * This class responsible for processing schedule based user define rules. It has no event, so it reads the values of all the data points
 * from the value provider that the sensor read method names.
 */

@Component
public class ScheduleValueProcessor extends ValueProcessor {

	private static final EdgeXLogger LOGGER = EdgeXLoggerFactory.getEdgeXLogger(ScheduleValueProcessor.class);

	@Autowired
	private IRuleConfigurationData configData;

	@Autowired
	private LatestValueProvider latest;

	@Autowired
	private RealValueProvider realtime;

	/**
	 * The events are not used. "L" reads the latest stored values, "R" the real-time ones; any other
	 * read method is logged and gives no readings.
	 */
	public Set<Reading> getDataPointReadings(List<Reading> events) {

		loadDataPointsFromContext(configData);

		String sensorMethod = configData.getSensorReadMethod();

		LOGGER.info("Sensor Reading Method : " + sensorMethod);

		switch (sensorMethod) {

		case "L":

			return latest.getDataPointReadings(getDataPoints());

		case "R":

			return realtime.getDataPointReadings(getDataPoints());

		default:

			LOGGER.error("Sensor Reading Method not found");

			return new HashSet<>();
		}
	}
}
