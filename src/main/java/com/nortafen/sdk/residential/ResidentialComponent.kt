/*
 * Declares the dependency graph of the residential SDK and where its session authentication is
 * stored. The builder takes a context, application info, configuration, a base URL and a
 * ProtocolModule, and the graph hands out ResidentialSdk.ComponentHolder. ProtocolModule chooses
 * an SdkDataStore and wraps it as a SyncListener of SessionAuthentication. It then exposes that
 * wrapper again as a SyncedDataSource, so both views read and write through the chosen store.
 */
package com.nortafen.sdk.residential

import android.content.Context
import com.nortafen.sdk.ApplicationInfo
import com.nortafen.sdk.Configuration
import com.nortafen.sdk.common.sync.SyncListener
import com.nortafen.sdk.common.sync.SyncedDataSource
import com.nortafen.sdk.residential.auth.SessionAuthentication
import com.nortafen.sdk.support.lockdata.SdkDataStore
import com.nortafen.sdk.support.lockdata.Service2
import dagger.BindsInstance
import dagger.Component
import dagger.Provides
import io.reactivex.Completable
import io.reactivex.Maybe
import javax.inject.Named

@Component(modules = [ResidentialComponent.ProtocolModule::class])
internal interface ResidentialComponent {

    fun createSdkFacade(): ResidentialSdk.ComponentHolder

    @Component.Builder
    interface Builder {
        @BindsInstance fun context(context: Context): Builder
        @BindsInstance fun applicationInfo(applicationInfo: ApplicationInfo): Builder
        @BindsInstance fun configuration(configuration: Configuration): Builder
        /**
         * ProtocolModule's constructor takes an argument, so Dagger cannot create it. build()
         * therefore needs this setter to have been called.
         */
        fun protocolModule(protocolModule: ProtocolModule): Builder
        @BindsInstance fun baseUrl(@Named("baseUrl") baseUrl: String): Builder
        fun build(): ResidentialComponent
    }

    @dagger.Module
    class ProtocolModule(
        private val sessionAuthenticationDataStore: SdkDataStore?
    ) {
        @Provides
        fun provideDataStore(service2: Service2): SdkDataStore {
            // A store passed into ProtocolModule takes precedence. When it is null, the injected
            // Service2 is used.
            return sessionAuthenticationDataStore ?: service2
        }

        @Provides
        fun provideSyncListener(
            dataStore: SdkDataStore,
        ): SyncListener<SessionAuthentication> {
            // The wrapper maps write, observe and clear one to one onto the store's session
            // authentication calls and holds no state of its own. A new wrapper is built on every
            // call of provideSyncListener.
            return object : SyncListener<SessionAuthentication> {
                override fun write(t: SessionAuthentication): Completable {
                    return dataStore.storeSessionAuthenticationCompletable(t)
                }

                override fun observe(): Maybe<SessionAuthentication> {
                    return dataStore.getSessionAuthentication()
                }

                override fun clear() {
                    dataStore.clearSessionAuthentication()
                }
            }
        }

        /**
         * The cast only widens, because SyncListener extends SyncedDataSource, so it cannot fail
         * at run time.
         */
        @Provides
        fun provideSyncedDataSource(
            sessionAuthDataStore: SyncListener<SessionAuthentication>,
        ): SyncedDataSource<SessionAuthentication> {
            // Consumers of the plain SyncedDataSource get this same object, so they share one
            // backing store with holders of the clearable view.
            return sessionAuthDataStore as SyncedDataSource<SessionAuthentication>
        }
    }
}
