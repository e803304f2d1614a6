/*
 * Background job that turns the extras of its JobParameters into a battery event and an access
 * event, wraps them in an EventBatch, and posts it to the lock's events endpoint. The LockApi
 * comes from a static field that setApiService must fill before a task is created, because each
 * task captures the value at construction. doInBackground returns true for cancellation, a network
 * failure, a status below 200 or a 5xx status. It returns false for missing extras, a missing api
 * or any other status.
 */
package com.nortafen.sdk.residential.hardware.network;

import android.app.job.JobParameters;
import android.os.PersistableBundle;

import com.nortafen.sdk.common.BaseTaskJobService;
import com.nortafen.sdk.common.JobTask;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;

public class LockEventUploadJob extends BaseTaskJobService {
    /**
     * Shared by every job instance; stays null until setApiService runs.
     */
    private static LockApi apiService;

    @Override
    protected JobTask createTask(JobParameters params) {
        return cancelJob(params);
    }

    protected UploadTask cancelJob(JobParameters params) {
        // The api is read once here, so a later setApiService call does not change a task that is
        // already built.
        return new UploadTask(this, apiService, params);
    }

    /**
     * Method to set the static variable for api service
     * @param apiService The service to use.
     */
    public static void setApiService(LockApi apiService) {
        LockEventUploadJob.apiService = apiService;
    }

    static class UploadTask extends JobTask {
        private final LockApi api;

        private UploadTask(LockEventUploadJob client, LockApi api, JobParameters params) {
            super(client, params);
            this.api = api;
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            /*
                1. Verify the input
            */
            PersistableBundle params = getParams().getExtras();

            // No extras means nothing to upload; returns false before any event is built.
            if (params == null) {
                return false;
            }

            // The offset text from the "ZZZZZ" pattern has ':' replaced by '.' and is parsed as a
            // double, so a text of "+05:30" gives 5.3; text that is not a number makes parseDouble
            // throw NumberFormatException.
            SimpleDateFormat sdf = new SimpleDateFormat("ZZZZZ", Locale.getDefault());
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());

            Double timeOffset = Double.parseDouble(
                    sdf.format(cal.getTime()).replace(':', '.'));

            // Define the event values from the parameters coming in
            String lockId = params.getString("LOCK_ID_KEY");
            String lockVersion = params.getString("LOCK_VERSION_KEY");
            // Missing keys give null from getString and 0 from getLong and getInt, so an absent
            // timestamp, event or battery is sent as 0.
            Long timestamp = params.getLong("TIMESTAMP_KEY");
            String userId = params.getString("USER_ID_KEY");
            Integer eventCode = params.getInt("EVENT_KEY");
            Integer batteryLevel = params.getInt("BATTERY_KEY");

            // Build our two events
            LockEvent accessEvent = LockEvent.builder()
                    .setTimestamp(timestamp)
                    .setLockId(lockId)
                    .setUserId(userId)
                    .setEventCode(eventCode)
                    .setEventSource(1)
                    .build();

            // The battery extra is a whole percentage scaled to a fraction: 85 gives 0.85. This
            // event uses code 6; both events use source 1 and share the timestamp, lock and user.
            LockEvent batteryEvent = LockEvent.builder()
                    .setTimestamp(timestamp)
                    .setLockId(lockId)
                    .setUserId(userId)
                    .setBatteryLevel(batteryLevel / 100.0)
                    .setEventCode(6)
                    .setEventSource(1)
                    .build();

            // The battery event goes first, then the access event.
            List<LockEvent> arr = new ArrayList<>();
            arr.add(batteryEvent);
            arr.add(accessEvent);

            EventBatch batch = EventBatch.builder()
                    .setTimeOffset(timeOffset)
                    .setLockVersion(lockVersion)
                    .setEvents(arr)
                    .build();

            /*
                4. Handle cancellation
             */
            if (isCancelled()) {
                // Checked after building but before the network call, so a cancelled task sends
                // nothing.
                return true;
            }

            /*
                5. Send to cloud
            */
            if (api == null) {
                return false;
            }

            boolean shouldRetry = false;
            try {
                // execute runs the request synchronously on this background thread.
                Response<Void> response = api.uploadEvents(lockId, batch).execute();
                // Example: 201 or 404 gives false, 503 gives true.
                int code = response.code();

                // Should retry if there is a network error, a response code below 200 or a 5xx response code
                shouldRetry = code < 200 || code >= 500;
            } catch (IOException exception) {
                // Only IOException is caught; any other exception leaves the method.
                shouldRetry = true;
            }

            return shouldRetry;
        }
    }
}
