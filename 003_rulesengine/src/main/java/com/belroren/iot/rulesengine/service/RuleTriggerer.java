/*
 * Drives rule evaluation: it gathers data-point readings either once from the schedule processor
 * or from readings passed to processSubscribeValues. It writes them into the shared rule
 * configuration and asks the rule processor to evaluate it, with this object as listener. When a
 * rule action fires, onActionRuleTriggered asks ProcessRuleService about the stored interval
 * record and, if allowed, queues an event with the function ID, asset ID and current sensor
 * values. The readings and sensorKPIValues fields carry state from collection to that callback, so
 * updateContextData must run before process.
 */
package com.belroren.iot.rulesengine.service;

import com.belroren.iot.common.IRuleConfigurationData;
import com.belroren.iot.common.ITriggerRuleListener;
import com.belroren.iot.common.ITriggerRuleProcessor;
import com.belroren.iot.common.RuleDataPointInfo;
import com.belroren.iot.rulesengine.entity.ProcessRule;
import com.belroren.iot.rulesengine.handler.impl.EventDataSender;
import com.belroren.iot.rulesengine.handler.impl.ScheduleValueProcessor;
import com.belroren.iot.rulesengine.handler.impl.SubscriptionValueProcessor;
import com.belroren.iot.rulesengine.handler.impl.ZeroMQEventSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.edgexfoundry.domain.core.Event;
import org.edgexfoundry.domain.core.Reading;
import org.edgexfoundry.support.logging.client.EdgeXLogger;
import org.edgexfoundry.support.logging.client.EdgeXLoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/*
 * This class responsible for triggering rules based on schedule or event subscribe. Once a rule action is triggered an event with the data values
 * is placed on the queue through the event data sender.
 * 
 */

@Service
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

	@Autowired
	private ProcessRuleService processRuleService;

	private Set<Reading> readings;

	private List<Reading> sensorKPIValues = new ArrayList<>();

	public void startTriggerRule() {

		try {

			LOGGER.info("Trigger Rule Based On :" + configData.getTriggeredBasedOn());

			switch (configData.getTriggeredBasedOn()) {

			case "SCH":

				// Schedule mode has no event readings, so null is passed.
				setReadings(scheduleProcessor.getDataPointReadings(null));

				// Values must be in the configuration and sensorKPIValues rebuilt before process,
				// since this object is passed as the listener whose callback sends
				// sensorKPIValues.
				updateContextData();

				ruleProcessor.process(configData, this);

				break;

			case "SUB":

				zeroMQSub.receive();

				break;

			default:

				LOGGER.error("Rule Triggering type not found");

				break;
			}

		} catch (Exception e) {

			// Exceptions are printed and not rethrown.
			System.out.println("error:" + e.getMessage());
		}
	}

	/**
	 * Subscription counterpart of the SCH branch; unlike startTriggerRule it lets exceptions reach
	 * the caller.
	 */
	public void processSubscribeValues(List<Reading> readings) throws Exception {

		setReadings(subscribeProcessor.getDataPointReadings(readings));

		updateContextData();

		ruleProcessor.process(configData, this);
	}

	private void updateContextData() {

		Set<Reading> dataPointReadings = getReadings();

		// Null or empty readings skip the update, leaving earlier values in the configuration.
		if (dataPointReadings != null && !dataPointReadings.isEmpty()) {

			for (Reading reading : dataPointReadings) {

				if (reading != null) {

					try {

						// A reading the configuration rejects is printed, and the remaining
						// readings are still applied.
						configData.updateDeviceDPKPIData(reading.getName(), reading.getDevice(), reading.getValue());

					} catch (IllegalArgumentException | IllegalAccessException e) {

						System.out.println("error:" + e.getMessage());
					}

				}
			}
		}

		Set<RuleDataPointInfo> dataPoints = configData.getDataPoints();

		// Only the sensor values of the current trigger are sent with the event
		sensorKPIValues = new ArrayList<>();

		for (RuleDataPointInfo ruleDataPointInfo : dataPoints) {

			try {

				String parameterValue = configData.getParameterValue(ruleDataPointInfo.getParameterName());

				// The name is the parameter name with its first "par_" removed, so par_temp
				// becomes temp; the value is read after the updates above.
				Reading sensorReading = new Reading(ruleDataPointInfo.getParameterName().replaceFirst("par_", ""),
						parameterValue);

				sensorKPIValues.add(sensorReading);

			} catch (IllegalArgumentException | IllegalAccessException e) {

				// A failed lookup drops only that data point from the event.
				LOGGER.info(e.getMessage());
			}

		}

	}

	/*
	 * This callback method is called when a rule action is triggered. Unless the
	 * exit condition was met, it puts an event with the functionID, the assetID
	 * and the sensor values on the queue.
	 */
	public void onActionRuleTriggered(String functionID, String assetId, String identifier) {

		LOGGER.info("Trigger Rule Action ID :  " + functionID);

		Reading reading;

		// The record key combines the asset, the rule the processor reports, the identifier and
		// the function ID.
		ProcessRule processRule = new ProcessRule();
		processRule.setAssetId(assetId);
		processRule.setRuleId(ruleProcessor.getRule());
		processRule.setIdentifier(identifier);
		processRule.setProcessRuleId(functionID);

		boolean bContinue = processRuleService.isRuleProcessContinue(processRule, configData.getExitInterval());

		if (bContinue) {

			final Event event = new Event("RuleTriggeredEvent");

			reading = new Reading("functionID", functionID);

			event.addReading(reading);

			reading = new Reading("assetID", assetId);
			
			event.addReading(reading);

			// Sensor values are added only when there are any; otherwise the event carries just
			// the two IDs.
			if (sensorKPIValues.size() > 0) {
			
				event.addReadings(sensorKPIValues);
			}

			dataSender.putEventOnQueue(event);

		} else {

			LOGGER.info("Rule " + functionID + " processing exited,because exit condition was met.");
		}

	}

	public void setReadings(Set<Reading> readings) {

		this.readings = readings;
	}

	public Set<Reading> getReadings() {

		return this.readings;
	}

	public void setSensorKPIValues(List<Reading> sensorKPIValues) {
		this.sensorKPIValues = sensorKPIValues;
	}

	public List<Reading> getSensorKPIValues() {
		return sensorKPIValues;
	}

}
