/*
 * Supplies AuthenticationApi instances to Dagger by calling ApiModule.provideUserClient. get()
 * forwards the stored module and providers to the static create(), which pulls one value from each
 * provider. create() passes those values to provideCertificate, which calls the module and rejects
 * a null result. The factory keeps no instance, so each get() builds a new OkHttp client and
 * Retrofit through provideUserClient.
 */
package com.nortafen.sdk.residential.api;

import com.nortafen.sdk.ApplicationInfo;
import com.nortafen.sdk.residential.auth.json.AuthenticationApi;
import com.nortafen.sdk.residential.network.auth.NonceService;
import com.nortafen.sdk.residential.network.auth.ServerInfoService;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthenticationApiFactory implements Factory<AuthenticationApi> {
  private final ApiModule module;
  private final Provider<ApplicationInfo> dataSource;
  private final Provider<Retrofit> retrofit;
  private final Provider<NonceService> apiService;
  private final Provider<ServerKeyHolder> scheduler;
  private final Provider<ServerInfoService> apiClient;

  public AuthenticationApiFactory(
      ApiModule module,
      Provider<ApplicationInfo> dataSource,
      Provider<Retrofit> retrofit,
      Provider<NonceService> apiService,
      Provider<ServerKeyHolder> scheduler,
      Provider<ServerInfoService> apiClient) {
    this.module = module;
    this.dataSource = dataSource;
    this.retrofit = retrofit;
    this.apiService = apiService;
    this.scheduler = scheduler;
    this.apiClient = apiClient;
  }

  @Override
  public AuthenticationApi get() {
    return create(module, dataSource, retrofit, apiService, scheduler, apiClient);
  }

  public static AuthenticationApi create(
      ApiModule module,
      Provider<ApplicationInfo> dataSource,
      Provider<Retrofit> retrofit,
      Provider<NonceService> apiService,
      Provider<ServerKeyHolder> scheduler,
      Provider<ServerInfoService> apiClient) {
    // The providers are read in this order on each call. A provider that builds a new object each
    // time yields a fresh one here too.
    return provideCertificate(
        module,
        dataSource.get(),
        retrofit.get(),
        apiService.get(),
        scheduler.get(),
        apiClient.get());
  }

  /**
   * Only constructs the factory; no provider is read until get() runs.
   */
  public static AuthenticationApiFactory newFactory(
      ApiModule module,
      Provider<ApplicationInfo> dataSource,
      Provider<Retrofit> retrofit,
      Provider<NonceService> apiService,
      Provider<ServerKeyHolder> scheduler,
      Provider<ServerInfoService> apiClient) {
    return new AuthenticationApiFactory(
        module, dataSource, retrofit, apiService, scheduler, apiClient);
  }

  public static AuthenticationApi provideCertificate(
      ApiModule module,
      ApplicationInfo dataSource,
      Retrofit retrofit,
      NonceService apiService,
      ServerKeyHolder scheduler,
      ServerInfoService apiClient) {
    // The five arguments match provideUserClient's parameters by position, and since their types
    // all differ, a swap fails to compile. A null from the module throws NullPointerException with
    // this message instead of reaching the caller.
    return Preconditions.checkNotNull(module.provideUserClient(
        dataSource, retrofit, apiService, scheduler, apiClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
