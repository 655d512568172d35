package org.edgexfoundry.support.logging.client;

import org.slf4j.Logger;

/**
 * Stands in for EdgeX's logging client: hands each message on to SLF4J.
 */
public class EdgeXLogger {

	private final Logger logger;

	EdgeXLogger(Logger logger) {
		this.logger = logger;
	}

	public void info(String message) {
		logger.info(message);
	}

	public void error(String message) {
		logger.error(message);
	}
}
