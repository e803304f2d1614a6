/*
 * Builds a LocksApi on request: get hands off to create, which reads the six providers, and
 * provideKeyService then passes those values with the module to ApiModule.providePermissionClient
 * and rejects a null result. Each static method is a separate entry point into that chain, taking
 * providers, building a factory, or taking resolved values. The factory holds only the module and
 * the providers it was given, so repeated get calls share nothing else.
 */
package com.nortafen.sdk.residential.api;

import com.nortafen.sdk.common.sync.SyncedDataSource;
import com.nortafen.sdk.residential.auth.Authenticator;
import com.nortafen.sdk.residential.auth.SessionAuthentication;
import com.nortafen.sdk.residential.key.network.LocksApi;
import com.nortafen.sdk.residential.network.auth.NonceService;
import com.nortafen.sdk.residential.network.auth.ServerInfoService;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Same shape as LockApiFactory but for LocksApi; the module method called is
 * providePermissionClient, not a key-named one.
 */
public final class LocksApiFactory implements Factory<LocksApi> {
  /**
   * None of these is checked for null here; a missing dependency surfaces when get runs.
   */
  private final ApiModule module;
  private final Provider<Retrofit> retrofit;
  private final Provider<NonceService> apiService;
  private final Provider<SyncedDataSource<SessionAuthentication>> syncClient;
  private final Provider<Authenticator> repository;
  private final Provider<ServerInfoService> apiClient;
  private final Provider<ServerKeyHolder> scheduler;

  public LocksApiFactory(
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
   * Nothing is cached, so every call goes through create and the module anew.
   */
  @Override
  public LocksApi get() {
    return create(
        module, retrofit, apiService, syncClient, repository, apiClient, scheduler);
  }

  public static LocksApi create(
      ApiModule module,
      Provider<Retrofit> retrofit,
      Provider<NonceService> apiService,
      Provider<SyncedDataSource<SessionAuthentication>> syncClient,
      Provider<Authenticator> repository,
      Provider<ServerInfoService> apiClient,
      Provider<ServerKeyHolder> scheduler) {
    // All six providers are read in argument order first; a provider that throws stops the build
    // before the module is called.
    return provideKeyService(
        module,
        retrofit.get(),
        apiService.get(),
        syncClient.get(),
        repository.get(),
        apiClient.get(),
        scheduler.get());
  }

  /**
   * Equivalent to calling the constructor; no provider is read yet.
   */
  public static LocksApiFactory newFactory(
      ApiModule module,
      Provider<Retrofit> retrofit,
      Provider<NonceService> apiService,
      Provider<SyncedDataSource<SessionAuthentication>> syncClient,
      Provider<Authenticator> repository,
      Provider<ServerInfoService> apiClient,
      Provider<ServerKeyHolder> scheduler) {
    return new LocksApiFactory(
        module, retrofit, apiService, syncClient, repository, apiClient, scheduler);
  }

  public static LocksApi provideKeyService(
      ApiModule module,
      Retrofit retrofit,
      NonceService apiService,
      SyncedDataSource<SessionAuthentication> syncClient,
      Authenticator repository,
      ServerInfoService apiClient,
      ServerKeyHolder scheduler) {
    // A null from providePermissionClient becomes a NullPointerException carrying this message, so
    // the result is never null.
    return Preconditions.checkNotNull(module.providePermissionClient(
        retrofit, apiService, syncClient, repository, apiClient, scheduler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
