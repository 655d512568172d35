package com.belroren.iot.rulesengine.handler;

import com.belroren.iot.common.RuleDataPointInfo;

import java.util.Set;

import org.edgexfoundry.domain.core.Reading;

/**
 * Reads the values of data points from EdgeX.
 */
public interface IValueProvider {

	public Set<Reading> getDataPointReadings(Set<RuleDataPointInfo> dataPoints);
}
