package com.nortafen.sdk.residential

import android.content.Context
import com.nortafen.sdk.ApplicationInfo
import com.nortafen.sdk.Configuration
import com.nortafen.sdk.common.sync.ClearableDataStore
import com.nortafen.sdk.common.sync.DataStore
import com.nortafen.sdk.residential.auth.SessionAuthentication
import com.nortafen.sdk.support.persistence.DefaultSdkDataStore
import com.nortafen.sdk.support.lockdata.SdkDataStore
import dagger.BindsInstance
import dagger.Component
import dagger.Provides
import io.reactivex.Completable
import io.reactivex.Maybe
import javax.inject.Named

@Component(modules = [ResidentialSdkComponent.Module::class])
internal interface ResidentialSdkComponent {

    fun services(): UniKey.Services

    @Component.Builder
    interface Builder {
        fun context(@BindsInstance context: Context): Builder
        fun applicationInfo(@BindsInstance applicationInfo: ApplicationInfo): Builder
        fun configuration(@BindsInstance configuration: Configuration): Builder
        fun module(module: Module): Builder
        /**
         * The base URL is bound under the "baseUrl" qualifier, so injection points must use that
         * same name to receive it.
         */
        fun baseUrl(@Named("baseUrl") @BindsInstance baseUrl: String): Builder
        fun build(): ResidentialSdkComponent
    }

    @com.nortafen.sdk.residential.Module
    class Module(
        private val sessionAuthenticationDataStore: SdkDataStore?
    ) {
        @Provides
        fun provideSdkDataStore(defaultSdkDataStore: DefaultSdkDataStore): SdkDataStore {
            // A store passed into Module takes precedence. When it is null, the injected
            // DefaultSdkDataStore is used.
            return sessionAuthenticationDataStore ?: defaultSdkDataStore
        }

        @Provides
        fun provideSessionAuthenticationDataStore(
            dataStore: SdkDataStore,
        ): ClearableDataStore<SessionAuthentication> {
            // Every call delegates to the SdkDataStore's session-authentication methods, so this
            // adapter keeps no state of its own.
            return object : ClearableDataStore<SessionAuthentication> {
                override fun store(t: SessionAuthentication): Completable {
                    return dataStore.storeSessionAuthenticationCompletable(t)
                }

                override fun get(): Maybe<SessionAuthentication> {
                    return dataStore.getSessionAuthentication()
                }

                override fun clear() {
                    dataStore.clearSessionAuthentication()
                }
            }
        }

        @Provides
        fun provideSessionAuthenticationData(
            sessionAuthDataStore: ClearableDataStore<SessionAuthentication>,
        ): DataStore<SessionAuthentication> {
            // Consumers of the plain DataStore get this same object, so they share one backing
            // store with holders of the clearable view.
            return sessionAuthDataStore as DataStore<SessionAuthentication>
        }
    }
}
