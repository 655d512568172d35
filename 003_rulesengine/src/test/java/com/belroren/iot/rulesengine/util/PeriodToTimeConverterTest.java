/*
 * Checks PeriodToTimeConverter on a full ISO-8601 period, a time-only period and input that lacks
 * the leading P.
 */
package com.belroren.iot.rulesengine.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PeriodToTimeConverterTest {

	@Test
	void convertsAFullPeriodAndRefusesAMalformedOne() {
		PeriodToTimeConverter converter = new PeriodToTimeConverter();
		// 428 days (365 + 2 × 30 + 3) plus 4 h 5 min 6 s gives 36993906000 ms.
		assertEquals(36993906000L, converter.getMilliSecondsforPeriod("P1Y2M3DT4H5M6S"));
		assertEquals(60000L, converter.getMilliSecondsforPeriod("PT1M"));
		assertThrows(RuntimeException.class, () -> converter.getMilliSecondsforPeriod("1M"));
	}
}
