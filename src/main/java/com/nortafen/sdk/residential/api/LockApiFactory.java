/*
 * Builds a LockApi on request by resolving six providers and passing their values, with the
 * module, to ApiModule.provideHardwareClient. The path runs from get to create, which reads every
 * provider, and then to provideService, which calls the module and rejects a null result. The
 * static methods let a caller enter that path at any stage: with providers, with a new factory, or
 * with values already resolved. Calls share no state apart from the stored module and providers.
 */
package com.nortafen.sdk.residential.api;

import com.nortafen.sdk.common.sync.SyncedDataSource;
import com.nortafen.sdk.residential.auth.Authenticator;
import com.nortafen.sdk.residential.auth.SessionAuthentication;
import com.nortafen.sdk.residential.hardware.network.LockApi;
import com.nortafen.sdk.residential.network.auth.NonceService;
import com.nortafen.sdk.residential.network.auth.ServerInfoService;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger-style factory for the lock client; all wiring is delegated to
 * ApiModule.provideHardwareClient, this class only resolves the providers.
 */
public final class LockApiFactory implements Factory<LockApi> {
  /**
   * Stored as given without null checks, so a null module or provider fails only once get is
   * called.
   */
  private final ApiModule module;
  private final Provider<Retrofit> retrofit;
  private final Provider<NonceService> apiService;
  private final Provider<SyncedDataSource<SessionAuthentication>> syncClient;
  private final Provider<Authenticator> repository;
  private final Provider<ServerInfoService> apiClient;
  private final Provider<ServerKeyHolder> scheduler;

  public LockApiFactory(
      ApiModule module,
      Provider<Retrofit> retrofit,
      Provider<NonceService> apiService,
      Provider<SyncedDataSource<SessionAuthentication>> syncClient,
      Provider<Authenticator> repository,
      Provider<ServerInfoService> apiClient,
      Provider<ServerKeyHolder> scheduler) {
    this.module = module;
    this.retrofit = retrofit;
    this.apiService = apiService;
    this.syncClient = syncClient;
    this.repository = repository;
    this.apiClient = apiClient;
    this.scheduler = scheduler;
  }

  /**
   * Keeps no result, so each call repeats the whole path and asks the module again.
   */
  @Override
  public LockApi get() {
    return create(
        module, retrofit, apiService, syncClient, repository, apiClient, scheduler);
  }

  public static LockApi create(
      ApiModule module,
      Provider<Retrofit> retrofit,
      Provider<NonceService> apiService,
      Provider<SyncedDataSource<SessionAuthentication>> syncClient,
      Provider<Authenticator> repository,
      Provider<ServerInfoService> apiClient,
      Provider<ServerKeyHolder> scheduler) {
    // Providers are read left to right before the module is touched; if one throws,
    // provideHardwareClient never runs.
    return provideService(
        module,
        retrofit.get(),
        apiService.get(),
        syncClient.get(),
        repository.get(),
        apiClient.get(),
        scheduler.get());
  }

  /**
   * Does the same as the constructor and reads no provider.
   */
  public static LockApiFactory newFactory(
      ApiModule module,
      Provider<Retrofit> retrofit,
      Provider<NonceService> apiService,
      Provider<SyncedDataSource<SessionAuthentication>> syncClient,
      Provider<Authenticator> repository,
      Provider<ServerInfoService> apiClient,
      Provider<ServerKeyHolder> scheduler) {
    return new LockApiFactory(
        module, retrofit, apiService, syncClient, repository, apiClient, scheduler);
  }

  public static LockApi provideService(
      ApiModule module,
      Retrofit retrofit,
      NonceService apiService,
      SyncedDataSource<SessionAuthentication> syncClient,
      Authenticator repository,
      ServerInfoService apiClient,
      ServerKeyHolder scheduler) {
    // checkNotNull turns a null from the module into a NullPointerException with this message, so
    // callers never receive a null LockApi.
    return Preconditions.checkNotNull(module.provideHardwareClient(
        retrofit, apiService, syncClient, repository, apiClient, scheduler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
