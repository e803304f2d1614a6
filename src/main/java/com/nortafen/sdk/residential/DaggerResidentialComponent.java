/*
 * Wires the residential SDK's object graph. A builder collects the context, configuration, base
 * URL, application info and protocol module, checks that each is set, and the constructor runs
 * initialize. initialize builds provider chains in dependency order, so later factories receive
 * providers assigned earlier. Some providers are wrapped in SingleCheck or DoubleCheck and cache
 * their first result, so Retrofit, Moshi, the services, the data store and the sync objects are
 * shared. createSdkFacade then resolves an authenticator, a hardware manager and a key manager
 * through private helpers and bundles them in a ComponentHolder.
 */
package com.nortafen.sdk.residential;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.Moshi;
import com.nortafen.sdk.ApplicationInfo;
import com.nortafen.sdk.Configuration;
import com.nortafen.sdk.commercial.network.AccountDataProvider;
import com.nortafen.sdk.commercial.network.AccountDataProvider_Factory;
import com.nortafen.sdk.commercial.account.AccountStorage;
import com.nortafen.sdk.commercial.account.AccountStorage_Factory;
import com.nortafen.sdk.common.provider.DeviceClientFactory;
import com.nortafen.sdk.common.provider.DeviceInfoFactory;
import com.nortafen.sdk.common.provider.MoshiFactory;
import com.nortafen.sdk.common.provider.PreferencesFactory;
import com.nortafen.sdk.common.provider.PreferencesStoreFactory;
import com.nortafen.sdk.common.provider.RetrofitFactory;
import com.nortafen.sdk.common.di.provider.DeviceServiceFactory;
import com.nortafen.sdk.common.di.provider.MainThreadCallbackFactory;
import com.nortafen.sdk.common.di.provider.UserServiceFactory;
import com.nortafen.sdk.common.sync.SyncListener;
import com.nortafen.sdk.common.sync.SyncedDataSource;
import com.nortafen.sdk.residential.api.ApiModule;
import com.nortafen.sdk.residential.api.AuthenticationApiFactory;
import com.nortafen.sdk.residential.api.LockApiFactory;
import com.nortafen.sdk.residential.api.LocksApiFactory;
import com.nortafen.sdk.residential.auth.Authenticator;
import com.nortafen.sdk.residential.auth.AuthenticatorFactory;
import com.nortafen.sdk.residential.auth.SessionAuthentication;
import com.nortafen.sdk.residential.auth.json.AuthenticationApi;
import com.nortafen.sdk.residential.hardware.HardwareManager;
import com.nortafen.sdk.residential.hardware.HardwareManagerFactory;
import com.nortafen.sdk.residential.hardware.network.LockApi;
import com.nortafen.sdk.residential.hardware.enrollment.KeyProviderFactory;
import com.nortafen.sdk.residential.key.KeyManager;
import com.nortafen.sdk.residential.key.KeyManagerFactory;
import com.nortafen.sdk.residential.key.LegacyKeyStore;
import com.nortafen.sdk.residential.key.network.LocksApi;
import com.nortafen.sdk.residential.network.auth.NonceService;
import com.nortafen.sdk.residential.network.auth.ServerInfoService;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;
import com.nortafen.sdk.support.lockdata.ServerKeyHolderFactory;
import com.nortafen.sdk.support.lockdata.Service2;
import com.nortafen.sdk.support.lockdata.ServiceFactory;
import com.nortafen.sdk.support.lockdata.StorageRepositoryFactory;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.crypto.CryptoUtils;
import com.nortafen.sdk.support.protocol.crypto.CryptoUtilsFactory;
import com.nortafen.sdk.support.protocol.model.ModelFactory;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;
import com.nortafen.sdk.support.protocol.model.commands.EntityFactory;
import com.nortafen.sdk.support.crypto.SecretBuilderFactory;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Fields are assigned only in initialize and never reassigned. Factories without a caching wrapper
 * produce a new object on each get.
 */
