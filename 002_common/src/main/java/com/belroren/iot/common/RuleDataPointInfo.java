/*
 * Mutable holder pairing a data point name with a parameter name and a device name.
 */
package com.belroren.iot.common;

/**
 * equals and hashCode come from Object, so instances with equal fields stay distinct in hash-based
 * sets.
 */
public class RuleDataPointInfo {
	
	private String dataPointName;
	private String parameterName;
	private String deviceName;
	
	public void setDataPointName(String dataPointName) {
		this.dataPointName = dataPointName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDataPointName() {
		return dataPointName;
	}
	
	public String getParameterName() {
		return this.parameterName;
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	
	public RuleDataPointInfo(String pDataPointName, String pParameterName, String pDeviceName) {
		this.dataPointName = pDataPointName;
		this.parameterName = pParameterName;
		this.deviceName = pDeviceName;
	}
	
	/**
	 * Leaves all three fields null until the setters run.
	 */
	public RuleDataPointInfo() {
	}
}
