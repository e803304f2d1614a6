/*
 * Builds the Retrofit service interfaces the residential SDK uses to talk to the server.
 * provideUserClient derives an AuthenticationApi from the base Retrofit, using an OkHttp client
 * whose only interceptor is AuthInterceptor, and it takes no session data. The locks and lock
 * services are created through ResidentialSdk.ApiServiceProxy, which also receives the session
 * authentication source.
 */
package com.nortafen.sdk.residential.api

import com.nortafen.sdk.ApplicationInfo
import com.nortafen.sdk.common.sync.SyncedDataSource
import com.nortafen.sdk.residential.ResidentialSdk
import com.nortafen.sdk.residential.auth.Authenticator
import com.nortafen.sdk.residential.auth.SessionAuthentication
import com.nortafen.sdk.residential.auth.json.AuthenticationApi
import com.nortafen.sdk.residential.hardware.network.LockApi
import com.nortafen.sdk.residential.hardware.network.LockEventUploadJob
import com.nortafen.sdk.residential.key.network.LocksApi
import com.nortafen.sdk.residential.network.auth.ApplicationSigner
import com.nortafen.sdk.residential.network.auth.AuthInterceptor
import com.nortafen.sdk.residential.network.auth.NonceService
import com.nortafen.sdk.residential.network.auth.ServerInfoService
import com.nortafen.sdk.support.lockdata.ServerKeyHolder
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class ApiModule {

  fun provideUserClient(
      applicationInfo: ApplicationInfo,
      baseRetrofit: Retrofit,
      nonceClient: NonceService,
      certificateStore: ServerKeyHolder,
      serverInfoClient: ServerInfoService,
  ): AuthenticationApi {
    // This new OkHttpClient replaces the base Retrofit's client, so interceptors or timeouts
    // configured on that client do not apply to AuthenticationApi calls.
    val client = OkHttpClient.Builder()
        .addInterceptor(AuthInterceptor(ApplicationSigner(
            applicationInfo), serverInfoClient, nonceClient, certificateStore)).build()
    // newBuilder copies the base Retrofit's settings, so only the client differs and baseRetrofit
    // itself stays unchanged.
    val unauthRetrofit: Retrofit = baseRetrofit.newBuilder()
        .client(client)
        .build()
    return unauthRetrofit.create(AuthenticationApi::class.java)
  }

  fun providePermissionClient(
      baseRetrofit: Retrofit,
      nonceClient: NonceService,
      sessionAuthenticationDatStore: SyncedDataSource<SessionAuthentication>,
      authenticationService: Authenticator,
      serverInfoClient: ServerInfoService,
      certificateStore: ServerKeyHolder,
  ): LocksApi {
    // Differs from provideHardwareClient only in the interface class passed and in that method's
    // extra LockEventUploadJob step.
    return ResidentialSdk.ApiServiceProxy(
        baseRetrofit, LocksApi::class.java, nonceClient,
        authenticationService, serverInfoClient, certificateStore
    ).createService(sessionAuthenticationDatStore)
  }

  fun provideHardwareClient(
      baseRetrofit: Retrofit,
      nonceClient: NonceService,
      sessionAuthenticationDatStore: SyncedDataSource<SessionAuthentication>,
      authenticationService: Authenticator,
      serverInfoClient: ServerInfoService,
      certificateStore: ServerKeyHolder,
  ): LockApi {

    val client: LockApi = ResidentialSdk.ApiServiceProxy(
        baseRetrofit, LockApi::class.java, nonceClient,
        authenticationService, serverInfoClient, certificateStore
    ).createService(sessionAuthenticationDatStore)
    // Every call of this method also passes the new client to LockEventUploadJob.setApiService, so
    // a caller that only wants a LockApi still triggers that step.
    LockEventUploadJob.setApiService(client)
    return client
  }
}