public final class DaggerResidentialComponent implements ResidentialComponent {
    /**
     * A DoubleCheck provider, so hardwareComponent and the model factory see one LockModelRecord.
     */
    private javax.inject.Provider<LockModelRecord> certificateProvider;
    private SecretBuilderFactory transportFactory;
    /**
     * Kept unwrapped and later passed to the hardware manager as a raw Provider, so each get
     * yields a new model.
     */
    private ModelFactory modelFactory;
    private javax.inject.Provider<LocksApi> locksApiProvider;
    /**
     * Plain copies of the builder's context and configuration, used directly by the private
     * helpers instead of through providers.
     */
    private Context context;
    private Configuration configuration;
    private javax.inject.Provider<ApplicationInfo> applicationInfoProvider;
    private javax.inject.Provider<Moshi> moshiProvider;
    private javax.inject.Provider<String> baseUrlProvider;
    private javax.inject.Provider<Retrofit> retrofitProvider;
    private javax.inject.Provider<NonceService> nonceServiceProvider;
    private javax.inject.Provider<Context> contextProvider;
    private PreferencesFactory preferencesFactory;
    private PreferencesStoreFactory preferencesStoreFactory;
    private javax.inject.Provider<ServerKeyHolder> serverKeyHolderProvider;
    private javax.inject.Provider<ServerInfoService> serverInfoServiceProvider;
    private javax.inject.Provider<AuthenticationApi> authenticationApiProvider;
    private AccountStorage_Factory accountStorageFactory;
    private AccountDataProvider_Factory accountDataProviderFactory;
    private DeviceClientFactory deviceClientFactory;
    private StorageRepositoryFactory storageRepositoryFactory;
    private javax.inject.Provider<Service2> service2Provider;
    private javax.inject.Provider<SdkDataStore> sdkDataStoreProvider;
    private javax.inject.Provider<SyncListener<SessionAuthentication>> syncListenerProvider;
    private javax.inject.Provider<SyncedDataSource<SessionAuthentication>> syncedDataSourceProvider;
    private AuthenticatorFactory authenticatorFactory;
    private javax.inject.Provider<LockApi> lockApiProvider;
    private javax.inject.Provider<CallbackDispatcher> callbackDispatcherProvider;
    private KeyProviderFactory lockRepositoryFactory;
    private javax.inject.Provider<CryptoUtils> cryptoUtilsProvider;

    /**
     * All wiring happens before the component is returned, so no provider is used half built.
     */
    private DaggerResidentialComponent(ComponentBuilder builder) {
        initialize(builder);
    }

    /**
     * Returns a fresh builder; missing required values are reported only when build is called.
     */
    public static ResidentialComponent.Builder builder() {
        return new ComponentBuilder();
    }

    /**
     * Builds an Authenticator from the cached authentication API and the shared sync listener,
     * plus device info from a static call. It calls newInstance directly on each call rather than
     * going through authenticatorFactory.
     */
    private Authenticator authenticator() {
        return AuthenticatorFactory.newInstance(authenticationApiProvider.get(), DeviceInfoFactory.provideDeviceInfo(), syncListenerProvider.get());
    }

    /**
     * Asks PreferencesFactory for the preferences on every call; nothing is cached in the
     * component.
     */
    private SharedPreferences createSettings() {
        return PreferencesFactory.providePreferences(context);
    }

    /**
     * A new AccountStorage is built on each call, on top of freshly fetched preferences.
     */
    private AccountStorage accountStorage() {
        return new AccountStorage(context, createSettings());
    }

    /**
     * Wraps a newly built AccountStorage, so each call gets a provider over separate storage
     * objects.
     */
    private AccountDataProvider getCommercialClient() {
        return AccountDataProvider_Factory.newInstance(accountStorage());
    }

    /**
     * Chain built on each call: preferences, then AccountStorage, then AccountDataProvider, then
     * this key store.
     */
    private LegacyKeyStore legacyKeyStore() {
        return new LegacyKeyStore(context, getCommercialClient());
    }

    /**
     * Collects the shared data store, lock API, dispatcher, Moshi and LockModelRecord. It passes
     * modelFactory as a Provider, so the hardware manager can create models on demand, and a newly
     * built legacy key store.
     */
    private HardwareManager hardwareComponent() {
        return HardwareManagerFactory.newInstance(context, configuration, sdkDataStoreProvider.get(), lockApiProvider.get(),
                callbackDispatcherProvider.get(), (javax.inject.Provider) modelFactory, certificateProvider.get(), legacyKeyStore(),
                moshiProvider.get());
    }

    /**
     * Key manager over the shared data store and the cached locks API.
     */
    private KeyManager keyManager() {
        return KeyManagerFactory.newInstance(sdkDataStoreProvider.get(), locksApiProvider.get());
    }

