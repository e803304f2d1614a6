/*
 * Immutable weekly schedule made of seven day flags, a start and end hour and minute, and optional
 * start and end strings. A builder with boxed fields tracks which values were set. build fails
 * unless all eleven day and time values are present, so only start and end are optional. equals
 * accepts any KeySchedule and compares field by field through its getters, and hashCode mixes the
 * same thirteen fields so equal schedules hash alike.
 */
package com.nortafen.sdk.residential.key;

/**
 * Package-private and reached only through KeyScheduleValueBuilder, since the constructor is
 * private.
 */
final class KeyScheduleValue extends KeySchedule {
    /**
     * Day flags are independent; any combination, including all false, is stored as given.
     */
    private final boolean monday;
    private final boolean tuesday;
    private final boolean wednesday;
    private final boolean thursday;
    private final boolean friday;
    private final boolean saturday;
    private final boolean sunday;
    /**
     * Hours and minutes are kept exactly as set; nothing here checks ranges or checks that the end
     * comes after the start.
     */
    private final int startHour;
    private final int startMinute;
    private final int endHour;
    private final int endMinute;
    /**
     * Nullable strings kept apart from the hour and minute fields; nothing here keeps the two
     * forms consistent.
     */
    private final String start;
    private final String end;

    /**
     * Private and unchecked; build calls it only after confirming that every boxed value is
     * non-null.
     */
    private KeyScheduleValue(
            boolean monday,
            boolean tuesday,
            boolean wednesday,
            boolean thursday,
            boolean friday,
            boolean saturday,
            boolean sunday,
            int startHour,
            int startMinute,
            int endHour,
            int endMinute,
            String start,
            String end) {
        this.monday = monday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.thursday = thursday;
        this.friday = friday;
        this.saturday = saturday;
        this.sunday = sunday;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean isMonday() {
        return monday;
    }

    @Override
    public boolean isTuesday() {
        return tuesday;
    }

    @Override
    public boolean isWednesday() {
        return wednesday;
    }

    @Override
    public boolean isThursday() {
        return thursday;
    }

    @Override
    public boolean isFriday() {
        return friday;
    }

    @Override
    public boolean isSaturday() {
        return saturday;
    }

    @Override
    public boolean isSunday() {
        return sunday;
    }

    @Override
    public int getStartHour() {
        return startHour;
    }

    @Override
    public int getStartMinute() {
        return startMinute;
    }

    @Override
    public int getEndHour() {
        return endHour;
    }

    @Override
    public int getEndMinute() {
        return endMinute;
    }

    @Override
    public String getStart() {
        return start;
    }

    @Override
    public String getEnd() {
        return end;
    }

    @Override
    public String toString() {
        // Lists all thirteen fields under the name KeySchedule, printing null strings as "null".
        return "KeySchedule{"
                + "monday=" + monday + ", "
                + "tuesday=" + tuesday + ", "
                + "wednesday=" + wednesday + ", "
                + "thursday=" + thursday + ", "
                + "friday=" + friday + ", "
                + "saturday=" + saturday + ", "
                + "sunday=" + sunday + ", "
                + "startHour=" + startHour + ", "
                + "startMinute=" + startMinute + ", "
                + "endHour=" + endHour + ", "
                + "endMinute=" + endMinute + ", "
                + "start=" + start + ", "
                + "end=" + end
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any KeySchedule implementation can be equal to this one, compared through its getters.
        if (o instanceof KeySchedule) {
            KeySchedule that = (KeySchedule) o;
            // Booleans and ints compare with ==. start and end match only when both are null or
            // both are equal, so schedules that differ only in end being null versus "17:00" are
            // unequal.
            return (this.monday == that.isMonday())
                    && (this.tuesday == that.isTuesday())
                    && (this.wednesday == that.isWednesday())
                    && (this.thursday == that.isThursday())
                    && (this.friday == that.isFriday())
                    && (this.saturday == that.isSaturday())
                    && (this.sunday == that.isSunday())
                    && (this.startHour == that.getStartHour())
                    && (this.startMinute == that.getStartMinute())
                    && (this.endHour == that.getEndHour())
                    && (this.endMinute == that.getEndMinute())
                    && ((this.start == null) ? (that.getStart() == null) : this.start.equals(that.getStart()))
                    && ((this.end == null) ? (that.getEnd() == null) : this.end.equals(that.getEnd()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each of the thirteen fields in order, the running value is multiplied by 1000003 and
        // XORed with the field's hash; int overflow wraps.
        int h$ = 1;
        h$ *= 1000003;
        // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses.
        h$ ^= monday ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= tuesday ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= wednesday ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= thursday ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= friday ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= saturday ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= sunday ? 1231 : 1237;
        h$ *= 1000003;
        // Ints contribute their own value, so a startHour of 9 XORs in 9.
        h$ ^= startHour;
        h$ *= 1000003;
        h$ ^= startMinute;
        h$ *= 1000003;
        h$ ^= endHour;
        h$ *= 1000003;
        h$ ^= endMinute;
        h$ *= 1000003;
        // A null start or end contributes 0.
        h$ ^= (start == null) ? 0 : start.hashCode();
        h$ *= 1000003;
        h$ ^= (end == null) ? 0 : end.hashCode();
        return h$;
    }

    /**
     * Boxed fields let build tell an unset value, which is null, apart from false or 0. Setters
     * return the builder for chaining.
     */
    static final class KeyScheduleValueBuilder extends KeyScheduleBuilder {
        /**
         * Null until the matching setter runs; each setter autoboxes its primitive argument.
         */
        private Boolean monday;
        private Boolean tuesday;
        private Boolean wednesday;
        private Boolean thursday;
        private Boolean friday;
        private Boolean saturday;
        private Boolean sunday;
        private Integer startHour;
        private Integer startMinute;
        private Integer endHour;
        private Integer endMinute;
        private String start;
        private String end;

        @Override
        public KeyScheduleBuilder setMonday(boolean monday) {
            this.monday = monday;
            return this;
        }

        @Override
        public KeyScheduleBuilder setTuesday(boolean tuesday) {
            this.tuesday = tuesday;
            return this;
        }

        @Override
        public KeyScheduleBuilder setWednesday(boolean wednesday) {
            this.wednesday = wednesday;
            return this;
        }

        @Override
        public KeyScheduleBuilder setThursday(boolean thursday) {
            this.thursday = thursday;
            return this;
        }

        @Override
        public KeyScheduleBuilder setFriday(boolean friday) {
            this.friday = friday;
            return this;
        }

        @Override
        public KeyScheduleBuilder setSaturday(boolean saturday) {
            this.saturday = saturday;
            return this;
        }

        @Override
        public KeyScheduleBuilder setSunday(boolean sunday) {
            this.sunday = sunday;
            return this;
        }

        @Override
        public KeyScheduleBuilder setStartHour(int startHour) {
            this.startHour = startHour;
            return this;
        }

        @Override
        public KeyScheduleBuilder setStartMinute(int startMinute) {
            this.startMinute = startMinute;
            return this;
        }

        @Override
        public KeyScheduleBuilder setEndHour(int endHour) {
            this.endHour = endHour;
            return this;
        }

        @Override
        public KeyScheduleBuilder setEndMinute(int endMinute) {
            this.endMinute = endMinute;
            return this;
        }

        /**
         * Protected, so only the package or subclasses can set start; callers that use only the
         * public setters leave it null.
         */
        @Override
        protected KeyScheduleBuilder setStart(String start) {
            this.start = start;
            return this;
        }

        /**
         * Protected like setStart; end stays null when never set.
         */
        @Override
        protected KeyScheduleBuilder setEnd(String end) {
            this.end = end;
            return this;
        }

        @Override
        public KeySchedule build() {
            // Collects the name of every unset day or time value before failing. With only the
            // seven days set, the message is "Missing required properties: startHour startMinute
            // endHour endMinute".
            String missing = "";
            if (monday == null) {
                missing += " monday";
            }
            if (tuesday == null) {
                missing += " tuesday";
            }
            if (wednesday == null) {
                missing += " wednesday";
            }
            if (thursday == null) {
                missing += " thursday";
            }
            if (friday == null) {
                missing += " friday";
            }
            if (saturday == null) {
                missing += " saturday";
            }
            if (sunday == null) {
                missing += " sunday";
            }
            if (startHour == null) {
                missing += " startHour";
            }
            if (startMinute == null) {
                missing += " startMinute";
            }
            if (endHour == null) {
                missing += " endHour";
            }
            if (endMinute == null) {
                missing += " endMinute";
            }
            // An empty list means every required value was set.
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Auto-unboxing the boxed fields cannot hit null here because the checks above ruled
            // that out; start and end may still be null.
            return new KeyScheduleValue(
                monday,
                tuesday,
                wednesday,
                thursday,
                friday,
                saturday,
                sunday,
                startHour,
                startMinute,
                endHour,
                endMinute,
                start,
                end);
        }
    }
}
