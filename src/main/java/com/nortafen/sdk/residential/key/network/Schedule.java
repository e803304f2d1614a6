/*
 * Immutable pair of start and end strings, either of which may be null. equals and hashCode treat
 * null as a value, so two schedules with both ends null are equal.
 */
package com.nortafen.sdk.residential.key.network;

/**
 * A permission's schedule as the server sends it: the start and end cron strings.
 */
public final class Schedule {

    private final String start;
    private final String end;

    public Schedule(String start, String end) {
        this.start = start;
        this.end = end;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Schedule)) {
            return false;
        }
        Schedule that = (Schedule) o;
        return (start == null ? that.start == null : start.equals(that.start))
                && (end == null ? that.end == null : end.equals(that.end));
    }

    @Override
    public int hashCode() {
        // Example: start a and end b give 31 * 97 + 98 = 3105; a null end adds 0.
        return 31 * (start == null ? 0 : start.hashCode()) + (end == null ? 0 : end.hashCode());
    }
}
