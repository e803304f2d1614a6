/*
 * Turns a permission's start and end schedule strings into a Bundle holding four hour and minute
 * integers plus a day spec, and renders such bundles and day specs as readable text. Schedule
 * strings are space-separated fields with the minute first and the hour second, where "*" becomes
 * 0. Only the end string's fifth field supplies the day spec. The Bundle from parseSchedule feeds
 * describeTimeRange and isAllDay, which read the same four time keys.
 */
package com.nortafen.kevo.lockstate;

import android.os.Bundle;

import com.nortafen.sdk.support.lockdata.LockPermission;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class ScheduleFormatter {

    /**
     * Indexed by day number, 0 for Sunday through 6 for Saturday; describeDays uses parsed numbers
     * directly as indexes, so a value outside 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    public final static String DAY_NAMES[]= {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    public static Bundle toBundle(LockPermission permission) {
        String scheduleStart= permission.getStart();
        String scheduleEnd= permission.getEnd();
        return parseSchedule(scheduleStart, scheduleEnd);
    }


    public static Bundle parseSchedule(String scheduleStart, String scheduleEnd) {
        // nextToken throws NoSuchElementException if a string has fewer fields than are read here,
        // and Integer.parseInt later throws NumberFormatException for any non-numeric field other
        // than "*".
        StringTokenizer tokenizer= new StringTokenizer(scheduleStart, " ");
        String startMin= tokenizer.nextToken();
        String startHours= tokenizer.nextToken();
        if (startHours.equals("*")) {
            startHours= "0";
        }
        if (startMin.equals("*")) {
            startMin= "0";
        }

        tokenizer= new StringTokenizer(scheduleEnd, " ");
        String endMin= tokenizer.nextToken();
        String endHours= tokenizer.nextToken();


        if (endHours.equals("*")) {
            endHours= "0";
        }

        if (endMin.equals("*")) {
            endMin= "0";
        }

        // Skips the end string's third and fourth fields so that the fifth can be read as the day
        // spec; for example, "0 17 * * 1|3|5" gives an end of 17:00 and days "1|3|5".
        tokenizer.nextToken();
        tokenizer.nextToken();
        String availDays= tokenizer.nextToken();
        Bundle alarmBundle= new Bundle();
        alarmBundle.putInt("com.nortafen.kevo.starttimehourkey", Integer.parseInt(startHours));
        alarmBundle.putInt("com.nortafen.kevo.starttimeminutekey", Integer.parseInt(startMin));

        alarmBundle.putInt("com.nortafen.kevo.endtimehourkey", Integer.parseInt(endHours));
        alarmBundle.putInt("com.nortafen.kevo.endtimeminutekey", Integer.parseInt(endMin));

        alarmBundle.putString("com.nortafen.kevo.avaliabledays", availDays);

        return alarmBundle;

    }

    public static String describeDays(String daySpec) {
        String days[] =  daySpec.split(Pattern.quote("|"));
        // Exactly seven entries count as every day, whatever their values.
        if (days.length == 7) {
            return "every day";
        }

        // len indexes the last entry, and each earlier day gets a trailing comma: "1|3|5" gives
        // "Monday, Wednesday, and Friday", "1|3" gives "Monday, and Wednesday", and "2" alone
        // gives "Tuesday".
        int len= days.length-1;
        String saveDays = "";
        for (int i = 0; i < len; ++i) {
            int day = Integer.parseInt(days[i]);
            saveDays += DAY_NAMES[day] + ", ";
        }

        int lastDay= Integer.parseInt(days[len]);
        if (len != 0) {
            saveDays += String.format("and %s", DAY_NAMES[lastDay]);
        } else {
            saveDays += DAY_NAMES[lastDay];
        }

        return saveDays;

    }

    public static String describeTimeRange(Bundle alarmBundle) {
        // getInt returns 0 for a missing key, so an empty Bundle formats as "12:00 AM - 12:00 AM".
        int startHour= alarmBundle.getInt("com.nortafen.kevo.starttimehourkey");
        int startMinute= alarmBundle.getInt("com.nortafen.kevo.starttimeminutekey");

        int endHour= alarmBundle.getInt("com.nortafen.kevo.endtimehourkey");
        int endMinute= alarmBundle.getInt("com.nortafen.kevo.endtimeminutekey");

        String startTimeString= formatTime(startHour, startMinute);
        String endTimeString= formatTime(endHour, endMinute);

        return String.format("%s - %s", startTimeString, endTimeString);

    }

    public static boolean isAllDay(Bundle alarmBundle) {
        int startHour= alarmBundle.getInt("com.nortafen.kevo.starttimehourkey");
        int startMinute= alarmBundle.getInt("com.nortafen.kevo.starttimeminutekey");

        int endHour= alarmBundle.getInt("com.nortafen.kevo.endtimehourkey");
        int endMinute= alarmBundle.getInt("com.nortafen.kevo.endtimeminutekey");

        // Counts as all day only for exactly 0:00 to 23:59; an end of 0:00, as produced from a "*"
        // end hour, does not.
        return matchesAllDay(startHour, startMinute, endHour, endMinute);

    }

    private static String formatTime(int hour, int minute) {
        String amPm= amPmOf(hour);

        // Converts the 24-hour clock to a 12-hour one: hours 13 to 23 drop by 12, 0 becomes 12,
        // and 12 stays as it is; for example, 17:05 gives "5:05 PM" and 0:30 gives "12:30 AM".
        if (hour > 12) {
            hour -= 12;
        } else if (hour == 0){
            hour += 12;
        }
        return String.format("%d:%02d %s", hour, minute, amPm);
    }

    private static String amPmOf(int hours) {
        // Hours below 12 are AM and all others are PM, so hour 12 reads as 12:00 PM.
        if (hours < 12) return "AM";
        return "PM";
    }




    public static boolean matchesAllDay(int startHour, int startMin, int endHour, int endMin) {
        return startHour == 0 && endHour == 23 && startMin == 0 && endMin == 59;
    }
}
