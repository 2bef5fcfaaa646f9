package com.tt.travel_and_zhejiang.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time strings for bookings and lists. Full times use "yyyy-MM-dd HH:mm:ss" throughout,
 * so what getTime returns can be parsed again with that pattern (AllTripActivity does so).
 */
public class TimeTransformationUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Today as yyyy-MM-dd. */
    public static String getStringDateShort() {
        return now("yyyy-MM-dd");
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getStringDate() {
        return now(FULL);
    }

    public static String getYear() {
        return now("yyyy");
    }

    public static String getMonth() {
        return now("MM");
    }

    public static String getDays() {
        return now("dd");
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss to epoch millis. Parsing is lenient, so a day past the month's end
     * (HomeActivity adds 1 or 2 to today's day) rolls into the next month. 0 if it cannot be parsed.
     */
    public static long getStringToDate(String time) {
        try {
            return new SimpleDateFormat(FULL).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Epoch millis as yyyy-MM-dd HH:mm:ss. */
    public static String getTime(long millis) {
        return new SimpleDateFormat(FULL).format(new Date(millis));
    }

    /** Whole minutes from now until the given epoch millis (negative when it is past). */
    public static int doCalculate(long millis) {
        return (int) ((millis - System.currentTimeMillis()) / 60000);
    }
}
