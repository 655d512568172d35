package com.belroren.iot.common;

public interface ITriggerRuleListener {
	/**
	 * Callback handed to ITriggerRuleProcessor.process; receives the id of the triggered action, the
	 * asset and the decision or rule that fired it.
	 */
	void onActionRuleTriggered(String functionID, String assetId, String identifier);
}
