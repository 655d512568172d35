/*
 * Evaluates fixed threshold checks over a snapshot of sensor parameters and reports each passing
 * check to the registered listeners as an action id plus the name of the check. initializeContext
 * must run before process_fun_ZZ_RULE_GEN_01, otherwise the checks see the defaults 0.0 and empty
 * text. One run makes a decision among three branches and then applies three independent rules, so
 * it can fire several actions, even the same action twice.
 */
package com.belroren.iot.codegeneration;

import com.belroren.iot.common.ITriggerRuleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the auto generated rule processing code
 * 
 */
class ZZ_RULE_GEN_01 {

	String par_ACTION = "";

	double par_ZZ_TEMPERATURE = 0.0;
	double par_ZZ_HUMIDITY = 0.0;
	String par_ZZ_VIBRATION = "";
	String assetId = "";

	private List<ITriggerRuleListener> listeners = new ArrayList<>();

	public void addListener(ITriggerRuleListener triggerRuleListener) {
		listeners.add(triggerRuleListener);
	}

	public void initializeContext(ContextData context) {
		par_ZZ_TEMPERATURE = context.getPar_ZZ_TEMPERATURE();
		par_ZZ_HUMIDITY = context.getPar_ZZ_HUMIDITY();
		par_ZZ_VIBRATION = context.getPar_ZZ_VIBRATION();
		assetId = context.getAssetId();
	}

	public void process_actcp_ZZ_CP_01(String ruleId, String identifier) {
		triggerRuleAction(ruleId, identifier);
	}

	public void process_actcp_ZZ_CP_02(String ruleId, String identifier) {
		triggerRuleAction(ruleId, identifier);
	}

	public void process_actcp_ZZ_CP_03(String ruleId, String identifier) {
		triggerRuleAction(ruleId, identifier);
	}

	public void process_dec_ZZ_DEC_01() {
		// Branches are tried in order and only the first match fires. At temperature 50 and
		// humidity 60 the first branch fires, not the second, while temperature 120 with humidity
		// 40 matches none.
		if ((par_ZZ_TEMPERATURE >= 10.0) && (par_ZZ_TEMPERATURE <= 50.0) && (par_ZZ_HUMIDITY >= 20.0)) {
			process_actcp_ZZ_CP_01("5254006E0D6E1EE9ACD5DFEDFA1CDA53", "ZZ_DEC_01");
		} else if ((par_ZZ_TEMPERATURE >= 50.0) && (par_ZZ_TEMPERATURE <= 100.0) && (par_ZZ_HUMIDITY >= 50.0)) {
			process_actcp_ZZ_CP_02("5254006E0D6E1EE9ACD5E1001377DA53", "ZZ_DEC_01");
		} else if ((par_ZZ_TEMPERATURE >= 100.0) && (par_ZZ_HUMIDITY >= 100.0)) {
			process_actcp_ZZ_CP_03("5254006E0D6E1EE9ACD5E250ABD51A53", "ZZ_DEC_01");
		}
	}

	public void process_rule_ZZ_TEMPERATURE_CROSS() {
		// A context that was never updated still fires here, since the default 0.0 is at or below
		// 283.15.
		if (par_ZZ_TEMPERATURE <= 283.15) {
			process_actcp_ZZ_CP_01("5254006E0D6E1EE9ACD5DFEDFA1CDA53", "ZZ_TEMPERATURE_CROSS");
		}
	}

	public void process_rule_ZZ_HUMIDITY_CROSS() {
		// The comparison is strict, so humidity of exactly 2.0 does not fire.
		if (par_ZZ_HUMIDITY > 2.0) {
			process_actcp_ZZ_CP_02("5254006E0D6E1EE9ACD5E1001377DA53", "ZZ_HUMIDITY_CROSS");
		}
	}

	public void process_rule_ZZ_VIBRATED() {
		// The match is exact and case-sensitive, and the value must not be null.
		if (par_ZZ_VIBRATION.equals("X")) {
			process_actcp_ZZ_CP_03("5254006E0D6E1EE9ACD5E250ABD51A53", "ZZ_VIBRATED");
		}
	}

	public void process_fun_ZZ_RULE_GEN_01() throws Exception { 
		process_dec_ZZ_DEC_01();
		process_rule_ZZ_TEMPERATURE_CROSS();
		process_rule_ZZ_HUMIDITY_CROSS();
		process_rule_ZZ_VIBRATED();
	}

	/**
	 * Listeners are notified in the order they were added, all with the same assetId. The identifier
	 * names the decision or rule that fired the action.
	 */
	public void triggerRuleAction(String ruleId, String identifier) {
		// An exception from a listener stops the remaining listeners and any checks still to run.
		for (ITriggerRuleListener triggerClassess : listeners) {
			triggerClassess.onActionRuleTriggered(ruleId, assetId, identifier);
		}
	}
}
