package com.evvenix.tracksecurity.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

/**
 * Leave length in days, counted in half days.
 */
public class TimeUtils {

    /**
     * Counts the half days from the start half to the end half, both included, for dates
     * "yyyy-MM-dd" and halves "上午" or "下午". For example the same day 上午 to 上午 gives "0.5",
     * 上午 to 下午 gives "1", and 下午 to the next day's 上午 gives "1". Whole counts have no decimal
     * part; the caller adds "天" and parses the text with Double.valueOf.
     */
    public static String getTimeDifferenceDays(String startDate, String startArea, String endDate, String endArea) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long days;
        try {
            long millis = format.parse(endDate).getTime() - format.parse(startDate).getTime();
            // Rounded, so a daylight-saving hour does not lose a day.
            days = Math.round(millis / (double) TimeUnit.DAYS.toMillis(1));
        } catch (ParseException e) {
            return "0";
        }
        long halves = days * 2 + half(endArea) - half(startArea) + 1;
        return halves % 2 == 0 ? String.valueOf(halves / 2) : String.valueOf(halves / 2.0);
    }

    private static int half(String area) {
        return "下午".equals(area) ? 1 : 0;
    }
}
