package com.nortafen.sdk.residential.dagger

import com.nortafen.sdk.ApplicationInfo
import com.nortafen.sdk.common.sync.DataStore
import com.nortafen.sdk.residential.UniKey
import com.nortafen.sdk.residential.auth.AuthenticationService
import com.nortafen.sdk.residential.auth.SessionAuthentication
import com.nortafen.sdk.residential.auth.network.UserClient
import com.nortafen.sdk.residential.hardware.network.HardwareClient
import com.nortafen.sdk.residential.hardware.network.LockEventUploadJob
import com.nortafen.sdk.residential.key.network.PermissionClient
import com.nortafen.sdk.residential.network.auth.ApplicationSigner
import com.nortafen.sdk.residential.network.auth.AuthInterceptor
import com.nortafen.sdk.residential.network.authorization.NonceClient
import com.nortafen.sdk.residential.network.authorization.ServerInfoClient
import com.nortafen.sdk.support.persistence.UniKeyCertificateStore
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class ResidentialApiClientModule {

  fun provideUserClient(
      applicationInfo: ApplicationInfo,
      baseRetrofit: Retrofit,
      nonceClient: NonceClient,
      certificateStore: UniKeyCertificateStore,
      serverInfoClient: ServerInfoClient,
  ): UserClient {
    // The user client gets its own OkHttp client carrying only the application-signing
    // interceptor, so its requests are signed per app without needing a logged-in session.
    val client = OkHttpClient.Builder()
        .addInterceptor(AuthInterceptor(ApplicationSigner(
            applicationInfo), serverInfoClient, nonceClient, certificateStore)).build()
    // newBuilder keeps the base Retrofit's settings and swaps in the client above, leaving the
    // shared base instance unchanged.
    val unauthRetrofit: Retrofit = baseRetrofit.newBuilder()
        .client(client)
        .build()
    return unauthRetrofit.create(UserClient::class.java)
  }

  fun providePermissionClient(
      baseRetrofit: Retrofit,
      nonceClient: NonceClient,
      sessionAuthenticationDatStore: DataStore<SessionAuthentication>,
      authenticationService: AuthenticationService,
      serverInfoClient: ServerInfoClient,
      certificateStore: UniKeyCertificateStore,
  ): PermissionClient {
    // Unlike the user client, this one is built from the stored session authentication, so each
    // call depends on the session held in the data store.
    return UniKey.AuthenticatedClient(
        baseRetrofit, PermissionClient::class.java, nonceClient,
        authenticationService, serverInfoClient, certificateStore
    ).get(sessionAuthenticationDatStore)
  }

  fun provideHardwareClient(
      baseRetrofit: Retrofit,
      nonceClient: NonceClient,
      sessionAuthenticationDatStore: DataStore<SessionAuthentication>,
      authenticationService: AuthenticationService,
      serverInfoClient: ServerInfoClient,
      certificateStore: UniKeyCertificateStore,
  ): HardwareClient {

    val client: HardwareClient = UniKey.AuthenticatedClient(
        baseRetrofit, HardwareClient::class.java, nonceClient,
        authenticationService, serverInfoClient, certificateStore
    ).get(sessionAuthenticationDatStore)
    // The upload job is handed the same client that is returned, so it is set as a side effect
    // each time this provider runs and later calls replace it.
    LockEventUploadJob.setApiService(client)
    return client
  }
}
