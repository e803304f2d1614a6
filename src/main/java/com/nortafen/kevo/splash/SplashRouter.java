package com.nortafen.kevo.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.presentation.DeviceCompatibilityRouter;

import javax.inject.Inject;

/**
 * Leaves the launcher for the first real screen, the one AccountSession picks for the stored
 * account; on a phone that supports only part of the app, the entry screen is the checklist.
 */
public class SplashRouter extends DeviceCompatibilityRouter {

    private final Activity activity;

    @Inject
    public SplashRouter(FragmentManager fragmentHost, Resources resources, Activity activity) {
        super(fragmentHost, resources);
        this.activity = activity;
    }

    /**
     * The launch intent's extras (such as the logout stimulus) go on to the first screen.
     */
    private void start(Intent intent) {
        // Extras are null when the launch intent carries none, and then nothing is copied.
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        // finish() removes the launcher, so Back from the first screen does not return here.
        activity.finish();
    }

    @Override
    public void toMainView() {
        // Same call as in toDeviceCompatibilityView except for the third argument, which is false
        // here. The launch intent's data Uri is passed on.
        Intent intent = AccountSession.createLaunchIntent(activity, activity.getIntent().getData(), false, true);
        start(intent);
    }

    @Override
    public void toDeviceCompatibilityView() {
        // Without a signed-in account the entry screen is the compatibility checklist.
        Intent intent = AccountSession.createLaunchIntent(activity, activity.getIntent().getData(), true, true);
        start(intent);
    }
}
