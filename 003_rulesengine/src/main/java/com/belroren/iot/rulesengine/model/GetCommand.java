/*
 * Data holder for a GET request definition: a path, a URL and the list of responses it may return,
 * filled through setters.
 */
package com.belroren.iot.rulesengine.model;

import java.util.List;

public class GetCommand {

	private String path;
	private String url;
	private List<GetResponse> responses;

	public GetCommand() {

	}

	public void setPath(final String path) {
		this.path = path;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public void setResponses(final List<GetResponse> responses) {
		this.responses = responses;
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	public List<GetResponse> getResponses() {
		return responses;
	}

	@Override
	public String toString() {
		// The responses list prints through List.toString, so each GetResponse appears as its
		// default object text.
		return "GetCommand(path=" + this.getPath() + ", url=" + this.getUrl() + ", responses=" + this.getResponses()
				+ ")";
	}

}
