/*
 * Turns key access settings into display text. describe picks the wording by access type. A
 * scheduled key gets a sentence that formatSchedule builds from two cron-like start and end
 * strings. A guest key with an end time gets the hours or minutes left, which secondsUntil
 * computes from a UTC timestamp. Other types show their toString text, and pending keys get a
 * suffix. parseType maps server type names onto Key2.AccessType values.
 */
package com.nortafen.sdk.support.lockdata;

import android.text.TextUtils;

import com.nortafen.sdk.residential.key.Key2;
import com.nortafen.sdk.support.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class ScheduleFormatter {
    /**
     * Starts from type.toString(), so a Guest key with a null accessEnd, and any type other than
     * Scheduled or Guest, shows only the type text. For example, 5400 seconds left gives hours = 1
     * and "1 hour remaining", and 7200 gives "2 hours". With 90 seconds, hours is 0 and minutes is
     * 1, giving "1 minute".
     */
    public static String describe(Key2.AccessType type, String startSchedule, String endSchedule, String accessEnd, boolean isPending) {
        String result = type.toString();

        if (type.equals(Key2.AccessType.Scheduled)) {
            result = Key2.AccessType.Scheduled.toString() + " " + formatSchedule(startSchedule, endSchedule);
        } else if (type.equals(Key2.AccessType.Guest)) {
            if (accessEnd != null) {
                long seconds = secondsUntil(accessEnd);
                // Expired access is clamped to zero, which shows as 0 minutes remaining.
                if (seconds < 0) {
                    seconds = 0;
                }
                long hours = seconds / 3600;

                result = Key2.AccessType.Guest.toString() + " - ";
                if (hours >= 1) {
                    result += hours + " hour";

                    if (hours != 1) {
                        result += "s";
                    }
                } else {
                    long minutes = seconds / 60;

                    result += minutes + " minute";

                    if (minutes != 1) {
                        result += "s";
                    }
                }

                result += " remaining";
            }
        }

        if (isPending) {
            result += " (Pending)";
        }

        return result;
    }

    /**
     * Returns whole seconds from now until the UTC timestamp, negative when the time has passed.
     * Integer division truncates toward zero, so -1500 ms gives -1. A null or unparseable date
     * gives 0.
     */
    public static long secondsUntil(String utcDate) {
        Date utcDateObject = parseDate(utcDate);

        long diff = 0;

        if (utcDateObject != null) {
            Date now = new Date();
            diff = utcDateObject.getTime() - now.getTime();
            diff /= 1000;
        }

        return diff;
    }

    /**
     * A new formatter is built on each call because SimpleDateFormat is not thread-safe to share.
     * parse reads from the start of the string and ignores any trailing text after the
     * milliseconds.
     */
    private static Date parseDate(String dateString) {
        Date retDate = null;
        SimpleDateFormat instance = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        instance.setTimeZone(TimeZone.getTimeZone("UTC"));

        if (dateString != null) {
            try {
                retDate = instance.parse(dateString);
            } catch (ParseException e) {
                // A parse failure is logged and yields null, which secondsUntil turns into 0.
                Logger.error(e, "Failed to parse a string to a date! ");
            }
        }

        return retDate;
    }

    // Each schedule is a cron-like string: "minute hour ... days"
    @SuppressWarnings("ConstantConditions")
    private static String formatSchedule(String startSchedule, String endSchedule) {
        // Reads minute and hour from fields 0 and 1 of both strings, and the day list from field 4
        // of the start string only; fields 2 and 3 are skipped. Returns an empty string when
        // either schedule is null.
        String result = "";
        if (startSchedule != null && endSchedule != null) {
            String fromHour = "";
            String toHour = "";
            String startMinute = "";
            String endMinute = "";
            StringBuilder builder = new StringBuilder();

            StringTokenizer tokenizer = new StringTokenizer(startSchedule, " ");
            int count = 0;
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();

                // count++ selects by field position, so field 5 and beyond fall to default and are
                // ignored.
                switch (count++) {
                    default:
                        break;
                    case 4:
                        // Days are numbers 0 to 6 starting from Sunday, joined by |. A number
                        // outside that range appends no name, but the separators are still added.
                        if (!token.equals("*")) { //0|1|2|3|4|5|6
                            StringTokenizer daysTok = new StringTokenizer(token, "|");
                            int dayCount = daysTok.countTokens();
                            int dayCtr = 1;
                            while (daysTok.hasMoreTokens()) {
                                String dayToken = daysTok.nextToken();
                                int dayNum = Integer.parseInt(dayToken);

                                switch (dayNum) {
                                case 0:
                                    builder.append("Sundays");
                                    break;
                                case 1:
                                    builder.append("Mondays");
                                    break;
                                case 2:
                                    builder.append("Tuesdays");
                                    break;
                                case 3:
                                    builder.append("Wednesdays");
                                    break;
                                case 4:
                                    builder.append("Thursdays");
                                    break;
                                case 5:
                                    builder.append("Fridays");
                                    break;
                                case 6:
                                    builder.append("Saturdays");
                                    break;
                                }

                                // Joins day names in English style. Two days get " and " after the
                                // first. With three or more, ", " goes between items and ", and "
                                // before the last. For example, 1|3|5 gives "Mondays, Wednesdays,
                                // and Fridays".
                                if (dayCount == 2 && dayCtr == 1) {
                                    builder.append(" and ");
                                } else if (dayCount > 2) {
                                    if (dayCtr+1 == dayCount) {
                                        builder.append(", and ");
                                    } else if (dayCount != 1 && dayCtr != dayCount) {
                                        builder.append(", ");
                                    }
                                }

                                dayCtr++;
                            }

                            // A list of more than six days, or one with no numbers such as "|", is
                            // replaced with "every day".
                            if (dayCount == 0 || dayCount > 6) {
                                builder = new StringBuilder("every day");
                            }
                        } else {
                            builder = new StringBuilder("every day");
                        }
                        break;
                    case 0:
                        if (!token.equals("*")) {
                            startMinute = token;
                        }
                        break;
                    case 1:
                        if (!token.equals("*")) {
                            fromHour = token;
                        }
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                }
            }

            tokenizer = new StringTokenizer(endSchedule, " ");
            count = 0;
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();

                switch (count++) {
                    case 0:
                        if (!token.equals("*")) {
                            endMinute = token;
                        }
                        break;
                    case 1:
                        if (!token.equals("*")) {
                            toHour = token;
                        }
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        break;
                }
            }

            // In the every-day case the day text goes before the time range; otherwise the day
            // list follows the range after "on".
            boolean everyDay = builder.toString().contains("every day");

            // For example, start "30 9 * * 1|3" and end "0 17 * * *" give "from 9:30 AM to 5:00 PM
            // on Mondays and Wednesdays".
            if (isAllDay(fromHour, startMinute, toHour, endMinute)) {
                result = "all day " + (everyDay ? builder.toString() : "on " + builder);
            } else {
                result = (everyDay ? builder + " " : "") +

                        "from " + formatTime(fromHour, startMinute) +
                                " to " + formatTime(toHour, endMinute) +
                                (!everyDay ? " on " + builder : "");
            }
        }

        return result;
    }

    /**
     * True for the 0:00 to 23:59 span, and also when any of the four fields is empty, which
     * happens when a field was * or a string had too few tokens. This keeps formatTime from being
     * given an empty string.
     */
    private static boolean isAllDay(String fromHour, String startMinute, String toHour, String endMinute) {
        return ("0".equals(fromHour) && "0".equals(startMinute) && "23".equals(toHour) && "59".equals(endMinute)) ||
                (TextUtils.isEmpty(fromHour) || TextUtils.isEmpty(startMinute) || TextUtils.isEmpty(toHour) || TextUtils.isEmpty(endMinute));
    }

    /**
     * Converts 24-hour fields to 12-hour text with a zero-padded minute. Hour 0 becomes 12 AM, 12
     * stays 12 PM, and 13 to 23 drop 12 and become PM. For example, hour "0" and minute "5" give
     * "12:05 AM". Non-numeric input throws NumberFormatException.
     */
    private static String formatTime(String hourStr, String minStr) {
        int minute = Integer.parseInt(minStr);

        int hour = Integer.parseInt(hourStr);
        boolean am = true;
        if (hour > 12) {
            hour %= 12;
            am = false;
        } else if (hour == 12) {
            am = false;
        } else if (hour == 0) {
            hour = 12;
        }

        return hour + ":" + (minute < 10 ? "0" + minute : minute) + (am ? " AM" : " PM");
    }

    /**
     * Matches case-insensitively, and the server names differ from the enum names: Guest maps to
     * Anytime, Free to Guest, and TimeLimited to Scheduled. Null or unrecognised text gives
     * Unknown.
     */
    public static Key2.AccessType parseType(String type) {
        if ("Owner".equalsIgnoreCase(type)) {
            return Key2.AccessType.Owner;
        } else if ("Admin".equalsIgnoreCase(type)) {
            return Key2.AccessType.Admin;
        } else if ("Guest".equalsIgnoreCase(type)) {
            return Key2.AccessType.Anytime;
        } else if ("Free".equalsIgnoreCase(type)) {
            return Key2.AccessType.Guest;
        } else if ("TimeLimited".equalsIgnoreCase(type)) {
            return Key2.AccessType.Scheduled;
        }
        return Key2.AccessType.Unknown;
    }
}
