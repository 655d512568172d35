package com.belroren.iot.rulesengine.handler.impl;

import com.belroren.iot.common.IRuleConfigurationData;
import com.belroren.iot.common.RuleDataPointInfo;
import com.belroren.iot.rulesengine.handler.IValueProvider;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.edgexfoundry.domain.core.Reading;
import org.edgexfoundry.support.logging.client.EdgeXLogger;
import org.edgexfoundry.support.logging.client.EdgeXLoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/*
 * This class responsible for processing subscribe based user define rules. When event is received based on ZeroMQ subscription reading values are passed to this
 * class through getDataPointReadings method. This class retrieves readings from event and finds missing sensor values using value providers. 
 *  
 */

@Component
public class SubscriptionValueProcessor extends ValueProcessor {

	private static final EdgeXLogger LOGGER = EdgeXLoggerFactory.getEdgeXLogger(SubscriptionValueProcessor.class);

	@Autowired
	private IRuleConfigurationData configData;

	@Autowired
	private LatestValueProvider latest;

	@Autowired
	private RealValueProvider realtime;

	/**
	 * Holds the readings found or provided in the latest call; each call starts from an empty set,
	 * and getDataPointReadings returns that set instance, not a copy.
	 */
	private Set<Reading> readings = new HashSet<>();

	public Set<Reading> getDataPointReadings(List<Reading> events) {

		readings = new HashSet<>();

		loadDataPointsFromContext(configData);

		String sensorMethod = configData.getSensorReadMethod();

		LOGGER.info("Sensor Reading Method : " + sensorMethod);

		// A null read method throws NullPointerException here. Any value other than "L" or "R" is
		// only logged, and the set is returned without a lookup.
		switch (sensorMethod) {

		case "L":

			processEventData(latest, events);

			break;

		case "R":

			processEventData(realtime, events);

			break;

		default:

			LOGGER.error("Sensor Reading Method not found");

			break;

		}

		return this.readings;
	}

	/**
	 * Takes each configured data point's value from the event when present and asks the provider
	 * only for the ones the event lacks.
	 */
	private void processEventData(IValueProvider valueProvider, List<Reading> events) {

		Set<RuleDataPointInfo> unknownDataPoints = new HashSet<>();

		Set<RuleDataPointInfo> datapoints = getDataPoints();

		// With no configured data points nothing is matched and the provider is not called.
		if (datapoints != null) {

			for (RuleDataPointInfo ruleDataPointInfo : datapoints) {

				Reading matchedReading = null;

				// The first reading whose name equals the data point name wins; later duplicates
				// are ignored.
				for (Reading reading : events) {

					if (reading.getName().equals(ruleDataPointInfo.getDataPointName())) {
						
						matchedReading = reading;
						
						break;
					}

				}

				if (matchedReading != null) {

					readings.add(matchedReading);

				} else {

					// Missing points are gathered so the provider is queried once for all of them.
					unknownDataPoints.add(ruleDataPointInfo);
				}

			}

		}

		if (unknownDataPoints != null && unknownDataPoints.size() > 0) {

			Set<Reading> unknownReadings = valueProvider.getDataPointReadings(unknownDataPoints);

			if (unknownReadings != null && unknownReadings.size() > 0) {

				readings.addAll(unknownReadings);
			}

		}

	}

	public void setReadings(Set<Reading> readings) {

		this.readings = readings;
	}

	public Set<Reading> getReadings() {

		return this.readings;
	}

}
