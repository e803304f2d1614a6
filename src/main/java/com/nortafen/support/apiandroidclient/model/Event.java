package com.nortafen.support.apiandroidclient.model;

/**
 * One lock history entry as the server sends it: the event name, who performed it, who received
 * it, and its UTC timestamp. Ordered by timestamp, then by the other fields, so the same entry
 * loaded twice compares equal.
 */
public class Event implements Comparable<Event> {
    public String event;
    public String performer;
    public String receiver;
    public String timeStamp;

    @Override
    public int compareTo(Event other) {
        // Timestamps compare as text, so the order is chronological only while all of them share
        // one fixed-width format.
        int result = compare(timeStamp, other.timeStamp);
        if (result == 0) {
            result = compare(event, other.event);
        }
        if (result == 0) {
            result = compare(performer, other.performer);
        }
        if (result == 0) {
            result = compare(receiver, other.receiver);
        }
        return result;
    }

    /**
     * Null sorts before any value.
     */
    private static int compare(String lhs, String rhs) {
        if (lhs == null) {
            return rhs == null ? 0 : -1;
        }
        // Example: null against "a" gives -1, "a" against null gives 1, and two nulls give 0.
        return rhs == null ? 1 : lhs.compareTo(rhs);
    }
}
