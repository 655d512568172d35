package com.belroren.iot.rulesengine.handler.impl;

import com.belroren.iot.rulesengine.service.RuleTriggerer;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.edgexfoundry.domain.core.Event;
import org.edgexfoundry.support.logging.client.EdgeXLogger;
import org.edgexfoundry.support.logging.client.EdgeXLoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

/*
 * This class subscribes to the events that EdgeX export-distro publishes over ZeroMQ and hands the readings of each one to the rule
 * triggerer.
 */

@Component
public class ZeroMQEventSubscriber {

	private static final EdgeXLogger LOGGER = EdgeXLoggerFactory.getEdgeXLogger(ZeroMQEventSubscriber.class);

	/**
	 * Lazy, because the rule triggerer depends on this subscriber too.
	 */
	@Lazy
	@Autowired
	private RuleTriggerer ruleTriggerer;

	@Autowired
	private ObjectMapper objectMapper;

	@Value("${edgex.distro.address}")
	private String distroAddress;

	/**
	 * Receives until the thread is interrupted. A message that fails is logged, and the loop goes on.
	 */
	public void receive() {

		try (ZContext context = new ZContext()) {

			ZMQ.Socket subscriber = context.createSocket(SocketType.SUB);

			subscriber.connect(distroAddress);

			subscriber.subscribe(ZMQ.SUBSCRIPTION_ALL);

			LOGGER.info("Subscribed to " + distroAddress);

			while (!Thread.currentThread().isInterrupted()) {

				try {

					Event event = objectMapper.readValue(subscriber.recvStr(), Event.class);

					ruleTriggerer.processSubscribeValues(event.getReadings());

				} catch (Exception e) {

					LOGGER.error("Event not processed: " + e.getMessage());
				}
			}
		}
	}
}
