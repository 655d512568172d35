package org.edgexfoundry.support.logging.client;

import org.slf4j.LoggerFactory;

/**
 * Stands in for EdgeX's logger factory: gives an EdgeXLogger over the SLF4J logger of the class.
 */
public class EdgeXLoggerFactory {

	public static EdgeXLogger getEdgeXLogger(Class<?> type) {
		return new EdgeXLogger(LoggerFactory.getLogger(type));
	}
}