    /**
     * Order matters: create captures the current field values, so a provider passed before it is
     * assigned would be null. For example, retrofitProvider needs moshiProvider and
     * baseUrlProvider first, and modelFactory needs transportFactory.
     */
    private void initialize(final ComponentBuilder builder) {
        // InstanceFactory returns the builder's object unchanged on every get.
        this.applicationInfoProvider = dagger.internal.InstanceFactory.create(builder.applicationInfo);
        // SingleCheck caches the first Moshi. Under a race on the first call it may build more
        // than one, whereas DoubleCheck locks to guarantee one.
        this.moshiProvider = dagger.internal.SingleCheck.provider(MoshiFactory.create());
        this.baseUrlProvider = dagger.internal.InstanceFactory.create(builder.baseUrl);
        // One Retrofit built from the shared Moshi and base URL backs the nonce, server-info,
        // authentication, lock and locks services.
        this.retrofitProvider = dagger.internal.SingleCheck.provider(RetrofitFactory.create(moshiProvider, baseUrlProvider));
        this.nonceServiceProvider = dagger.internal.SingleCheck.provider(DeviceServiceFactory.create(retrofitProvider));
        this.contextProvider = dagger.internal.InstanceFactory.create(builder.context);
        // Unscoped, so each get looks the preferences up again; it is shared by the preferences
        // store and account storage factories.
        this.preferencesFactory = PreferencesFactory.create(contextProvider);
        this.preferencesStoreFactory = PreferencesStoreFactory.create(preferencesFactory);
        // A DoubleCheck holder, so exactly one instance reaches the authentication, lock, locks
        // and key-provider wiring, even across threads.
        this.serverKeyHolderProvider = dagger.internal.DoubleCheck.provider(ServerKeyHolderFactory.newInstance(preferencesStoreFactory));
        this.serverInfoServiceProvider = dagger.internal.SingleCheck.provider(UserServiceFactory.create(retrofitProvider));
        // builder.apiModule is never null here because build supplies a default ApiModule when
        // none was set.
        this.authenticationApiProvider = dagger.internal.SingleCheck.provider(AuthenticationApiFactory.newFactory(builder.apiModule,
                applicationInfoProvider, retrofitProvider, nonceServiceProvider, serverKeyHolderProvider,
                serverInfoServiceProvider));
        // The account chain stays unscoped: each get builds new AccountStorage and
        // AccountDataProvider objects.
        this.accountStorageFactory = AccountStorage_Factory.create(contextProvider, preferencesFactory);
        this.accountDataProviderFactory = AccountDataProvider_Factory.create(accountStorageFactory);
        // The data-provider factory is passed as a raw Provider to match the parameter type of
        // DeviceClientFactory.create.
        this.deviceClientFactory = DeviceClientFactory.create(contextProvider, (javax.inject.Provider) accountDataProviderFactory);
        this.storageRepositoryFactory = StorageRepositoryFactory.newInstance(deviceClientFactory, contextProvider);
        // The DoubleCheck wrapper is applied here and to the other shared stores, and the
        // remaining bindings use SingleCheck.
        this.service2Provider = dagger.internal.DoubleCheck.provider(ServiceFactory.create(accountStorageFactory, storageRepositoryFactory));
        // The data store comes from the caller's protocol module applied to the shared Service2,
        // and is then cached.
        this.sdkDataStoreProvider = dagger.internal.SingleCheck.provider(ProtocolCallbackFactory.create(builder.protocolModule, service2Provider));
        // The sync listener is derived from that cached data store; the authenticator and the
        // synced data source share it.
        this.syncListenerProvider = dagger.internal.SingleCheck.provider(SyncedStoreFactory.create(builder.protocolModule, sdkDataStoreProvider));
        // Copied here, after the provider chains, for the private helpers, which read these fields
        // directly.
        this.context = builder.context;
        this.configuration = builder.configuration;
        // Wraps the shared sync listener; the lock and locks APIs receive it together with
        // authenticatorFactory.
        this.syncedDataSourceProvider = dagger.internal.SingleCheck.provider(SyncedDataSourceFactory.create(builder.protocolModule, syncListenerProvider));
        // Unscoped, so every get yields a new Authenticator over the same cached dependencies.
        this.authenticatorFactory = AuthenticatorFactory.create(authenticationApiProvider, DeviceInfoFactory.create(), syncListenerProvider);
        // The lock API is built from the same Retrofit, services, key holder and session source as
        // the locks API below.
        this.lockApiProvider = dagger.internal.SingleCheck.provider(LockApiFactory.newFactory(builder.apiModule, retrofitProvider,
                nonceServiceProvider, syncedDataSourceProvider, authenticatorFactory, serverInfoServiceProvider,
                serverKeyHolderProvider));
        // One dispatcher for the whole graph, locked by DoubleCheck, so all consumers post through
        // the same main-looper Handler.
        this.callbackDispatcherProvider = dagger.internal.DoubleCheck.provider(MainThreadCallbackFactory.create());
        // Unscoped key provider over the shared data store, lock API and server key holder; it
        // must exist before transportFactory and modelFactory use it.
        this.lockRepositoryFactory = KeyProviderFactory.create(sdkDataStoreProvider, lockApiProvider, serverKeyHolderProvider);
        this.cryptoUtilsProvider = dagger.internal.DoubleCheck.provider(CryptoUtilsFactory.getInstance());
        this.certificateProvider = dagger.internal.DoubleCheck.provider(EntityFactory.create());
        // Depends on lockRepositoryFactory and cryptoUtilsProvider, both assigned above, and is
        // itself unscoped.
        this.transportFactory = SecretBuilderFactory.create((javax.inject.Provider) lockRepositoryFactory, cryptoUtilsProvider, sdkDataStoreProvider);
        // Assigned last among the model chain because it needs transportFactory and
        // certificateProvider.
        this.modelFactory = ModelFactory.create((javax.inject.Provider) lockRepositoryFactory, cryptoUtilsProvider,
                callbackDispatcherProvider, (javax.inject.Provider) certificateProvider, transportFactory, sdkDataStoreProvider);
        // Mirrors lockApiProvider with LocksApiFactory; keyManager resolves it.
        this.locksApiProvider = dagger.internal.SingleCheck.provider(LocksApiFactory.newFactory(builder.apiModule, retrofitProvider,
                nonceServiceProvider, syncedDataSourceProvider, authenticatorFactory, serverInfoServiceProvider,
                serverKeyHolderProvider));
    }

