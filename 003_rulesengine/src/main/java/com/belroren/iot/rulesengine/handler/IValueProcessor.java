package com.belroren.iot.rulesengine.handler;

import java.util.List;
import java.util.Set;

import org.edgexfoundry.domain.core.Reading;

/**
 * Gathers the readings of the rule's data points, starting from the readings of an event (or none).
 */
public interface IValueProcessor {

	public Set<Reading> getDataPointReadings(List<Reading> events);
}
