/*
 * Static setters that assign LoginFragment's three @Inject fields directly, one method per field.
 * They write the package-visible fields, which works only because this class sits in the same
 * package.
 */
package com.nortafen.kevo.user;

import com.nortafen.sdk.residential.auth.Authenticator;
import com.nortafen.sdk.support.bluetooth.service.ServiceController;
import com.nortafen.sdk.support.lockdata.SettingsStore;

public final class LoginFragmentInjector {

  public static void injectCredentialStore(LoginFragment instance, SettingsStore credentialStore) {
    instance.credentialStore = credentialStore;
  }

  public static void injectResidentialClient(LoginFragment instance,
      Authenticator residentialClient) {
    instance.residentialClient = residentialClient;
  }

  public static void injectBluetoothService(LoginFragment instance,
      ServiceController bluetoothService) {
    instance.bluetoothService = bluetoothService;
  }
}
