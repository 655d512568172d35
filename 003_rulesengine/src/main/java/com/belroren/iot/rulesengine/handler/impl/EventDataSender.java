/*
 * Posts each event handed to it as JSON to the core-data event endpoint under a configured base
 * URL, and logs the returned id or the failure.
 */
package com.belroren.iot.rulesengine.handler.impl;

import org.edgexfoundry.domain.core.Event;
import org.edgexfoundry.support.logging.client.EdgeXLogger;
import org.edgexfoundry.support.logging.client.EdgeXLoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/*
 * This class sends the events of triggered rule actions to EdgeX core-data.
 */

@Component
public class EventDataSender {

	private static final EdgeXLogger LOGGER = EdgeXLoggerFactory.getEdgeXLogger(EventDataSender.class);

	@Autowired
	private RestTemplate restTemplate;

	/**
	 * Base URL only; the API path is appended on each call.
	 */
	@Value("${edgex.coredata.url}")
	private String coreDataUrl;

	/**
	 * Posts the event to core-data; a failure is logged.
	 */
	public void putEventOnQueue(Event event) {

		try {

			String id = restTemplate.postForObject(coreDataUrl + "/api/v1/event", event, String.class);

			LOGGER.info("Event " + id + " sent to core-data");

		} catch (RestClientException e) {

			// Only RestClientException is caught: the event is dropped without a retry and the
			// caller is not told, while other runtime exceptions reach the caller.
			LOGGER.error("Event not sent to core-data: " + e.getMessage());
		}
	}
}
