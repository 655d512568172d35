/*
 * Keeps one stored ProcessRule record per identifier, asset, rule and process rule ID. It decides
 * from that record's modified time whether enough time has passed to act again.
 */
package com.belroren.iot.rulesengine.service;

import com.belroren.iot.rulesengine.entity.ProcessRule;
import com.belroren.iot.rulesengine.util.PeriodToTimeConverter;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProcessRuleService {

	@Autowired
	private IProcessRuleRepository processRuleRepo;

	/*
	 * This method finds an existing record by using the identifier, asset, rule & process rule ids and checks exit condition by calculating the interval difference
	 */
	public boolean isRuleProcessContinue(ProcessRule processRule, String exitInterval) {

		long difference;

		Optional<ProcessRule> dbRule = processRuleRepo.findByIdentifierAndAssetIdAndRuleIdAndProcessRuleId(
				processRule.getIdentifier(), processRule.getAssetId(), processRule.getRuleId(),
				processRule.getProcessRuleId());

		// A stored record gives true only when the time since its modified value exceeds the exit
		// interval, and it is then saved again; a first sighting is saved and gives false.
		if (dbRule.isPresent()) {

			difference = getIntervalDifference(dbRule.get().getModified(), exitInterval);

			if (difference > 0) {

				// Saves the stored record back, not the passed-in one.
				addProcessRule(dbRule.get());

				return true;

			}

		} else {

			addProcessRule(processRule);
		}

		return false;
	}

	private long getIntervalDifference(long modified, String exitInterval) {

		Date modifiedDate = new Date(modified);

		System.out.println("Modified Date :" + modifiedDate);

		Date now = new Date();

		System.out.println("Current Date :" + now);

		long milliseconds = now.getTime() - modifiedDate.getTime();

		PeriodToTimeConverter timeConverter = new PeriodToTimeConverter();

		// Example: a record modified 90000 ms ago with an interval converting to 60000 ms gives
		// 30000, so the caller continues; an elapsed time exactly equal to the interval gives 0
		// and does not.
		long exitDiff = milliseconds - timeConverter.getMilliSecondsforPeriod(exitInterval);

		System.out.println("Difference in MilliSecods :" + exitDiff);

		return exitDiff;
	}

	/*
	 * Create new ProcessRule for the entity
	 */
	public ProcessRule addProcessRule(ProcessRule processRule) {

		return processRuleRepo.save(processRule);
	}

	/*
	 * 
	 * Read All the ProcessRule
	 */
	public List<ProcessRule> getAllProcessRules() {
		return processRuleRepo.findAll();
	}

	public long deleteByAssetAndRuleId(String assetId, String ruleId) {

		return processRuleRepo.deleteByAssetIdAndRuleId(assetId, ruleId);
	}

}
