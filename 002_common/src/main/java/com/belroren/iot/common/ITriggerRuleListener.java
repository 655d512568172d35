package com.belroren.iot.common;

public interface ITriggerRuleListener {
	/**
	 * Callback handed to ITriggerRuleProcessor.process; receives the triggered instance, rule and
	 * action.
	 */
	void onActionRuleTriggered(String triggeredInstanceId, String ruleName, String action);
}
