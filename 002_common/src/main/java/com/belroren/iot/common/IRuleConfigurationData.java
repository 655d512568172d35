/*
 * Contract for a rule's configuration: string settings, its data point set, and a method storing a
 * value for a data point and device.
 */
package com.belroren.iot.common;

import java.util.Set;

public interface IRuleConfigurationData {
	
	public String getSensorReadMethod();
	public String getTriggeredBasedOn();
	public Set<RuleDataPointInfo> getDataPoints();
	public void updateDeviceDPKPIData(String dataPoint, String device, String value) throws IllegalArgumentException, IllegalAccessException;
	public String getParameterValue(String parameter) throws IllegalArgumentException, IllegalAccessException;
	public String getExitInterval();
	
	
}
