/*
 * Feeds data-point values into a ContextData through its mapper, runs TriggerRule over it, and
 * records each fired action as an "action asset identifier" string, in firing order.
 */
package com.belroren.iot.codegeneration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.belroren.iot.codegeneration.mapper.DataPointKPIMapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the generated rule through TriggerRule, fed as the engine feeds the context.
 */
class TriggerRuleTest {

	private static final String CP_01 = "5254006E0D6E1EE9ACD5DFEDFA1CDA53";
	private static final String CP_02 = "5254006E0D6E1EE9ACD5E1001377DA53";
	private static final String CP_03 = "5254006E0D6E1EE9ACD5E250ABD51A53";

	private ContextData context = new ContextData();
	/**
	 * Shared between process and the assertions: process appends to it and returns this same list,
	 * so it must be cleared between passes.
	 */
	private List<String> calls = new ArrayList<>();

	@BeforeEach
	void setUp() {
		context.setMapper(new DataPointKPIMapper());
		context.getDataPoints();
		context.setAssetId("asset");
	}

	/**
	 * Each pass uses a new TriggerRule over the same context, so values fed by earlier passes stay
	 * in the context.
	 */
	private List<String> process() throws Exception {
		new TriggerRule().process(context, (action, asset, identifier) -> calls.add(action + " " + asset + " " + identifier));
		return calls;
	}

	@Test
	void firesTheActionsOfTheDecisionAndTheRules() throws Exception {
		context.updateDeviceDPKPIData("temperature", "temperature_dht22", "20.0");
		context.updateDeviceDPKPIData("humidity", "temperature_dht22", "30.0");
		// With 20.0 and 30.0, three actions fire in this order: the decision and the temperature
		// rule under CP_01, then the humidity rule under CP_02.
		assertEquals(List.of(CP_01 + " asset ZZ_DEC_01", CP_01 + " asset ZZ_TEMPERATURE_CROSS",
				CP_02 + " asset ZZ_HUMIDITY_CROSS"), process());
		calls.clear();
		// With these parameters set directly, only the vibration action is expected, and its value
		// "X" need not be numeric.
		context.setPar_ZZ_TEMPERATURE(300.0);
		context.setPar_ZZ_HUMIDITY(0.0);
		context.updateDeviceDPKPIData("vibration", "vibration_sw18015p", "X");
		assertEquals(List.of(CP_03 + " asset ZZ_VIBRATED"), process());
	}

	@Test
	void unknownDataPointChangesNothingAndMalformedNumberThrows() throws Exception {
		// A name the mapper does not know changes nothing, so the temperature parameter stays
		// "0.0", while a known point with a non-numeric value throws.
		context.updateDeviceDPKPIData("pressure", "temperature_dht22", "20.0");
		assertEquals("0.0", context.getParameterValue("par_ZZ_TEMPERATURE"));
		assertThrows(NumberFormatException.class, () -> context.updateDeviceDPKPIData("temperature", "temperature_dht22", "warm"));
	}
}
