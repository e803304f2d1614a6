/*
 * Extends the permission-verify request so that a failed response, once the superclass has handled
 * it, can raise a user notification. The permission id is looked up in the local secure database
 * to get the key's name and its grantor, and the response's sub-status code picks the message. A
 * class-wide timestamp throttles notifications across all instances.
 */
package com.nortafen.kevo.network;

import android.content.Context;
import android.database.Cursor;

import com.nortafen.kevo.notification.NotificationBuilder;
import com.nortafen.sdk.support.lockdata.SecureDatabase;
import com.nortafen.support.apiandroidclient.request.LockVerifyPermissionRequest;
import com.nortafen.support.apiandroidclient.response.KevoResponse;

import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Used to parse responses from the Kevo Cloud API and notify the user of an expired eKey.
 */
public class ExpiryNotifier extends LockVerifyPermissionRequest
{
    /**
     * All instances post under this single id, allocated once when the class loads.
     */
    private static final int notificationId = NotificationBuilder.allocateId();

    /**
     * Static, so every instance shares the throttle; starting at zero lets the first call pass.
     */
    private static long lastCheckTime = 0;

    public ExpiryNotifier(UUID lockUuid, String permissionId, String challengeCertificate)
    {
        super(lockUuid, permissionId, challengeCertificate);
    }

    @Override
    protected void handleResponse(Context context, KevoResponse<JSONObject> response)
    {
        // The superclass runs first for every response, whether it succeeded or not.
        super.handleResponse(context, response);

        if(response != null && !response.isSuccess())
        {
            showExpiryNotification(context, response);
        }
    }

    // Returns true when more than five seconds have passed since the previous call.
    private boolean shouldNotify()
    {
        long lastTime = lastCheckTime;
        Date date = new Date();
        lastCheckTime = date.getTime();

        // The window counts from the previous call, not from the previous notification: calls at
        // T, T+3000 and T+7000 give true, false, false, because the second call moved
        // lastCheckTime to T+3000.
        return lastCheckTime - 5000 > lastTime;
    }

    private void showExpiryNotification(Context context, KevoResponse<JSONObject> response)
    {
        if (!shouldNotify()) {
            return;
        }

        SecureDatabase secureDatabase = SecureDatabase.getInstance(context, new AndroidApiAuthProvider());

        if (secureDatabase != null) {
            // Single quotes in the id are doubled before it goes into the selection string, so a
            // quote cannot end the literal early.
            Cursor c = secureDatabase.query("permissions",
                    new String[]{"_id", "grantor_firstname", "grantor_lastname", "name"},
                    "_id='" + String.valueOf(permissionId).replace("'", "''") + "'");
            if (c != null && c.moveToFirst()) {
                String permissionName = c.getString(c.getColumnIndex("name"));
                String firstName = c.getString(c.getColumnIndex("grantor_firstname"));
                String lastName = c.getString(c.getColumnIndex("grantor_lastname"));
                c.close();
                String message = null;
                // Only the listed sub-status codes set a message; any other code leaves it null
                // and nothing is shown.
                switch (response.getSubStatusCode())
                {
                    case 30:
                    case 460:
                    {
                        message = "Your eKey for " + permissionName + " has expired. Please contact " + firstName + " " + lastName + " for more information.";
                        break;
                    }
                    case 470:
                    {
                        message = "You cannot unlock " + permissionName + " at this time! Please contact " + firstName + " " + lastName + " for more information.";
                        break;
                    }
                }

                if (message != null)
                {
                    new NotificationBuilder(context, notificationId)
                            .setColor(NotificationBuilder.AccentColor.RED)
                            .setContentText(message)
                            .show();
                }
            }
        }
    }
}
