/*
 * Holds the rule data points that subclasses iterate over, taken from whatever the rule
 * configuration returns when loadDataPointsFromContext runs.
 */
package com.belroren.iot.rulesengine.handler.impl;

import com.belroren.iot.common.IRuleConfigurationData;
import com.belroren.iot.common.RuleDataPointInfo;
import com.belroren.iot.rulesengine.handler.IValueProcessor;

import java.util.Set;

/*
 * This class loads DataPoints from Rule Configuration data.
 *  
 */

public abstract class ValueProcessor implements IValueProcessor {

	private Set<RuleDataPointInfo> dataPoints;

	/**
	 * Call this at the start of each cycle; until then getDataPoints returns null, and afterwards
	 * it returns the last loaded set.
	 */
	protected void loadDataPointsFromContext(IRuleConfigurationData configData) {

		// DataPoints From Context
		setDataPoints(configData.getDataPoints());

	}

	public void setDataPoints(Set<RuleDataPointInfo> dataPoints) {

		this.dataPoints = dataPoints;
	}

	public Set<RuleDataPointInfo> getDataPoints() {

		return this.dataPoints;
	}

}
