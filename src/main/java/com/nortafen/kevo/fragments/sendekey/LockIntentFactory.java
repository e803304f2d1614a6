/*
 * Builds an Intent from a context and a lock UUID.
 */
package com.nortafen.kevo.fragments.sendekey;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public interface LockIntentFactory {

    Intent createIntent(Context context, UUID lockId);
}
