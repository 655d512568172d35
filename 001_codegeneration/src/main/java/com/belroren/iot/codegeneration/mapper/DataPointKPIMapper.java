package com.belroren.iot.codegeneration.mapper;

import com.belroren.iot.common.RuleDataPointInfo;

import java.util.HashSet;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * This class maps each rule's datapoints to the parameters, so that the rule can be dynamically
 * updated.
 * 
 */
@Component
public class DataPointKPIMapper {

	/**
	 * Stays empty until getDataPoints or addDataPoints runs; getParameter does not fill it.
	 */
	private Set<RuleDataPointInfo> ruleDataPoints = new HashSet<>();

	/**
	 * Adds the datapoint to this rule
	 */
	public void addDataPoints() {
		// The second argument must equal a ContextData field name, because updateContextData
		// matches fields by that name.
		ruleDataPoints.add(new RuleDataPointInfo("temperature","par_ZZ_TEMPERATURE","temperature_dht22"));

		ruleDataPoints.add(new RuleDataPointInfo("humidity","par_ZZ_HUMIDITY","temperature_dht22"));

		ruleDataPoints.add(new RuleDataPointInfo("vibration","par_ZZ_VIBRATION","vibration_sw18015p"));
	}

	/**
	 * For a given datapoint name, this method will return the corresponding parameter/variable
	 * name inside the rule.
	 * 
	 * @param dataPoint The datapoint name from where the data is pushed.
	 * @return The parameter/variable name inside the rule.
	 */
	public String getParameter(String dataPoint) {
		// dataPoint must not be null.
		for (RuleDataPointInfo ruleDataPointInfo : ruleDataPoints) {
			if (dataPoint.equals(ruleDataPointInfo.getDataPointName())) {
				return ruleDataPointInfo.getParameterName();
			}
		}
		// "" makes updateContextData a no-op.
		return "";
	}

	/**
	 * Returns the set of datapoints/kpis which is been used in the rule.
	 * 
	 * @return Set
	 */
	public Set<RuleDataPointInfo> getDataPoints() {
		// Filled lazily on the first call; the set itself is returned.
		if(ruleDataPoints.isEmpty()) {
			addDataPoints();
		}
		return ruleDataPoints;
	}
}
