/*
 * Feeds device readings into the shared rule configuration and runs the rule processor over them,
 * then turns each action the processor reports back into an event for the sender. In "SCH" mode it
 * pulls readings from the schedule processor and runs the rules at once. In "SUB" mode it only
 * starts the ZeroMQ subscriber, and processSubscribeValues takes incoming readings. Both paths
 * store the batch in readings, copy it into the configuration, then process with this as listener.
 */
package com.belroren.iot.rulesengine.processor;

import com.belroren.iot.common.IRuleConfigurationData;
import com.belroren.iot.common.ITriggerRuleListener;
import com.belroren.iot.common.ITriggerRuleProcessor;
import com.belroren.iot.rulesengine.handler.impl.EventDataSender;
import com.belroren.iot.rulesengine.handler.impl.ScheduleValueProcessor;
import com.belroren.iot.rulesengine.handler.impl.SubscriptionValueProcessor;
import com.belroren.iot.rulesengine.handler.impl.ZeroMQEventSubscriber;

import java.util.List;
import java.util.Set;

import org.edgexfoundry.domain.core.Event;
import org.edgexfoundry.domain.core.Reading;
import org.edgexfoundry.support.logging.client.EdgeXLogger;
import org.edgexfoundry.support.logging.client.EdgeXLoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("processorRuleTriggerer")
public class RuleTriggerer implements ITriggerRuleListener {
	private static final EdgeXLogger LOGGER = EdgeXLoggerFactory.getEdgeXLogger(RuleTriggerer.class);
	@Autowired
	private IRuleConfigurationData configData;

	@Autowired
	private EventDataSender dataSender;

	@Autowired
	private ITriggerRuleProcessor ruleProcessor;

	@Autowired
	private ZeroMQEventSubscriber zeroMQSub;

	@Autowired
	private ScheduleValueProcessor scheduleProcessor;

	@Autowired
	private SubscriptionValueProcessor subscribeProcessor;
	
	/**
	 * Holds only the latest batch; each trigger replaces it before updateContextData reads it.
	 */
	private Set<Reading> readings;

	public void startTriggerRule() {
		try {
			LOGGER.info("Trigger Rule Based On :" + configData.getTriggeredBasedOn());
			// A null mode makes the string switch throw NullPointerException, which the catch
			// below prints.
			switch (configData.getTriggeredBasedOn()) {
			case "SCH":
				setReadings(scheduleProcessor.getDataPointReadings(null));
				updateContextData();
				// Must follow updateContextData so rules evaluate the new values.
				ruleProcessor.process(configData, this);
				break;
			case "SUB":
				// No rules run here.
				zeroMQSub.receive();
				break;
			default:
				LOGGER.error("Rule Triggering type not found");
				break;
			}
		} catch (Exception e) {
			System.out.println("error:" + e.getMessage());
		}
	}

	/**
	 * Unlike startTriggerRule, failures propagate to the caller.
	 */
	public void processSubscribeValues(List<Reading> list) throws Exception {
		setReadings(subscribeProcessor.getDataPointReadings(list));
		updateContextData();
		ruleProcessor.process(configData, this);
	}

	private void updateContextData() {
		Set<Reading> dataPointReadings = getReadings();
		// A null or empty batch leaves the configuration unchanged, but the rules still run.
		if (dataPointReadings != null && !dataPointReadings.isEmpty()) {
			for (Reading reading : dataPointReadings) {
				if (reading != null) {
					try {
						configData.updateDeviceDPKPIData(reading.getName(), reading.getDevice(),
								reading.getValue());
					} catch (IllegalArgumentException | IllegalAccessException e) {
						// One failing reading is printed and skipped.
						System.out.println("error:" + e.getMessage());
					}
				}
			}
		}
	}

	public void onActionRuleTriggered(String functionID, String assetID, String identifier) {
		LOGGER.info("Trigger Rule Action ID :  " + functionID);
		// The event carries two readings, functionID and assetID.
		Event event = new Event("RuleTriggeredEvent");
		Reading reading = new Reading("functionID", functionID);
		event.addReading(reading);
		reading = new Reading("assetID", assetID);
		event.addReading(reading);
		dataSender.putEventOnQueue(event);
	}

	public void setReadings(final Set<Reading> readings) {
		this.readings = readings;
	}
	
	public Set<Reading> getReadings() {
		return readings;
	}
}
