package com.belroren.iot.rulesengine.handler.impl;

import com.belroren.iot.common.RuleDataPointInfo;
import com.belroren.iot.rulesengine.handler.IValueProvider;

import java.util.HashSet;
import java.util.Set;

import org.edgexfoundry.domain.core.Reading;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/*
 * This class provides the latest readings that EdgeX core-data holds for the data points.
 */

@Component
public class LatestValueProvider implements IValueProvider {

	@Autowired
	private RestTemplate restTemplate;

	@Value("${edgex.coredata.url}")
	private String coreDataUrl;

	/**
	 * The newest reading of each data point's name and device; a data point with none is left out.
	 */
	public Set<Reading> getDataPointReadings(Set<RuleDataPointInfo> dataPoints) {

		Set<Reading> readings = new HashSet<>();

		for (RuleDataPointInfo dataPoint : dataPoints) {

			Reading[] latest = restTemplate.getForObject(coreDataUrl + "/api/v1/reading/name/{name}/device/{device}/1",
					Reading[].class, dataPoint.getDataPointName(), dataPoint.getDeviceName());

			if (latest != null && latest.length > 0) {

				readings.add(latest[0]);
			}
		}

		return readings;
	}
}
