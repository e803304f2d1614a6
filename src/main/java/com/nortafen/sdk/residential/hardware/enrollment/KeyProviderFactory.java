/*
 * Dagger factory that builds a HardwareKeyProvider from three injected providers. get delegates to
 * newInstance, which resolves each provider at that moment, so every get returns a new
 * HardwareKeyProvider wired with whatever the providers yield then. create is a static entry that
 * simply calls the constructor.
 */
package com.nortafen.sdk.residential.hardware.enrollment;

import com.nortafen.sdk.residential.hardware.network.LockApi;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;

public final class KeyProviderFactory implements dagger.internal.Factory<HardwareKeyProvider> {
  private final javax.inject.Provider<SdkDataStore> storeProvider;

  private final javax.inject.Provider<LockApi> apiProvider;

  private final javax.inject.Provider<ServerKeyHolder> secretsProvider;

  @Override
  public HardwareKeyProvider get() {
    // Nothing is cached here; each call constructs a separate provider.
    return newInstance(storeProvider, apiProvider, secretsProvider);
  }

  public KeyProviderFactory(
      javax.inject.Provider<SdkDataStore> storeProvider,
      javax.inject.Provider<LockApi> apiProvider,
      javax.inject.Provider<ServerKeyHolder> secretsProvider) {
    this.storeProvider = storeProvider;
    this.apiProvider = apiProvider;
    this.secretsProvider = secretsProvider;
  }

  public static HardwareKeyProvider newInstance(
      javax.inject.Provider<SdkDataStore> storeProvider,
      javax.inject.Provider<LockApi> apiProvider,
      javax.inject.Provider<ServerKeyHolder> secretsProvider) {
    // Providers are resolved in the order store, API, server key, matching HardwareKeyProvider's
    // constructor arguments.
    return new HardwareKeyProvider(storeProvider.get(), apiProvider.get(), secretsProvider.get());
  }

  /**
   * Same as calling the constructor; kept as a static entry point.
   */
  public static KeyProviderFactory create(
      javax.inject.Provider<SdkDataStore> storeProvider,
      javax.inject.Provider<LockApi> apiProvider,
      javax.inject.Provider<ServerKeyHolder> secretsProvider) {
    return new KeyProviderFactory(storeProvider, apiProvider, secretsProvider);
  }
}
