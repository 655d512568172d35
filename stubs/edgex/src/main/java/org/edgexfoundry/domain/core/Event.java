package org.edgexfoundry.domain.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for EdgeX's Event class: a device and its readings, in the JSON shape of ../shared/EDGEX.md.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Event {

	private String device;
	private List<Reading> readings = new ArrayList<>();

	public Event() {
	}

	public Event(String device) {
		this.device = device;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public List<Reading> getReadings() {
		return readings;
	}

	public void addReading(Reading reading) {
		readings.add(reading);
	}

	public void addReadings(List<Reading> readings) {
		this.readings.addAll(readings);
	}
}
