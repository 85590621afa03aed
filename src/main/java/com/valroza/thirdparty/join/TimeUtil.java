/*
 * Small date helpers: the current time, formatting a date by any SimpleDateFormat pattern, and
 * parsing a yyyy-MM-dd text.
 */
package com.valroza.thirdparty.join;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static Date currentTime() {
        return new Date();
    }

    public static String format(Date date, String pattern) {
        // A new format on each call, as SimpleDateFormat keeps state and is not thread-safe.
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Parses a "yyyy-MM-dd" date; null when the text is not one. */
    public static Date StringToDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
