package com.nortafen.sdk.support.bluetooth.helpers;

import android.content.Context;
import android.content.Intent;

/**
 * A thin wrapper around the Intent constructor for creating explicit intents.
 */
public class IntentFactory {
    /**
     * Takes a Class so tests can swap in a factory that returns stub intents.
     */
    public Intent newIntent(Context context, Class<?> defaultClazz) {
        return new Intent(context, defaultClazz);
    }
}
