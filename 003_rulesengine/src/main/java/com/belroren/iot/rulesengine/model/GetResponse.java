/*
 * Data holder pairing a response code with the list of values expected for it; both stay null
 * until their setters are called.
 */
package com.belroren.iot.rulesengine.model;

import java.util.List;

public class GetResponse {

	private String code;
	private List<String> expectedValues;

	public GetResponse() {

	}

	public void setCode(final String code) {
		this.code = code;
	}

	public void setExpectedValues(final List<String> expectedValues) {
		this.expectedValues = expectedValues;
	}

	public String getCode() {
		return code;
	}

	public List<String> getExpectedValues() {
		return expectedValues;
	}

}
