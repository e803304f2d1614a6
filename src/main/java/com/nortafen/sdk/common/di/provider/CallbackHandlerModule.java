/*
 * Builds a new callback dispatcher around a Handler bound to the main looper; each call creates a
 * fresh Handler and dispatcher.
 */
package com.nortafen.sdk.common.di.provider;

import android.os.Handler;
import android.os.Looper;

import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;

public abstract class CallbackHandlerModule {

    static CallbackDispatcher createCallbackHandler() {
        return new CallbackDispatcher(new Handler(Looper.getMainLooper()));
    }

}
