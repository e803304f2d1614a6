/*
 * Posts a notification that shows the extras' "alert" text under a newly allocated id. run() reads
 * the extras set by the chain and calls buildAlert. Subclasses override buildAlert to add to the
 * builder before show() posts the notification.
 */
package com.nortafen.kevo.notification.handler;

import android.content.Context;
import android.os.Bundle;

import com.nortafen.kevo.notification.NotificationBuilder;
import com.nortafen.kevo.notification.filter.AlertFilter;

public class AlertHandler extends BaseHandler {
    Context context;

    public AlertHandler(Context context, AlertFilter filter) {
        super(filter);
        this.context = context;
    }

    @Override
    public void run() {
        Bundle extras = getExtras();
        String alertMessage = extras.getString("alert");
        NotificationBuilder builder = buildAlert(alertMessage);
        builder.show();
    }

    protected NotificationBuilder buildAlert(String message) {
        return new NotificationBuilder(context, NotificationBuilder.allocateId())
                .setContentText(message);
    }
}
