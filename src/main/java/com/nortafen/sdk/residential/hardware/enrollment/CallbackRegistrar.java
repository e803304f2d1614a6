/*
 * Lets an object add its callbacks to a CallbackDispatcher and later remove them.
 */
package com.nortafen.sdk.residential.hardware.enrollment;

import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;

public interface CallbackRegistrar {
    void register(CallbackDispatcher dispatcher);
    void unregister(CallbackDispatcher dispatcher);
}
