package com.belroren.iot.rulesengine.entity;

import org.springframework.data.annotation.Id;
import org.springframework.data.annotation.LastModifiedDate;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Record of a rule action that fired, for an identifier, asset, rule and action (processRuleId);
 * modified is the epoch milliseconds of its last save.
 */
@Document
public class ProcessRule {

	@Id
	private String id;
	private String identifier;
	private String assetId;
	private String ruleId;
	private String processRuleId;

	@LastModifiedDate
	private long modified;

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public void setProcessRuleId(String processRuleId) {
		this.processRuleId = processRuleId;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getAssetId() {
		return assetId;
	}

	public String getRuleId() {
		return ruleId;
	}

	public String getProcessRuleId() {
		return processRuleId;
	}

	public long getModified() {
		return modified;
	}
}
