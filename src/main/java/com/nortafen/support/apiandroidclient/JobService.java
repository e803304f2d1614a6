/*
 * Runs scheduled jobs that forward a stored lock event to NetworkService and keeps each job open
 * until a broadcast reports it processed. onStartJob copies the job extras into an intent tagged
 * with the job id and returns true so the system waits. The receiver registered in onCreate
 * matches the id in the processed broadcast against pendingJobs and calls jobFinished without
 * rescheduling. Jobs for any other target are dropped from the map and reported as already done.
 */
package com.nortafen.support.apiandroidclient;

import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;

import java.util.HashMap;
import java.util.UUID;

public class JobService extends android.app.job.JobService {
    /**
     * Job parameters by job id, needed because jobFinished() takes the original JobParameters, not
     * just the id.
     */
    private HashMap<Integer, JobParameters> pendingJobs = new HashMap<>();
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 marks a broadcast without an id; ids not in the map are ignored.
            int jobId = intent.getIntExtra("com.nortafen.kevo.ACTION_ID_KEY", -1);

            if(jobId != -1 && pendingJobs.get(jobId) != null) {
                jobFinished(pendingJobs.get(jobId), false);
            }
        }
    };

    @Override
    public void onCreate() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nortafen.kevo.PROCESSED_ACTION_BROADCAST");

        registerReceiver(actionReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(actionReceiver);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        PersistableBundle p = jobParameters.getExtras();
        String action = p.getString("com.nortafen.kevo.util.ACTION_KEY");
        String target = p.getString("com.nortafen.kevo.util.TARGET_KEY");

        Bundle passThrough = new Bundle();
        boolean success = false;
        int actionId = jobParameters.getJobId();
        pendingJobs.put(actionId, jobParameters);

        if ("com.nortafen.kevo.NetworkService.TARGET".equals(target)) {
            success = true;
            // action must be present when the target matches, since equals() is called on it, and
            // the lock id must be a valid UUID string or fromString throws.
            if (action.equals("com.nortafen.kevo.LOCK_PUT_EVENT_ACTION")) {
                passThrough.putString("com.nortafen.kevo.LOCK_VERSION_KEY", p.getString("com.nortafen.kevo.LOCK_VERSION_KEY"));
                passThrough.putSerializable("com.nortafen.kevo.LOCK_ID_KEY", UUID.fromString(p.getString("com.nortafen.kevo.LOCK_ID_KEY")));
                // Missing int, long or double extras read as 0.
                passThrough.putInt("com.nortafen.kevo.LOCK_EVENT_KEY", p.getInt("com.nortafen.kevo.LOCK_EVENT_KEY"));
                passThrough.putInt("com.nortafen.kevo.LOCK_BATTERY_KEY", p.getInt("com.nortafen.kevo.LOCK_BATTERY_KEY"));
                passThrough.putLong("com.nortafen.kevo.LOCK_EVENT_TIME_KEY", p.getLong("com.nortafen.kevo.LOCK_EVENT_TIME_KEY"));
                passThrough.putDouble("com.nortafen.kevo.LOCK_EVENT_TIMEZONE_OFFEST", p.getDouble("com.nortafen.kevo.LOCK_EVENT_TIMEZONE_OFFEST"));

                Intent intent = new Intent(this, NetworkService.class);
                // The job id travels with the intent so the processed broadcast can end this job and a
                // failed retry is rescheduled under the same id.
                passThrough.putInt("com.nortafen.kevo.ACTION_ID_KEY", actionId);
                passThrough.putInt("com.nortafen.kevo.JOB_ID_KEY", actionId);
                passThrough.putBoolean("com.nortafen.kevo.BROADCAST_WHEN_FINISHED_KEY", true);
                intent.setAction(action);
                intent.putExtras(passThrough);

                startService(intent);
            }
        } else {
            // Returning false below tells the system the job is already finished, so nothing waits
            // for a broadcast.
            pendingJobs.remove(actionId);
        }

        // the job stays running until the processed broadcast arrives
        return success;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // do not reschedule the job
        return false;
    }
}
