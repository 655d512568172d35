/*
 * Converts an ISO-8601-style duration such as P1Y2M3DT4H5M6S into milliseconds. The string is
 * first checked against a regular expression. It is then scanned backwards one character at a
 * time: each unit letter gathers the digits before it, up to the preceding unit letter. The
 * gathered numbers are summed, using fixed day counts for years and months.
 */
package com.belroren.iot.rulesengine.util;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Holds no fields, so one instance can be shared.
 */
public class PeriodToTimeConverter {

    /**
     * Returns 0 for P or PT, since every component is optional; a string failing the check throws
     * RuntimeException before any parsing.
     */
    public long getMilliSecondsforPeriod(String exitInterval) {

        if (!checkDateFormat(exitInterval)) throw new RuntimeException("Invalid format");

        // Splitting on the empty string yields one-character strings, so each letter and digit is
        // compared with equals.
        String[] chars = exitInterval.split("");
        String second = "";
        String minute = "";
        String day = "";
        String hour = "";
        String month = "";
        String year = "";
        // True once the backwards scan has passed the 'T' separator, into the date section;
        // a period without 'T' has only a date section, so "M" there means months.
        boolean datePart = !exitInterval.contains("T");

        // When an inner loop stops at the preceding letter it sets i one past it, so the outer
        // decrement visits that letter next. For PT1H30M, M gathers 30 and stops at H, H gathers 1
        // and stops at T, T sets datePart, and P matches no case.
        for (int i = chars.length-1;i>=0;i--) {

            switch (chars[i].toUpperCase()) {

                case "S" :
                    for (int j = i-1;j>=0;j--) {
                        if(chars[j].equals("M") || chars[j].equals("H") || chars[j].equals("T")) {
                            i=j+1;break;
                        }
                        second = chars[j] + second;
                        second = second.trim();
                    }
                    break;

                case "M" :
                    // M means minutes only before the scan passes T, and months otherwise, so the
                    // two branches stop at different letters.
                    if (!datePart) {
                        for (int j=i-1;j>=0;j--) {
                            if(chars[j].equals("H") || chars[j].equals("T")) {
                                i=j+1;break;
                            }
                            minute = chars[j] + minute;
                            minute = minute.trim();
                        }
                    }
                    if (datePart) {
                        for (int j=i-1;j>=0;j--) {
                            if(chars[j].equals("Y") || chars[j].equals("P")) {
                                i=j+1;break;
                            }
                            month = chars[j] + month;
                            month = month.trim();
                        }
                    }
                    break;

                case "H" :
                    for (int j=i-1;j>=0;j--) {
                        if(chars[j].equals("T")) {
                            i=j+1;break;
                        }
                        hour = chars[j] + hour;
                        hour = hour.trim();
                    }
                    break;

                // Everything left of T is date units, so any later M is a month.
                case "T" :
                    datePart = true;
                    break;

                case "D" :
                    for (int j=i-1;j>=0;j--) {
                        if(chars[j].equals("M") || chars[j].equals("Y") || chars[j].equals("P")) {
                            i=j+1;break;
                        }
                        day = chars[j] + day;
                        day = day.trim();
                    }
                    break;

                case "Y" :
                    for (int j=i-1;j>=0;j--) {
                        if(chars[j].equals("P")) {
                            i=j+1;break;
                        }
                        year = chars[j] + year;
                        year = year.trim();
                    }
                    break;
            }
        }

        // Years count as 365 days and months as 30, so P1Y1M gives 395 days, or 34128000000 ms.
        long dayCount = 0;
        if(!year.isEmpty())
            dayCount = dayCount + (Integer.parseInt(year) * 365);
        if(!month.isEmpty())
            dayCount = dayCount + (Integer.parseInt(month) * 30);
        if(!day.isEmpty())
            dayCount = dayCount + Integer.parseInt(day);

        long result = TimeUnit.DAYS.toMillis(dayCount);

        // Time units are added to the converted day total, so PT1H30M gives 3600000 + 1800000 =
        // 5400000.
        if(!hour.isEmpty())
            result = result + TimeUnit.HOURS.toMillis(Integer.parseInt(hour));
        if(!minute.isEmpty())
            result = result + TimeUnit.MINUTES.toMillis(Integer.parseInt(minute));
        if(!second.isEmpty())
            result = result + TimeUnit.SECONDS.toMillis(Integer.parseInt(second));

        return result;
    }

    private boolean checkDateFormat(String exitInterval) {
        // Only uppercase letters in the fixed order Y, M, D, then T with H, M, S pass; fractions,
        // signs and weeks fail, so the scan meets only digits and these letters.
        String pattern = "^P(\\d+Y)?(\\d+M)?(\\d+D)?(T(\\d+H)?(\\d+M)?(\\d+S)?)?$";
        return Pattern.matches(pattern, exitInterval);
    }

}
