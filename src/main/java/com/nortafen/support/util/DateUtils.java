/*
 * Parses server timestamps as UTC and measures whole seconds between two dates.
 */
package com.nortafen.support.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressWarnings("WeakerAccess")
public class DateUtils {

    public static Date parseDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date returnVal = null;
        try {
            // Any failure, including null input, is caught and null returned; text after the
            // seconds field is ignored by parse.
            returnVal = dateFormat.parse(date);
        }
        catch (Exception exception) {
            Logger.error("Unable to create date from string: " + date);
        }
        return returnVal;
    }

    public static long secondsBetween(Date secondDateEvent, Date firstDateEvent) {
        long diff = secondDateEvent.getTime() - firstDateEvent.getTime();
        // Integer division truncates toward zero: 1999 ms gives 1 and -1500 ms gives -1.
        return diff / 1000;
    }
}
