/*
 * Turns a lock result byte into an error callback. For codes treated as errors, it sends
 * ConfigCallback listeners an ErrorResultEvent tagged with the session callback type and returns
 * true. Any other code returns false and sends nothing. Code -16 also deletes the lock's shared
 * secret.
 */
@file:JvmName("UpcErrorHandler")

package com.nortafen.sdk.support.protocol.machinedelegateimpl.upc

import com.nortafen.sdk.support.lockdata.SdkDataStore
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher
import com.nortafen.sdk.support.protocol.callback.ConfigCallback
import com.nortafen.sdk.support.protocol.callback.model.ErrorResultEvent
import com.nortafen.sdk.support.protocol.model.SessionData

fun notifyOnErrorCode(
    connectionInfo: SessionData,
    sdkDataStore: SdkDataStore,
    callbackManager: CallbackDispatcher,
    result: Byte
) : Boolean {
    // The byte is sign-extended, so 0xF5 becomes -11, which falls in -15..-3. The codes -2, 1 and
    // 2 return false.
    return when (result.toInt()) {
        -16 -> {
            // this code also drops the stored shared secret for the client
            sdkDataStore.deleteSharedSecretCompletable(connectionInfo.lockId).subscribe()
            fireUPCErrorResultCallback(callbackManager, connectionInfo.callback.type, result)
            true
        }
        in -15..-3, -1, 0, 3 -> {
            fireUPCErrorResultCallback(callbackManager, connectionInfo.callback.type, result)
            true
        }
        else -> false
    }
}

private fun fireUPCErrorResultCallback(callbackManager: CallbackDispatcher, command: Byte?, resultCode: Byte) {
    // The result byte is widened to Int for the event.
    callbackManager.dispatch(ConfigCallback::class.java, ErrorResultEvent(command, resultCode.toInt()))
}
