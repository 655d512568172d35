/*
 * Adapts the generated rule class to the processor interface: each process call builds a fresh
 * ZZ_RULE_GEN_01, copies the context's parameters into it, registers the sender as its only
 * listener and runs every check, so no state carries over between calls.
 */
package com.belroren.iot.codegeneration;

import com.belroren.iot.common.IRuleConfigurationData;
import com.belroren.iot.common.ITriggerRuleListener;
import com.belroren.iot.common.ITriggerRuleProcessor;

import org.springframework.stereotype.Component;

/**
 * This is the trigger rule java code service for fun-5254006e0d6e1ee9acd56ad904c619ea
 * 
 */
@Component
public class TriggerRule implements ITriggerRuleProcessor {

	@Override
	public void process(IRuleConfigurationData contextData, ITriggerRuleListener datasender) throws Exception {
		ContextData context = (ContextData)contextData;
		ZZ_RULE_GEN_01 codeGen = new ZZ_RULE_GEN_01();
		codeGen.initializeContext(context);
		codeGen.addListener(datasender);
		codeGen.process_fun_ZZ_RULE_GEN_01();
	}

	@Override
	public String getRule() {
		return "ZZ_RULE_GEN_01";
	}
}
