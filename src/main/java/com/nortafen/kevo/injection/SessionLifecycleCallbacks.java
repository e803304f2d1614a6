/*
 * Counts activities that are between onStart and onStop, and registers a single local receiver for
 * "403ErrorAction" when the first activity starts. The receiver is never unregistered afterwards.
 * The count and the pending flag are touched only from lifecycle callbacks and local broadcast
 * delivery, which both run on the main thread.
 */
package com.nortafen.kevo.injection;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * An Application.ActivityLifecycleCallbacks concerned with managing a user's session. On an
 * authorization failure the app is restarted with a logout stimulus, right away if an activity is
 * started, otherwise once the next activity starts.
 */
class SessionLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so a value above zero means at
     * least one activity is visible.
     */
    private int startedActivityCount;
    private boolean receiverRegistered;
    private boolean logoutPending;
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (hasStartedActivities()) {
                sendLogoutStimulus(context);
            } else {
                logoutPending = true;
            }
        }
    };

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!receiverRegistered) {
            IntentFilter intent = new IntentFilter("403ErrorAction");
            // LocalBroadcastManager.getInstance works on the application context, so registering
            // through the first started activity does not tie the receiver to that activity's
            // lifetime.
            LocalBroadcastManager.getInstance(activity).registerReceiver(logoutReceiver, intent);
            receiverRegistered = true;
        }

        // The pending restart runs before the count is raised, and the flag is then cleared, so
        // one deferred 403 leads to one restart.
        if (logoutPending) {
            sendLogoutStimulus(activity);
            logoutPending = false;
        }

        // Example: A starts (1), B starts (2), A stops (1), and a 403 now restarts at once. Once B
        // also stops (0), a 403 is deferred until the next start.
        startedActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private boolean hasStartedActivities() {
        return startedActivityCount > 0;
    }

    private void sendLogoutStimulus(Context context) {
        Bundle logoutStimulusBundle = new Bundle();
        // The restarted app receives the logout stimulus key set to 1 in this bundle.
        logoutStimulusBundle.putInt("com.nortafen.kevo.LOGOUT_STIMULUS_KEY", 1);
        KevoApplication.startApp(context, logoutStimulusBundle);
    }
}
