/*
 * Alert handler whose notification opens the app's launch activity when tapped. It overrides
 * buildAlert to take the base builder and add a content intent built from the package's launch
 * intent. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of that
 * activity.
 */
package com.nortafen.kevo.notification.handler;

import android.content.Context;
import android.content.Intent;

import com.nortafen.kevo.notification.NotificationBuilder;
import com.nortafen.kevo.notification.filter.AlertFilter;

public class AppLaunchHandler extends AlertHandler {

    public AppLaunchHandler(Context context, AlertFilter filter) {
        super(context, filter);
    }

    @Override
    protected NotificationBuilder buildAlert(String message) {
        NotificationBuilder builder = super.buildAlert(message);
        addLaunchIntent(context, builder);
        return builder;
    }

    private void addLaunchIntent(Context context, NotificationBuilder builder) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(launchIntent);
    }
}
