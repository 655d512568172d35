package org.edgexfoundry.domain.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Stands in for EdgeX's Reading class: a named value of a device, in the JSON shape of ../shared/EDGEX.md.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Reading {

	private String name;
	private String value;
	private String device;

	public Reading() {
	}

	public Reading(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}
}
