/*
 * Stand-in for Google Cloud Messaging's com.google.android.gms.gcm.GoogleCloudMessaging
 * (play-services-gcm is not served). The push client as the push service uses it: it reads the
 * type of a message from the intent the push receiver hands on.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

    /** The intent action a push message arrives with. */
    private static final String RECEIVE_ACTION = "com.google.android.c2dm.intent.RECEIVE";

    /** Type of a plain message; a message without a message_type extra is one of these. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The message type of a received push intent: its message_type extra ("deleted_messages",
     * "send_error", ...), or "gcm" for a plain message; null for an intent that is no push
     * message.
     */
    public String getMessageType(Intent intent) {
        if (!RECEIVE_ACTION.equals(intent.getAction())) {
            return null;
        }
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
