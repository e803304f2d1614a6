/*
 * Describes when a scheduled key works: a set of weekdays plus start and end times, each an hour
 * and a minute. It also keeps the start and end cron strings that produced it. `builder()` gives a
 * builder with all seven days preset to false. `parse` fills such a builder from two six-field
 * cron strings, so callers normally get a schedule from `parse` rather than setting fields one by
 * one.
 */
package com.nortafen.sdk.residential.key;

import java.util.regex.Pattern;

public abstract class KeySchedule {

    public abstract boolean isMonday();

    public abstract boolean isTuesday();

    public abstract boolean isWednesday();

    public abstract boolean isThursday();

    public abstract boolean isFriday();

    public abstract boolean isSaturday();

    public abstract boolean isSunday();

    public abstract int getStartMinute();

    public abstract int getStartHour();

    public abstract int getEndMinute();

    public abstract int getEndHour();

    public abstract String getStart();

    public abstract String getEnd();

    public static abstract class KeyScheduleBuilder {

        public abstract KeyScheduleBuilder setSunday(boolean sunday);

        public abstract KeyScheduleBuilder setMonday(boolean monday);

        public abstract KeyScheduleBuilder setTuesday(boolean tuesday);

        public abstract KeyScheduleBuilder setWednesday(boolean wednesday);

        public abstract KeyScheduleBuilder setThursday(boolean thursday);

        public abstract KeyScheduleBuilder setFriday(boolean friday);

        public abstract KeyScheduleBuilder setSaturday(boolean saturday);

        public abstract KeyScheduleBuilder setStartMinute(int startMinute);

        public abstract KeyScheduleBuilder setStartHour(int startHour);

        public abstract KeyScheduleBuilder setEndMinute(int endMinute);

        public abstract KeyScheduleBuilder setEndHour(int endHour);

        /**
         * Protected, so code outside this class hierarchy and package cannot set the cron strings
         * by hand. Within the shown code only `parse` sets them, passing the wildcard-replaced
         * strings.
         */
        protected abstract KeyScheduleBuilder setStart(String start);

        protected abstract KeyScheduleBuilder setEnd(String end);

        public abstract KeySchedule build();
    }

    /**
     * Presetting every day to false means any day not named later is off. A parsed cron that lists
     * only day 2 ends up enabled on Monday alone.
     */
    public static KeyScheduleBuilder builder() {
        return new KeyScheduleValue.KeyScheduleValueBuilder()
                .setSunday(false)
                .setMonday(false)
                .setTuesday(false)
                .setWednesday(false)
                .setThursday(false)
                .setFriday(false)
                .setSaturday(false);
    }

    // Wildcards are read as 0; the fifth field of the start cron lists the days separated by '|' (1 = Sunday).
    public static KeySchedule parse(String cron, String endCron) {
        // A null `cron` or `endCron` throws `NullPointerException` at the `replace` calls below,
        // before anything is parsed.
        KeyScheduleBuilder keyScheduleBuilder = KeySchedule.builder();
        String startCron = cron.replace('*', '0');
        String Ecron = endCron.replace('*', '0');
        String[] cronParts = startCron.split(" ");
        // Start minute, start hour, both stored cron strings and the day flags are set only when
        // the start cron has exactly six space-separated fields. With any other count, none of
        // them are set. Only the end-time branch below can still run.
        if (cronParts.length == 6) {
            keyScheduleBuilder.setStartMinute(Integer.parseInt(cronParts[0]));
            keyScheduleBuilder.setStartHour(Integer.parseInt(cronParts[1]));
            keyScheduleBuilder.setStart(startCron);
            keyScheduleBuilder.setEnd(Ecron);
            // `split` takes a regular expression, and a bare `"|"` is an alternation of two empty
            // patterns that would cut the field into single characters. Quoting makes it split on
            // the literal bar. For example, `"2|4|6"` splits into `"2"`, `"4"` and `"6"`.
            String[] days = cronParts[4].split(Pattern.quote("|"));
            for (String dayName : days) {
                // A day token that is not a number throws `NumberFormatException`. Numbers outside
                // 1 to 7 are ignored. A wildcard day field has already become `"0"`, so it enables
                // no day at all.
                switch (Integer.parseInt(dayName)) {
                    case 1:
                        keyScheduleBuilder.setSunday(true);
                        break;
                    case 2:
                        keyScheduleBuilder.setMonday(true);
                        break;
                    case 3:
                        keyScheduleBuilder.setTuesday(true);
                        break;
                    case 4:
                        keyScheduleBuilder.setWednesday(true);
                        break;
                    case 5:
                        keyScheduleBuilder.setThursday(true);
                        break;
                    case 6:
                        keyScheduleBuilder.setFriday(true);
                        break;
                    case 7:
                        keyScheduleBuilder.setSaturday(true);
                        break;
                }
            }
        }

        // The end cron is split on its own, and only its first two fields are read. For example,
        // `"30 17 * * * *"` becomes `"30 17 0 0 0 0"`, which gives end minute 30 and end hour 17.
        String[] endParts = Ecron.split(" ");
        if (endParts.length == 6) {

            keyScheduleBuilder.setEndMinute(Integer.parseInt(endParts[0]));
            keyScheduleBuilder.setEndHour(Integer.parseInt(endParts[1]));
        }

        return keyScheduleBuilder.build();
    }
}
