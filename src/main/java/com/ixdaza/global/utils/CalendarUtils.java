/*
 * Combines separate date and time strings into one Calendar, using the yyyy-MM-dd HH:mm pattern in
 * the default time zone.
 */
package com.ixdaza.global.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarUtils {
    public static Calendar getCalendarFromStrValues(String strDate, String strTime) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        // The single space joins the two parts to match the pattern. Input that cannot be parsed
        // throws ParseException to the caller.
        String strDateTime = strDate + " " + strTime;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(simpleDateFormat.parse(strDateTime));
        return calendar;
    }
}
