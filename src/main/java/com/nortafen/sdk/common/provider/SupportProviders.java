/*
 * Creates the storage dependencies that the provider factories pass to Dagger: a SecureDatabase
 * from a Context and an ApiClientFactory, and a new PreferenceStore around given
 * SharedPreferences.
 */
package com.nortafen.sdk.common.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortafen.sdk.support.lockdata.KeyValueStore;
import com.nortafen.sdk.support.lockdata.PreferenceStore;
import com.nortafen.sdk.support.lockdata.SecureDatabase;
import com.nortafen.support.apiandroidclient.ApiClientFactory;

/**
 * Providers for Support dependencies.
 */
public abstract class SupportProviders {

  static SecureDatabase provideDeviceClient(Context context, ApiClientFactory factory) {
    return SecureDatabase.getInstance(context, factory);
  }

  static KeyValueStore providePreferencesStore(SharedPreferences preferences) {
    return new PreferenceStore(preferences);
  }
}
