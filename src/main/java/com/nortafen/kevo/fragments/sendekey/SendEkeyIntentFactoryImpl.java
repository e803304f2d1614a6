/*
 * LockIntentFactory whose intents target SendEkeyActivity.
 */
package com.nortafen.kevo.fragments.sendekey;

import android.content.Context;
import android.content.Intent;

import com.nortafen.kevo.sendekey.SendEkeyActivity;

import java.util.UUID;

public class SendEkeyIntentFactoryImpl implements LockIntentFactory {

    @Override public Intent createIntent(Context context, UUID lockId) {
        Intent intent = new Intent(context, SendEkeyActivity.class);
        // UUID is Serializable, so the id travels as a serializable extra under LOCK_ID_KEY.
        intent.putExtra("com.nortafen.kevo.LOCK_ID_KEY", lockId);
        return intent;
    }
}
