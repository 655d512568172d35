/*
 * Drives the rules engine in a Spring Boot test context against EdgeX services and an in-memory
 * MongoDB started in the same JVM. Each test sets the shared ContextData bean's trigger mode, read
 * method and its own asset id, posts sensor events to core-data, triggers passes and reads back
 * the RuleTriggeredEvent readings. Core-data keeps readings for the whole class, so assertions
 * filter by asset id. The one-second exit interval is why tests sleep 1100 ms before a pass
 * expected to send.
 */
package com.belroren.iot.rulesengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belroren.iot.codegeneration.ContextData;
import com.belroren.iot.rulesengine.entity.ProcessRule;
import com.belroren.iot.rulesengine.handler.impl.SubscriptionValueProcessor;
import com.belroren.iot.rulesengine.service.ProcessRuleService;
import com.belroren.iot.rulesengine.service.RuleTriggerer;
import com.belroren.iot.stubs.EdgeXServices;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.edgexfoundry.domain.core.Event;
import org.edgexfoundry.domain.core.Reading;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.web.client.RestTemplate;

/**
 * Runs the engine's passes against the EdgeX stand-in, started in-process. The schedule is set far
 * off, so each test triggers the rule itself, as the schedule does.
 */
@SpringBootTest(properties = { "fun-5254006e0d6e1ee9acd56ad904c619ea.scheduleInterval=3600000",
		"fun-5254006e0d6e1ee9acd56ad904c619ea.exitInterval=PT1S" })
class RulesEngineApplicationTest {

	// A plain client of its own, for posting to and querying core-data directly rather than
	// through the engine.
	private static final RestTemplate REST = new RestTemplate();

	@Autowired
	private ContextData contextData;

	@Autowired
	private RuleTriggerer ruleTriggerer;

	@Autowired
	private ProcessRuleService processRuleService;

	@Autowired
	private SubscriptionValueProcessor subscriptionValueProcessor;

	// Static, so it runs once for the class before any test.
	@BeforeAll
	static void startStandIn() throws IOException {
		EdgeXServices.start();
	}

	private void configure(String triggeredBasedOn, String sensorReadMethod, String assetId) {
		contextData.setTriggeredBasedOn(triggeredBasedOn);
		contextData.setSensorReadMethod(sensorReadMethod);
		contextData.setAssetId(assetId);
	}

	private static void postTemperature(String temperature, String humidity) {
		Event event = new Event("temperature_dht22");
		event.addReading(new Reading("temperature", temperature));
		event.addReading(new Reading("humidity", humidity));
		REST.postForObject("http://localhost:48080/api/v1/event", event, String.class);
	}

	/**
	 * The values of the readings of that name in the RuleTriggeredEvents that core-data received.
	 */
	private static List<String> sent(String name) {
		// Asks for up to 1000 readings of that name from the RuleTriggeredEvent device, so events
		// sent by earlier tests are included too.
		return Stream.of(REST.getForObject("http://localhost:48080/api/v1/reading/name/{name}/device/RuleTriggeredEvent/1000",
				Reading[].class, name)).map(Reading::getValue).toList();
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 100 times at 100 ms, about ten seconds, then checks once more so that a
		// timeout fails the test.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void scheduledLatestSendsEventsOnceTheExitIntervalHasPassed() throws InterruptedException {
		configure("SCH", "L", "asset-L");
		postTemperature("20.5", "30.5");
		ruleTriggerer.startTriggerRule();
		// The first pass must send nothing for this asset.
		assertFalse(sent("assetID").contains("asset-L"));
		Thread.sleep(1100);
		ruleTriggerer.startTriggerRule();
		ruleTriggerer.startTriggerRule();
		// ZZ_CP_01 from ZZ_DEC_01 and from ZZ_TEMPERATURE_CROSS, ZZ_CP_02 from ZZ_HUMIDITY_CROSS; the
		// third pass is held back by the exit interval.
		assertEquals(3, sent("assetID").stream().filter("asset-L"::equals).count());
		assertTrue(sent("functionID").containsAll(List.of("5254006E0D6E1EE9ACD5DFEDFA1CDA53", "529E4E3CA5780201EC8F3219B602649C")));
		assertTrue(sent("ZZ_TEMPERATURE").contains("20.5") && sent("ZZ_HUMIDITY").contains("30.5"));
	}

	@Test
	void scheduledRealTimeReadsThroughTheDeviceCommand() throws InterruptedException {
		configure("SCH", "R", "asset-R");
		postTemperature("21.5", "31.5");
		// Under R the engine reads through the device command, which answers with the newest
		// posted readings, so 21.5 must show up.
		ruleTriggerer.startTriggerRule();
		Thread.sleep(1100);
		ruleTriggerer.startTriggerRule();
		assertTrue(sent("assetID").contains("asset-R"));
		assertTrue(sent("ZZ_TEMPERATURE").contains("21.5"));
	}

	@Test
	void subscriptionRunsTheRuleWithTheEventsValues() throws InterruptedException {
		configure("SUB", "L", "asset-SUB");
		// Under SUB, startTriggerRule blocks in the subscriber's receive loop, so it runs on its
		// own thread.
		Thread subscriber = new Thread(ruleTriggerer::startTriggerRule);
		subscriber.start();
		// The first event that the subscriber receives stores the actions' records and sends nothing.
		await(() -> {
			// Posting inside the poll repeats the event until the subscriber has received one,
			// since it may connect after the first publish and ZeroMQ drops messages published
			// while no subscriber is connected.
			postTemperature("42.5", "32.5");
			return processRuleService.getAllProcessRules().stream().anyMatch(rule -> "asset-SUB".equals(rule.getAssetId()));
		});
		// Waits out the one-second exit interval so that the next event's actions are sent.
		Thread.sleep(1100);
		postTemperature("42.5", "32.5");
		await(() -> sent("assetID").contains("asset-SUB"));
		assertTrue(sent("ZZ_TEMPERATURE").contains("42.5"));
		// The receive loop checks the thread's interrupt flag, and the thread is expected to end
		// within five seconds.
		subscriber.interrupt();
		subscriber.join(5000);
		assertFalse(subscriber.isAlive());
	}

	@Test
	void subscriptionReadingsHoldOnlyTheLatestEvent() {
		configure("SUB", "L", "asset-S");
		Reading humidity = new Reading("humidity", "30.0");
		Reading vibration = new Reading("vibration", "0");
		subscriptionValueProcessor.getDataPointReadings(List.of(new Reading("temperature", "20.0"), humidity, vibration));
		Reading newer = new Reading("temperature", "25.0");
		// Reading has no equals of its own, so the sets compare the very same objects: the older
		// temperature reading must be gone and the newer one present.
		assertEquals(Set.of(newer, humidity, vibration), subscriptionValueProcessor.getDataPointReadings(List.of(newer, humidity, vibration)));
	}

	@Test
	void processRuleServiceListsAndDeletesItsRecords() {
		ProcessRule processRule = new ProcessRule();
		processRule.setAssetId("asset-P");
		processRule.setRuleId("ZZ_RULE_GEN_01");
		processRuleService.addProcessRule(processRule);
		assertTrue(processRuleService.getAllProcessRules().stream().anyMatch(rule -> "asset-P".equals(rule.getAssetId())));
		// Deleting by asset and rule id reports one removed record.
		assertEquals(1, processRuleService.deleteByAssetAndRuleId("asset-P", "ZZ_RULE_GEN_01"));
		assertFalse(processRuleService.getAllProcessRules().stream().anyMatch(rule -> "asset-P".equals(rule.getAssetId())));
	}
}