    /**
     * Each call resolves the helpers again: the cached providers return their stored objects,
     * while the objects the helpers construct are built anew.
     */
    @Override
    public ResidentialSdk.ComponentHolder createSdkFacade() {
       return new ResidentialSdk.ComponentHolder(authenticator(), hardwareComponent(), keyManager());
    }

    /**
     * Collects the required inputs. Setters reject null at once with NullPointerException, and
     * build rejects unset values with IllegalStateException.
     */
    private static final class ComponentBuilder implements ResidentialComponent.Builder {

        private ApiModule apiModule;
        private ResidentialComponent.ProtocolModule protocolModule;
        private Context context;
        private Configuration configuration;
        private String baseUrl;
        private ApplicationInfo applicationInfo;

        /**
         * The interface methods forward to the concrete setters, which return ComponentBuilder and
         * keep the chain typed.
         */
        @Override
        public ResidentialComponent.Builder context(Context context) {
            return setContext(context);
        }

        @Override
        public ResidentialComponent.Builder applicationInfo(ApplicationInfo applicationInfo) {
            return setApplicationInfo(applicationInfo);
        }

        @Override
        public ResidentialComponent.Builder configuration(Configuration configuration) {
            return setConfiguration(configuration);
        }

        @Override
        public ResidentialComponent.Builder protocolModule(ResidentialComponent.ProtocolModule protocolModule) {
            return setProtocolModule(protocolModule);
        }

        @Override
        public ResidentialComponent.Builder baseUrl(String baseUrl) {
            return setBaseUrl(baseUrl);
        }

        /**
         * Checks in order: the protocol module first, then context, configuration, base URL and
         * application info. With none of them set, only the protocol-module message appears; a
         * missing base URL alone gives "java.lang.String must be set".
         */
        @Override
        public ResidentialComponent build() {
            // The API module is the one optional input and falls back to a default instance.
            if (this.apiModule == null) {
                this.apiModule = new ApiModule();
            }
            if (this.protocolModule == null) {
                throw new IllegalStateException(ResidentialComponent.ProtocolModule.class.getCanonicalName() + " must be set");
            }
            if (this.context == null) {
                throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
            }
            if (this.configuration == null) {
                throw new IllegalStateException(Configuration.class.getCanonicalName() + " must be set");
            }
            if (this.baseUrl == null) {
                throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
            }
            if (this.applicationInfo == null) {
                throw new IllegalStateException(ApplicationInfo.class.getCanonicalName() + " must be set");
            }
            return new DaggerResidentialComponent(this);
        }

        /**
         * Each setter checks for null immediately, so a null fails at the call site and not later
         * in build.
         */
        public ComponentBuilder setContext(Context context) {
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        public ComponentBuilder setConfiguration(Configuration configuration) {
            this.configuration = Preconditions.checkNotNull(configuration);
            return this;
        }

        public ComponentBuilder setBaseUrl(String baseUrl) {
            this.baseUrl = Preconditions.checkNotNull(baseUrl);
            return this;
        }

        public ComponentBuilder setApplicationInfo(ApplicationInfo applicationInfo) {
            this.applicationInfo = Preconditions.checkNotNull(applicationInfo);
            return this;
        }

        public ComponentBuilder setProtocolModule(ResidentialComponent.ProtocolModule protocolModule) {
            this.protocolModule = Preconditions.checkNotNull(protocolModule);
            return this;
        }
    }
}
