package com.nortafen.support.apiandroidclient;

import java.util.TimerTask;

/**
 * A {@code java.util.Timer} that adds scheduling with an exponential backoff delay.
 */
public class Timer extends java.util.Timer {

    /**
     * Schedules the task after a backoff delay computed from the retry count.
     *
     * @param task               The task to schedule.
     * @param retry              The current retry count.
     * @param maxJitterMillis    The max jitter time millis.
     */
    public void scheduleWithBackoff(TimerTask task, int retry, long maxJitterMillis) throws NegativeBackOffTimeDelay {
        // Negative retry and jitter values are clamped to zero before the delay is computed.
        retry = retry < 0 ? 0 : retry;
        maxJitterMillis = maxJitterMillis < 0 ? 0 : maxJitterMillis;

        if (task == null) {
            throw new IllegalArgumentException("task must not be null.");
        }

        if (computeBackoffDelay(retry, maxJitterMillis) < 0) {
            throw new NegativeBackOffTimeDelay();
        }

        super.schedule(task, computeBackoffDelay(retry, maxJitterMillis));
    }

    /**
     * Computes the appropriate backoff delay based on the retry count, capped at the max jitter value.
     *
     * @param retry           The current retry count.
     * @param maxJitterMillis The max jitter time millis.
     * @return Backoff delay in milliseconds.
     */
    private long computeBackoffDelay(int retry, long maxJitterMillis) {

        // Delay is ceil((2^retry - 1) / 2) seconds: retry 0 gives 0 ms, 1 gives 1000, 2 gives
        // 2000, 3 gives 4000, 4 gives 8000.
        long backOffTime = (long) Math.ceil((Math.pow(2.0, (double) retry) - 1.0) * 0.5F) * 1000L;
        // The delay never exceeds maxJitterMillis, so a zero jitter schedules the task
        // immediately.
        return backOffTime <= maxJitterMillis ? backOffTime : maxJitterMillis;
    }


    /**
     * Inner, non-static class, so it can only be created through a Timer instance.
     */
    public class NegativeBackOffTimeDelay extends Exception {

        @Override
        public String getMessage() {
            return "The back off time delay is negative and invalid.";
        }
    }
}
