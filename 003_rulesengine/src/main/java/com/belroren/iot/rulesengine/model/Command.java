/*
 * Plain data holder for a named command with an ID and its GET definition, filled through the
 * no-argument constructor and setters.
 */
package com.belroren.iot.rulesengine.model;

public class Command {

	private String id;
	private String name;
	private GetCommand get;

	public Command() {

	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setGet(final GetCommand get) {
		this.get = get;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public GetCommand getGet() {
		return get;
	}

	@Override
	public String toString() {
		// Embeds the GetCommand's own text form.
		return "Command(id=" + this.getId() + ", name=" + this.getName() + ", get=" + this.getGet() + ")";
	}

}
