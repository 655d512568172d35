/*
 * Spring Data MongoDB repository for ProcessRule documents with String IDs, whose query methods
 * are derived from their names.
 */
package com.belroren.iot.rulesengine.service;

import com.belroren.iot.rulesengine.entity.ProcessRule;

import java.util.Optional;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface IProcessRuleRepository extends MongoRepository<ProcessRule, String> {

	public Optional<ProcessRule> findByIdentifierAndAssetIdAndRuleIdAndProcessRuleId(String identifier, String assetID,
			String ruleId, String processRuleId);

	/**
	 * Returns how many documents were removed for that asset and rule.
	 */
	public Long deleteByAssetIdAndRuleId(String assetId, String ruleId);
}
