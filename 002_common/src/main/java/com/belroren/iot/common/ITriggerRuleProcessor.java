/*
 * Implementations process a rule configuration and notify the supplied listener.
 */
package com.belroren.iot.common;

public interface ITriggerRuleProcessor {

	void process(IRuleConfigurationData ruleConfigData, ITriggerRuleListener listener) throws Exception;
	String getRule();
}
