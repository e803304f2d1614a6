/*
 * Static setters that assign RegisterFragment's two @Inject fields directly, one method per field,
 * relying on package visibility.
 */
package com.nortafen.kevo.user;

import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.sdk.residential.auth.Authenticator;

public final class RegisterFragmentInjector {

  public static void injectBroadcastManager(RegisterFragment instance,
      LocalBroadcastManager broadcastManager) {
    instance.broadcastManager = broadcastManager;
  }

  public static void injectResidentialClient(RegisterFragment instance,
      Authenticator residentialClient) {
    instance.residentialClient = residentialClient;
  }
}
