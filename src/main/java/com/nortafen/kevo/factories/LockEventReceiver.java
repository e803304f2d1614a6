/*
 * Turns the results of a lock permission check, received as intents, into a LockIdentity handed to
 * the ReadingCallback listeners of a CallbackDispatcher. The filter covers only the success and
 * failure actions. Success builds the identity from the challenge certificate and lock id in the
 * intent extras, while failure sends an identity with no id.
 */
package com.nortafen.kevo.factories;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Base64;

import com.nortafen.sdk.common.RegistrableReceiver;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.ReadingCallback;
import com.nortafen.sdk.support.protocol.callback.model.LockIdentity;
import com.nortafen.support.apiandroidclient.request.LockVerifyPermissionRequest;

import java.util.UUID;

public class LockEventReceiver extends RegistrableReceiver {

  private CallbackDispatcher callback;

  public LockEventReceiver(CallbackDispatcher callback) {
    this.callback = callback;
  }

  @Override
  protected IntentFilter getIntentFilter() {
    IntentFilter success = new IntentFilter();
    success.addAction(LockVerifyPermissionRequest.SUCCESS_ACTION);
    success.addAction(LockVerifyPermissionRequest.FAILURE_ACTION);
    return success;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Bundle extra = intent.getExtras();
    if (LockVerifyPermissionRequest.SUCCESS_ACTION.equals(action)) {
      String challengeCert = extra.getString("com.nortafen.kevo.LOCK_CHALLENGE_CERT_KEY");
      // The id extra is read as a Serializable and cast, so it must have been stored as a UUID or
      // the cast throws.
      UUID securityId = (UUID) extra.getSerializable("com.nortafen.kevo.LOCK_ID_KEY");
      LockIdentity identity = new LockIdentity(securityId, challengeCert);
      callback.dispatch(ReadingCallback.class, identity);
    } else if (LockVerifyPermissionRequest.FAILURE_ACTION.equals(action)) {
      // Failure goes to the same callback type as success, with a null id and a certificate
      // Base64-encoded without line breaks from a new four-byte array.
      LockIdentity identity = new LockIdentity(null, Base64.encodeToString(new byte[4], Base64.NO_WRAP));
      callback.dispatch(ReadingCallback.class, identity);
    }
  }
}
