package com.nortafen.kevo.injection;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.nortafen.kevo.activities.MainActivity;
import com.nortafen.kevo.activities.MarketingActivity;
import com.nortafen.kevo.activities.SecurityQuestionsActivity;
import com.nortafen.kevo.activities.WelcomeActivity;
import com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupActivity;
import com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragment;
import com.nortafen.kevo.help.SelectInstallationGuideActivity;
import com.nortafen.kevo.di.sdk.LockManagerModule;
import com.nortafen.kevo.di.sdk.SdkClientProviderFactory;
import com.nortafen.kevo.lockdetail.LockDetailActivity;
import com.nortafen.kevo.lockdetail.dashboard.LockDashboard;
import com.nortafen.kevo.lockdetail.ekeys.LockEkeysFragment;
import com.nortafen.kevo.lockdetail.settings.ResetLockCalibrationActivity;
import com.nortafen.kevo.locklist.LockListFragment;
import com.nortafen.kevo.lockupdate.LockUpdateActivity;
import com.nortafen.kevo.network.GcmIntentService;
import com.nortafen.kevo.splash.SplashActivity;
import com.nortafen.kevo.user.LoginFragment;
import com.nortafen.support.apiandroidclient.model.DeviceInfo;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import javax.inject.Provider;

/**
 * Application-wide dependency graph; builds the subcomponents for activities, fragments and services.
 */
public final class AppComponentImpl implements AppComponent {
  private Provider<com.nortafen.kevo.factories.SyncManager> syncManagerProvider;

  private Provider<com.nortafen.sdk.support.protocol.crypto.CryptoUtils> protocolProvider;

  private HardwareProtocolFactory protocolModelFactory;

  private Provider<com.squareup.moshi.s> moshiProvider;

  private SharedPreferencesFactory preferencesModule;

  private com.nortafen.sdk.commercial.account.AccountStorage_Factory commercialStore;

  private com.nortafen.sdk.commercial.network.AccountDataProvider_Factory commercialNetwork;

  private ServerApiFactory networkModule;

  private com.nortafen.sdk.support.lockdata.StorageRepositoryFactory sessionFactory;

  private com.nortafen.sdk.support.lockdata.PreferenceStoreFactory authModule;

  private Provider<com.nortafen.sdk.support.lockdata.SessionStore> sessionStoreProvider;

  private com.nortafen.kevo.lockstate.CommercialRepository_Factory lockRepository;

  private com.nortafen.sdk.support.session.SessionRefresher_Factory sessionRefresherFactory;

  private com.nortafen.sdk.support.protocol.model.ModelFactory protocolModel;

  private Provider<com.nortafen.sdk.support.lockdata.DeviceInfoStore> deviceInfoProvider;

  private ResourcesFactory settingsModule;

  private SdkClientProviderFactory bleModule;

  private com.nortafen.kevo.serverlocksync.lockmodel.CurrentLockModelFactory currentLockModelFactory;

  private Provider<com.nortafen.sdk.support.protocol.model.commands.Command> lockModelProvider;

  private Provider<com.nortafen.sdk.support.protocol.model.commands.Command[]> lockModelsProvider;

  private MovementSensorSourceFactory lockModelsHolder;

  private Provider<com.nortafen.kevo.notification.PersistentNotificationBuilder> accountProvider;

  private BluetoothServiceFactory bluetoothServiceFactory;

  private Provider<com.nortafen.sdk.support.bluetooth.service.BluetoothServiceController> bluetoothServiceProvider;

  private Provider<com.nortafen.kevo.factories.LockEventBroadcaster> analyticsProvider;

  private com.nortafen.kevo.user.AuthenticationModule_ProvideAuthStoreFactory sessionClientFactory;

  private Context context;

  private Provider<com.nortafen.kevo.network.LogoutHandler> logoutProvider;

  private SplashResourcesFactory splashResourcesFactory;

  private HardwareSelectionAdapterFactory lockSetupModule;

  private Provider<com.nortafen.kevo.locksetup.lockmodelselect.SharedPrefsHardwareSelectionStore> lockModelSelectProvider;

  private com.nortafen.kevo.user.AuthenticationModule userStore;

  private LockManagerModule bleStore;

  private Provider<SelectInstallationGuideModule.SelectInstallationGuideSubcomponent.SelectInstallationGuideSubcomponentBuilder> selectGuideInjectorFactory;

  private Provider<LockSetupModule.SubcomponentBuilder.SubcomponentBuilderBase> lockSetupInjectorFactory;

  private Provider<UserFragmentModule.UserFragmentSubcomponent.UserFragmentSubcomponentBuilder> userSettingsInjectorFactory;

  private Provider<LoginFragmentModule.LoginFragmentSubcomponent.LoginFragmentSubcomponentBuilder> loginInjectorFactory;

  private Provider<LockUpdateModule.SubcomponentBuilder.SubcomponentBuilderBase> lockUpdateInjectorFactory;

  private Provider<GatewayEnrollModule.SubcomponentBuilder.SubcomponentBuilderBase> gatewaySetupInjectorFactory;

  private Provider<PairingRPUFragmentModule.PairingRPUFragmentSubcomponent.PairingRPUFragmentSubcomponentBuilder> pairingRpuInjectorFactory;

  private Provider<LockEkeysModule.SubcomponentBuilder.SubcomponentBuilderBase> lockEkeysInjectorFactory;

  private Provider<LockUpdateFragmentModule.LockUpdateFragmentSubcomponent.LockUpdateFragmentSubcomponentBuilder> lockUpdateFragmentInjectorFactory;

  private Provider<BluetoothServiceModule.BluetoothServiceSubcomponent.BluetoothServiceSubcomponentBuilder> bluetoothServiceInjectorFactory;

  private Provider<GatewayEnrollFragmentModule.GatewayEnrollFragmentSubcomponent.GatewayEnrollFragmentSubcomponentBuilder> gatewayFragmentInjectorFactory;

  private ProtocolCallbackFactory clientConfig;

  private Provider<Context> contextProvider;

  private AndroidFragmentManagerFactory storeModule;

  private Provider<com.nortafen.kevo.serverlocksync.lockhistory.data.local.LockHistoryLocalDataSource> lockHistoryLocalProvider;

  private Provider<com.nortafen.kevo.serverlocksync.lockhistory.data.repository.LockHistoryRepository> lockHistoryRepositoryProvider;

  private Provider<com.nortafen.kevo.serverlocksync.lockhistory.sync.LockHistorySync> lockHistorySyncProvider;

  private Provider<com.nortafen.kevo.serverlocksync.lockmodel.data.local.LockModelLocalDataSource> lockModelLocalProvider;

  private Provider<com.nortafen.kevo.serverlocksync.lockmodel.data.remote.LockModelRemoteDataSource> lockModelRemoteProvider;

  private Provider<com.nortafen.kevo.serverlocksync.lockmodel.data.repository.LockModelRepository> lockModelRepositoryProvider;

  private Provider<com.nortafen.kevo.lockmodel.sync.LockModelSync> lockModelSyncProvider;

  private GatewayStorageFactory gatewayStorageFactory;

  private Provider<com.nortafen.sdk.support.lockdata.GatewayRepository> gatewayRepositoryProvider;

  /**
   * All wiring happens once, in the constructor. The component is complete as soon as build()
   * returns.
   */
  private AppComponentImpl(AppComponentBuilder builder) {
    initialize(builder);
  }

  /**
   * Entry point; setContext must be called before build().
   */
  public static AppComponent.Builder builder() {
    return new AppComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
    // Builds the class-to-builder map that the dispatching injectors look up by the concrete class
    // of the object being injected. It holds eleven entries, matching the size passed to
    // newMapBuilder; adding a binding without raising that number only costs a resize. Each value
    // is a Provider, so every lookup gets a fresh subcomponent builder rather than a shared one.
    // The raw Provider casts are needed because each field is typed to its own builder class,
    // while the map value type is the common AndroidInjector.Factory. A class must appear at most
    // once, since MapBuilder keys are unique.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(11).put(SelectInstallationGuideActivity.class, (Provider) selectGuideInjectorFactory).put(com.nortafen.kevo.locksetup.EnrollVideoFragment.class, (Provider) lockSetupInjectorFactory).put(com.nortafen.kevo.user.RegisterFragment.class, (Provider) userSettingsInjectorFactory).put(LoginFragment.class, (Provider) loginInjectorFactory).put(LockUpdateActivity.class, (Provider) lockUpdateInjectorFactory).put(com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment.class, (Provider) gatewaySetupInjectorFactory).put(PairingRPUFragment.class, (Provider) pairingRpuInjectorFactory).put(LockEkeysFragment.class, (Provider) lockEkeysInjectorFactory).put(com.nortafen.kevo.lockupdate.LockUpgradeFragment.class, (Provider) lockUpdateFragmentInjectorFactory).put(com.nortafen.sdk.support.bluetooth.service.Machine.class, (Provider) bluetoothServiceInjectorFactory).put(com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment.class, (Provider) gatewayFragmentInjectorFactory).build();
  }

  private DispatchingAndroidInjector<Activity> activityInjector() {
    // A new map and a new dispatcher are built on every call. The same eleven entries back the
    // activity, fragment and receiver injectors, so the type parameter alone decides which classes
    // a caller can actually pass in. The three empty maps mean there are no string-keyed bindings
    // and no extra factories.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(injectorFactories(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<Fragment> fragmentInjector() {
    // Shares the same class-keyed bindings as activityInjector; only the fragment type bound here
    // differs.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(injectorFactories(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
    // Shares the same class-keyed bindings as activityInjector; a receiver class with no entry in
    // that map has no binding to dispatch to.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(injectorFactories(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
  }

  /**
   * Not cached; each call asks the factory again for an ApiClient.
   */
  private com.nortafen.support.apiandroidclient.ApiClient apiClient() {
    return ApiClientFactory.provideApiClientInstance(context);
  }

  /**
   * Called by many injectors below. Each call goes back to the factory with the same application
   * context.
   */
  private android.support.v4.a.d localBroadcastManager() {
    return AndroidFragmentManagerFactory.provideFragmentManagerInstance(context);
  }

  private SharedPreferences sharedPreferences() {
    return SharedPreferencesFactory.providePreferencesInstance(context);
  }

  /**
   * Builds a new AccountStorage on every call, reading the shared preferences again each time.
   */
  private com.nortafen.sdk.commercial.account.AccountStorage commercialStoreInstance() {
    return new com.nortafen.sdk.commercial.account.AccountStorage(context, sharedPreferences());
  }

  private com.nortafen.sdk.commercial.network.AccountDataProvider commercialNetworkInstance() {
    return com.nortafen.sdk.commercial.network.AccountDataProvider_Factory.newInstance(commercialStoreInstance());
  }

  private com.nortafen.sdk.support.lockdata.StorageRepository deviceSetup() {
    return new com.nortafen.sdk.support.lockdata.StorageRepository(networkModule, context);
  }

  /**
   * Each call builds a new CommercialRepository with its own AccountStorage, AccountDataProvider
   * and StorageRepository. Only the Moshi instance and the session store are shared, because those
   * come from cached providers.
   */
  private com.nortafen.kevo.lockstate.CommercialRepository lockSyncService() {
    return new com.nortafen.kevo.lockstate.CommercialRepository(moshiProvider.get(), commercialStoreInstance(), commercialNetworkInstance(), deviceSetup(), sessionStoreProvider.get(), context);
  }

  /**
   * DoubleCheck.lazy defers creating the protocol callback until the helper first asks for it.
   */
  private LockRepositoryHelper lockRepositoryHelper() {
    return new LockRepositoryHelper(deviceInfoProvider.get(), analyticsProvider.get(), DoubleCheck.lazy(clientConfig), new com.nortafen.kevo.network.NetworkStatus(), lockSyncService(), accountProvider.get());
  }

  /**
   * Every call creates a new LockClient together with a new NetworkStatus. Callers that need the
   * same client must keep the instance they were given.
   */
  private com.nortafen.sdk.support.lockdata.LockClient bluetoothCommands() {
    return SdkClientProviderFactory.provideSdkClientInstance(bleStore, context, new com.nortafen.kevo.network.NetworkStatus());
  }

  /**
   * Each call creates a fresh hardware object and a fresh LockModelRecord, so different consumers
   * never share one.
   */
  private com.nortafen.sdk.support.protocol.model.commands.LockModelRecord protocolModelInstance() {
    return HardwareProtocolFactory.provideProtocol(HardwareFactory.createHardwareChecked());
  }

  private DeviceInfo deviceInfo() {
    return AppComponent.DeviceInfoModule.provideDeviceInfo(deviceInfoProvider.get());
  }

  /**
   * The order of the assignments below is a dependency order. Every factory captures the provider
   * fields it is given at the moment it is created, so a field must be assigned before any later
   * line passes it on. Moving a line above the assignment of something it uses would hand that
   * factory a null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponentBuilder builder) {
    // The eleven anonymous providers below only return new builder instances. They read no other
    // field, which is why they can be set up before context and everything else.
    this.selectGuideInjectorFactory = new Provider<SelectInstallationGuideModule.SelectInstallationGuideSubcomponent.SelectInstallationGuideSubcomponentBuilder>() {
      @Override
      public SelectInstallationGuideModule.SelectInstallationGuideSubcomponent.SelectInstallationGuideSubcomponentBuilder get() {
        return new SelectGuideBuilder();
      }
    };
    this.lockSetupInjectorFactory = new Provider<LockSetupModule.SubcomponentBuilder.SubcomponentBuilderBase>() {
      @Override
      public LockSetupModule.SubcomponentBuilder.SubcomponentBuilderBase get() {
        return new LockSetupBuilder();
      }
    };
    this.userSettingsInjectorFactory = new Provider<UserFragmentModule.UserFragmentSubcomponent.UserFragmentSubcomponentBuilder>() {
      @Override
      public UserFragmentModule.UserFragmentSubcomponent.UserFragmentSubcomponentBuilder get() {
        return new UserSettingsBuilder();
      }
    };
    this.loginInjectorFactory = new Provider<LoginFragmentModule.LoginFragmentSubcomponent.LoginFragmentSubcomponentBuilder>() {
      @Override
      public LoginFragmentModule.LoginFragmentSubcomponent.LoginFragmentSubcomponentBuilder get() {
        return new LoginBuilder();
      }
    };
    this.lockUpdateInjectorFactory = new Provider<LockUpdateModule.SubcomponentBuilder.SubcomponentBuilderBase>() {
      @Override
      public LockUpdateModule.SubcomponentBuilder.SubcomponentBuilderBase get() {
        return new LockUpdateActivityBuilder();
      }
    };
    this.gatewaySetupInjectorFactory = new Provider<GatewayEnrollModule.SubcomponentBuilder.SubcomponentBuilderBase>() {
      @Override
      public GatewayEnrollModule.SubcomponentBuilder.SubcomponentBuilderBase get() {
        return new GatewayEnrollFragmentBuilder();
      }
    };
    this.pairingRpuInjectorFactory = new Provider<PairingRPUFragmentModule.PairingRPUFragmentSubcomponent.PairingRPUFragmentSubcomponentBuilder>() {
      @Override
      public PairingRPUFragmentModule.PairingRPUFragmentSubcomponent.PairingRPUFragmentSubcomponentBuilder get() {
        return new PairingRpuBuilder();
      }
    };
    this.lockEkeysInjectorFactory = new Provider<LockEkeysModule.SubcomponentBuilder.SubcomponentBuilderBase>() {
      @Override
      public LockEkeysModule.SubcomponentBuilder.SubcomponentBuilderBase get() {
        return new LockEkeysBuilder();
      }
    };
    this.lockUpdateFragmentInjectorFactory = new Provider<LockUpdateFragmentModule.LockUpdateFragmentSubcomponent.LockUpdateFragmentSubcomponentBuilder>() {
      @Override
      public LockUpdateFragmentModule.LockUpdateFragmentSubcomponent.LockUpdateFragmentSubcomponentBuilder get() {
        return new LockUpdateBuilder();
      }
    };
    this.bluetoothServiceInjectorFactory = new Provider<BluetoothServiceModule.BluetoothServiceSubcomponent.BluetoothServiceSubcomponentBuilder>() {
      @Override
      public BluetoothServiceModule.BluetoothServiceSubcomponent.BluetoothServiceSubcomponentBuilder get() {
        return new BluetoothServiceBuilder();
      }
    };
    this.gatewayFragmentInjectorFactory = new Provider<GatewayEnrollFragmentModule.GatewayEnrollFragmentSubcomponent.GatewayEnrollFragmentSubcomponentBuilder>() {
      @Override
      public GatewayEnrollFragmentModule.GatewayEnrollFragmentSubcomponent.GatewayEnrollFragmentSubcomponentBuilder get() {
        return new GatewaySetupBuilder();
      }
    };
    // clientConfig is used by syncManagerProvider and protocolModel further down, so it has to be
    // set first.
    this.clientConfig = ProtocolCallbackFactory.create(HardwareFactory.getInstance());
    // The raw context is kept for the helper methods that build objects directly. contextProvider
    // wraps the same instance for the factories below, so both always refer to the one Context
    // given to the builder.
    this.context = builder.context;
    this.contextProvider = InstanceFactory.create(builder.context);
    this.storeModule = AndroidFragmentManagerFactory.create(this.contextProvider);
    // DoubleCheck makes each wrapped factory create its object at most once and then return that
    // same cached instance for the whole life of this component, even when called from several
    // threads.
    this.lockHistoryLocalProvider = DoubleCheck.provider(com.nortafen.kevo.serverlocksync.lockhistory.data.local.LockHistoryLocalDataSource_Factory.create(this.contextProvider));
    // The raw Provider cast lets the factory accept the provider under its declared parameter
    // type. The repository depends on the cached local data source, so both share a single
    // instance.
    this.lockHistoryRepositoryProvider = DoubleCheck.provider(com.nortafen.kevo.serverlocksync.lockhistory.data.repository.LockHistoryRepository_Factory.create((Provider) this.lockHistoryLocalProvider, com.nortafen.sdk.common.sync.SyncScheduler_Factory.create()));
    this.lockHistorySyncProvider = DoubleCheck.provider(com.nortafen.kevo.serverlocksync.lockhistory.sync.LockHistorySync_Factory.create((Provider) this.lockHistoryRepositoryProvider));
    this.lockModelLocalProvider = DoubleCheck.provider(com.nortafen.kevo.serverlocksync.lockmodel.data.local.LockModelLocalDataSource_Factory.create(this.contextProvider));
    // NetworkStatus_Factory is not wrapped, so each time this data source is created it gets its
    // own NetworkStatus.
    this.lockModelRemoteProvider = DoubleCheck.provider(com.nortafen.kevo.serverlocksync.lockmodel.data.remote.LockModelRemoteDataSource_Factory.create(this.contextProvider, (Provider) com.nortafen.kevo.network.NetworkStatus_Factory.create()));
    this.lockModelRepositoryProvider = DoubleCheck.provider(com.nortafen.kevo.serverlocksync.lockmodel.data.repository.LockModelRepository_Factory.create((Provider) this.lockModelLocalProvider, (Provider) this.lockModelRemoteProvider));
    this.lockModelSyncProvider = DoubleCheck.provider(com.nortafen.kevo.serverlocksync.lockmodel.sync.LockModelSync_Factory.create((Provider) this.lockModelRepositoryProvider));
    this.gatewayStorageFactory = GatewayStorageFactory.create(this.contextProvider);
    this.gatewayRepositoryProvider = DoubleCheck.provider(com.nortafen.sdk.support.lockdata.GatewayRepository_Factory.create(this.gatewayStorageFactory));
    // syncManagerProvider needs the lock history sync, the lock model sync and the gateway
    // repository. All of them are assigned above, so this line has to stay below them.
    this.syncManagerProvider = DoubleCheck.provider(com.nortafen.kevo.factories.SyncManager_Factory.create(this.contextProvider, this.clientConfig, (Provider) com.nortafen.kevo.network.NetworkStatus_Factory.create(), this.storeModule, this.lockHistorySyncProvider, this.lockModelSyncProvider,
        this.gatewayRepositoryProvider));
    this.protocolProvider = DoubleCheck.provider(com.nortafen.sdk.support.protocol.crypto.CryptoUtils_Factory.create());
    this.protocolModelFactory = HardwareProtocolFactory.create(HardwareFactory.getInstance());
    // SingleCheck caches the first instance it creates. Unlike DoubleCheck it does not lock, so
    // two threads racing on the first get() could each build one, and only one of the two is kept.
    this.moshiProvider = SingleCheck.provider(MoshiFactory.create());
    this.preferencesModule = SharedPreferencesFactory.create(this.contextProvider);
    // commercialStore and commercialNetwork are unscoped factories, so every object built through
    // them gets a new AccountStorage and AccountDataProvider.
    this.commercialStore = com.nortafen.sdk.commercial.account.AccountStorage_Factory.create(this.contextProvider, this.preferencesModule);
    this.commercialNetwork = com.nortafen.sdk.commercial.network.AccountDataProvider_Factory.create(this.commercialStore);
    this.networkModule = ServerApiFactory.create(this.contextProvider, (Provider) com.nortafen.kevo.network.NetworkStatus_Factory.create());
    this.sessionFactory = com.nortafen.sdk.support.lockdata.StorageRepositoryFactory.create(this.networkModule, this.contextProvider);
    this.authModule = com.nortafen.sdk.support.lockdata.PreferenceStoreFactory.create(this.preferencesModule);
    // The session store is cached, so every consumer shares one SessionStore even though
    // authModule itself is an unscoped factory.
    this.sessionStoreProvider = DoubleCheck.provider(com.nortafen.sdk.support.lockdata.SessionStore_Factory.create((Provider) this.authModule));
    // lockRepository is an unscoped factory. SessionRefresher and ModelFactory below each receive
    // a new CommercialRepository whenever they are asked for one.
    this.lockRepository = com.nortafen.kevo.lockstate.CommercialRepository_Factory.create(this.moshiProvider, this.commercialStore, this.commercialNetwork, this.sessionFactory, this.sessionStoreProvider, this.contextProvider);
    this.sessionRefresherFactory = com.nortafen.sdk.support.session.SessionRefresher_Factory.create((Provider) this.syncManagerProvider, this.protocolProvider, (Provider) this.lockRepository);
    // protocolModel is left unscoped. It is handed out as a Provider, so callers such as the
    // application receive a new model on each get().
    this.protocolModel = com.nortafen.sdk.support.protocol.model.ModelFactory.create((Provider) this.syncManagerProvider, this.protocolProvider, this.clientConfig, this.protocolModelFactory, this.sessionRefresherFactory, (Provider) this.lockRepository);
    this.deviceInfoProvider = DoubleCheck.provider(com.nortafen.sdk.support.lockdata.DeviceInfoStoreFactory.create((Provider) this.authModule));
    this.settingsModule = ResourcesFactory.create(this.contextProvider);
    // bleModule reads builder.lockManagerModule directly. That module is guaranteed non-null
    // because AppComponentBuilder.build() replaces a missing one with a default.
    this.bleModule = SdkClientProviderFactory.create(builder.lockManagerModule, this.contextProvider, (Provider) com.nortafen.kevo.network.NetworkStatus_Factory.create());
    this.currentLockModelFactory = com.nortafen.kevo.serverlocksync.lockmodel.CurrentLockModelFactory.create(this.bleModule, this.lockModelSyncProvider);
    // Caching the current lock model means lockModelsProvider, and every LockConnectionManager
    // built later, all see the same Command instance.
    this.lockModelProvider = DoubleCheck.provider(this.currentLockModelFactory);
    // The array is built once from the cached model and then shared, so every consumer receives
    // the same array object.
    this.lockModelsProvider = DoubleCheck.provider(ProtocolModelArrayFactory.create(this.lockModelProvider));
    this.lockModelsHolder = MovementSensorSourceFactory.create(this.settingsModule, this.lockModelsProvider);
    this.accountProvider = DoubleCheck.provider(com.nortafen.kevo.notification.PersistentNotificationBuilder_Factory.create(this.contextProvider, this.networkModule));
    // The bluetooth service factory needs the gateway repository, protocol model, device info and
    // notification builder. All four are assigned above, so this line must stay after them.
    this.bluetoothServiceFactory = BluetoothServiceFactory.create(this.gatewayRepositoryProvider, (Provider) this.protocolModel, this.deviceInfoProvider, this.accountProvider);
    this.bluetoothServiceProvider = DoubleCheck.provider(com.nortafen.sdk.support.bluetooth.service.BluetoothServiceController_Factory.create(this.contextProvider, this.bluetoothServiceFactory));
    this.analyticsProvider = DoubleCheck.provider(com.nortafen.kevo.factories.LockEventBroadcaster_Factory.create(this.contextProvider));
    this.userStore = builder.authenticationModule;
    // Reads the same module that is stored in userStore on the line above; the two must refer to
    // one instance so the auth store they produce comes from the same source.
    this.sessionClientFactory = com.nortafen.kevo.user.AuthenticationModule_ProvideAuthStoreFactory.create(builder.authenticationModule);
    // The logout handler is cached with SingleCheck and depends on bluetoothServiceProvider and
    // bleModule, both of which are already set.
    this.logoutProvider = SingleCheck.provider(com.nortafen.kevo.network.LogoutHandler_Factory.create(this.sessionClientFactory, (Provider) this.bluetoothServiceProvider, this.contextProvider, this.bleModule));
    this.bleStore = builder.lockManagerModule;
    this.splashResourcesFactory = SplashResourcesFactory.create(this.contextProvider);
    this.lockSetupModule = HardwareSelectionAdapterFactory.create(this.moshiProvider);
    // One cached selection store backs both the reader cast in the setup and guide injectors and
    // the writer cast in LockSetupFlowComponentImpl, so a selection written in one place is
    // visible in the other.
    this.lockModelSelectProvider = SingleCheck.provider(com.nortafen.kevo.locksetup.lockmodelselect.SharedPrefsHardwareSelectionStore_Factory.create(this.lockSetupModule, this.preferencesModule));
  }

  @Override
  public void inject(BaseApplication application) {
    injectMainActivity(application);
  }

  @Override
  public com.nortafen.kevo.account.UserSession getFeatureComponent() {
    // Every call builds a new UserSession with new key, auth store and repository objects. Only
    // the logout handler is shared, because it is cached. Many injectors call this method, so each
    // injected object receives its own session.
    return new com.nortafen.kevo.account.UserSession(localBroadcastManager(), KeyFactory.createKeyChecked(), com.nortafen.kevo.user.AuthenticationModule_ProvideAuthStoreFactory.provideAuthStore(userStore), lockSyncService(), this.logoutProvider.get());
  }

  @Override
  public com.nortafen.kevo.fragments.pager.MarketingComponent.Builder getFragmentComponent() {
    return new MarketingBuilder();
  }

  @Override
  public com.nortafen.kevo.notification.GcmComponent.Builder getDeviceComponent() {
    return new GcmBuilder();
  }

  @Override
  public com.nortafen.kevo.fragments.lock.detail.LockDetailComponent.Builder getFragmentFactory() {
    return new LockDetailBuilder();
  }

  @Override
  public com.nortafen.kevo.splash.SplashComponent.Builder getSplashComponent() {
    return new SplashBuilder();
  }

  @Override
  public com.nortafen.kevo.activities.WelcomeComponent.Builder getLockDetailComponent() {
    return new WelcomeBuilder();
  }

  @Override
  public com.nortafen.kevo.activities.SecurityQuestionsComponent.Builder getLockListComponent() {
    return new SecurityQuestionsBuilder();
  }

  @Override
  public com.nortafen.kevo.activities.MainActivityComponent.Builder getHelpComponent() {
    return new MainActivityBuilder();
  }

  @Override
  public com.nortafen.kevo.locklist.LockListComponent.Builder getLockListBuilder() {
    return new LockListBuilder();
  }

  @Override
  public com.nortafen.kevo.lockdetail.dashboard.LockDashboardComponent.Builder getLockDetailBuilder() {
    return new LockDashboardBuilder();
  }

  @Override
  public com.nortafen.kevo.lockupdate.LockUpdateComponent.Builder getLockUpdateComponent() {
    return new LockUpdateComponentBuilder();
  }

  @Override
  public com.nortafen.kevo.help.compatibility.CompatibilityComponent.Builder getChecklistComponent() {
    return new CompatibilityBuilder();
  }

  @Override
  public com.nortafen.kevo.locksetup.LockSetupFlowComponent.Builder getLockSetupBuilder() {
    return new LockSetupFlowBuilder();
  }

  @Override
  public com.nortafen.kevo.locksetup.LockSetupComponent.Builder getLockSetupComponent() {
    return new LockSetupComponentBuilder();
  }

  @Override
  public com.nortafen.kevo.lockupdate.LockUpgradeComponent.Builder getLockUpdateHelper() {
    return new LockUpgradeComponentBuilder();
  }

  @Override
  public com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupComponent.Builder getGatewayEnrollComponent() {
    return new GatewaySetupActivityBuilder();
  }

  @Override
  public com.nortafen.kevo.lockdetail.settings.ResetLockCalibrationComponent.Builder getLockSettingsComponent() {
    return new ResetCalibrationBuilder();
  }

  /**
   * Fills every injectable member of the application. Despite its name it takes and returns the
   * BaseApplication passed in. Values wrapped with DoubleCheck.lazy are created only on their
   * first get() and are then cached inside that Lazy. The fields read with get() here are created
   * immediately, during application injection.
   */
  private BaseApplication injectMainActivity(BaseApplication instance) {
    AndroidInjectorInjector.injectActivityInjector(instance, activityInjector());
    AndroidInjectorInjector.injectFragmentInjector(instance, fragmentInjector());
    AndroidInjectorInjector.injectReceiverInjector(instance, broadcastReceiverInjector());
    // Each DoubleCheck.lazy call makes a new Lazy, and clientConfig is an unscoped factory. So
    // this Lazy and the one created in lockRepositoryHelper() each hold a separate instance.
    AndroidInjectorInjector.injectCallbackProvider(instance, DoubleCheck.lazy(clientConfig));
    AndroidInjectorInjector.injectAuthProvider(instance, apiClient());
    AndroidInjectorInjector.injectConnectionManager(instance, new com.nortafen.kevo.network.NetworkStatus());
    AndroidInjectorInjector.injectLocalBroadcastManager(instance, localBroadcastManager());
    // The raw cast is needed because protocolModel is declared as a factory type, while the member
    // expects a plain Provider.
    AndroidInjectorInjector.injectProtocolModel(instance, (Provider) protocolModel);
    AndroidInjectorInjector.injectProtocolFactory(instance, DoubleCheck.lazy(protocolModelFactory));
    AndroidInjectorInjector.injectDeviceInfoStore(instance, deviceInfoProvider.get());
    AndroidInjectorInjector.injectCommandProvider(instance, gatewayRepositoryProvider.get());
    AndroidInjectorInjector.injectSyncManager(instance, DoubleCheck.lazy(syncManagerProvider));
    // lockModelsHolder is an unscoped factory, so the Lazy builds its object only once, on the
    // first get(), and keeps it.
    AndroidInjectorInjector.injectLockModelsHolder(instance, DoubleCheck.lazy(lockModelsHolder));
    AndroidInjectorInjector.injectBluetoothService(instance, DoubleCheck.lazy(bluetoothServiceProvider));
    // lockRepositoryHelper() builds a new helper, including a new CommercialRepository, each time
    // it is called.
    AndroidInjectorInjector.injectEventTracker(instance, lockRepositoryHelper());
    AndroidInjectorInjector.injectAccount(instance, accountProvider.get());
    AndroidInjectorInjector.injectLockModels(instance, lockModelsProvider.get());
    return instance;
  }

  /**
   * Unlike the other subcomponent builders, these fragment injectors ignore the seeded fragment;
   * the builder stores it only so build() can check that it was set.
   */
  private final class GatewaySetupInjector implements GatewayEnrollFragmentModule.GatewayEnrollFragmentSubcomponent {
    private GatewaySetupInjector(GatewaySetupBuilder builder) {
    }

    @Override
    public void inject(com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment injectMembers(com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment instance) {
      // The cast narrows the cached controller to the handle type that the members injector
      // expects. Every bluetooth-aware target shares that single controller.
      com.nortafen.kevo.fragments.BluetoothFragment_MembersInjector.injectBluetoothService(instance, (com.nortafen.sdk.support.bluetooth.service.BluetoothServiceHandle) bluetoothServiceProvider.get());
      return instance;
    }
  }

  private final class GatewaySetupBuilder extends GatewayEnrollFragmentModule.GatewayEnrollFragmentSubcomponent.GatewayEnrollFragmentSubcomponentBuilder {
    private com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment pairGatewayVideoFragment;

    @Override
    public GatewayEnrollFragmentModule.GatewayEnrollFragmentSubcomponent build() {
      // Seeding is required before build(). A missing fragment fails here with
      // IllegalStateException rather than later inside inject().
      if (pairGatewayVideoFragment == null) {
        throw new IllegalStateException(com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment.class.getCanonicalName() + " must be set");
      }
      return new GatewaySetupInjector(this);
    }

    @Override
    public void seedInstance(com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment instance) {
      // checkNotNull rejects a null fragment right away, so the check in build() can only fail if
      // seedInstance was never called at all.
      this.pairGatewayVideoFragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class BluetoothServiceInjector implements BluetoothServiceModule.BluetoothServiceSubcomponent {
    private BluetoothServiceInjector(BluetoothServiceBuilder builder) {
    }

    @Override
    public void inject(com.nortafen.sdk.support.bluetooth.service.Machine arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.sdk.support.bluetooth.service.Machine injectMembers(com.nortafen.sdk.support.bluetooth.service.Machine instance) {
      com.nortafen.sdk.support.bluetooth.service.MachineInjector.injectMachine(instance, (com.nortafen.sdk.support.bluetooth.service.BluetoothServiceHandle) bluetoothServiceProvider.get());
      return instance;
    }
  }

  private final class BluetoothServiceBuilder extends BluetoothServiceModule.BluetoothServiceSubcomponent.BluetoothServiceSubcomponentBuilder {
    private com.nortafen.sdk.support.bluetooth.service.Machine machine;

    @Override
    public BluetoothServiceModule.BluetoothServiceSubcomponent build() {
      // Same rule as the fragment builders: the Machine must be seeded first, and a null Machine
      // is rejected in seedInstance.
      if (machine == null) {
        throw new IllegalStateException(com.nortafen.sdk.support.bluetooth.service.Machine.class.getCanonicalName() + " must be set");
      }
      return new BluetoothServiceInjector(this);
    }

    @Override
    public void seedInstance(com.nortafen.sdk.support.bluetooth.service.Machine instance) {
      this.machine = Preconditions.checkNotNull(instance);
    }
  }

  private final class LockUpdateInjector implements LockUpdateFragmentModule.LockUpdateFragmentSubcomponent {
    private LockUpdateInjector(LockUpdateBuilder builder) {
    }

    @Override
    public void inject(com.nortafen.kevo.lockupdate.LockUpgradeFragment arg0) {
      injectMembers(arg0);
    }

    /**
     * This member list is identical to the one in LockUpgradeComponentImpl. The fragment is filled
     * the same way whether it is reached through the class-keyed map or through
     * getLockUpdateHelper().
     */
    private com.nortafen.kevo.lockupdate.LockUpgradeFragment injectMembers(com.nortafen.kevo.lockupdate.LockUpgradeFragment instance) {
      com.nortafen.kevo.fragments.BluetoothFragment_MembersInjector.injectBluetoothService(instance, (com.nortafen.sdk.support.bluetooth.service.BluetoothServiceHandle) bluetoothServiceProvider.get());
      com.nortafen.kevo.lockupdate.LockUpgradeFragment_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManager());
      // protocolModelInstance() is built fresh for this fragment and is not shared with any other
      // injection.
      com.nortafen.kevo.lockupdate.LockUpgradeFragment_MembersInjector.injectLockModelRecord(instance, protocolModelInstance());
      com.nortafen.kevo.lockupdate.LockUpgradeFragment_MembersInjector.injectLockModels(instance, (com.nortafen.sdk.support.protocol.model.commands.Command[]) lockModelsProvider.get());
      return instance;
    }
  }

  private final class LockUpdateBuilder extends LockUpdateFragmentModule.LockUpdateFragmentSubcomponent.LockUpdateFragmentSubcomponentBuilder {
    private com.nortafen.kevo.lockupdate.LockUpgradeFragment lockUpgradeFragment;

    @Override
    public LockUpdateFragmentModule.LockUpdateFragmentSubcomponent build() {
      if (lockUpgradeFragment == null) {
        throw new IllegalStateException(com.nortafen.kevo.lockupdate.LockUpgradeFragment.class.getCanonicalName() + " must be set");
      }
      return new LockUpdateInjector(this);
    }

    @Override
    public void seedInstance(com.nortafen.kevo.lockupdate.LockUpgradeFragment instance) {
      this.lockUpgradeFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * lockId() and presenter() are evaluated on every inject, so each injection creates a new
   * presenter and a new UserSession.
   */
  private final class LockEkeysInjector implements LockEkeysModule.SubcomponentBuilder {
    private com.nortafen.kevo.lockdetail.ekeys.EkeysModule module;

    private LockEkeysFragment fragment;

    private LockEkeysInjector(LockEkeysBuilder builder) {
      initialize(builder);
    }

    private String lockId() {
      return com.nortafen.kevo.lockdetail.ekeys.EkeysModule_ProvideLockIdFactory.provideLockId(module, fragment);
    }

    private com.nortafen.kevo.lockdetail.ekeys.EkeysPresenter presenter() {
      return new com.nortafen.kevo.lockdetail.ekeys.EkeysPresenter(lockId(), getFeatureComponent());
    }

    private void initialize(LockEkeysBuilder builder) {
      this.module = builder.module;
      this.fragment = builder.fragment;
    }

    @Override
    public void inject(LockEkeysFragment arg0) {
      injectMembers(arg0);
    }

    private LockEkeysFragment injectMembers(LockEkeysFragment instance) {
      com.nortafen.kevo.lockdetail.ekeys.LockEkeysFragment_MembersInjector.injectPresenter(instance, presenter());
      return instance;
    }
  }

  private final class LockEkeysBuilder extends LockEkeysModule.SubcomponentBuilder.SubcomponentBuilderBase {
    private com.nortafen.kevo.lockdetail.ekeys.EkeysModule module;

    private LockEkeysFragment fragment;

    @Override
    public LockEkeysModule.SubcomponentBuilder build() {
      // A missing module is replaced with a default one, so callers never have to provide it. The
      // fragment, however, is mandatory.
      if (module == null) {
        this.module = new com.nortafen.kevo.lockdetail.ekeys.EkeysModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(LockEkeysFragment.class.getCanonicalName() + " must be set");
      }
      return new LockEkeysInjector(this);
    }

    @Override
    public void seedInstance(LockEkeysFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class PairingRpuInjector implements PairingRPUFragmentModule.PairingRPUFragmentSubcomponent {
    /**
     * The module is taken from the builder, which always supplies a default if none was set. The
     * seeded fragment itself is never read by this injector.
     */
    private com.nortafen.kevo.fragments.gatewayenroll.PairingRPUModule module;

    private PairingRpuInjector(PairingRpuBuilder builder) {
      initialize(builder);
    }

    private void initialize(PairingRpuBuilder builder) {
      this.module = builder.module;
    }

    @Override
    public void inject(PairingRPUFragment arg0) {
      injectMembers(arg0);
    }

    private PairingRPUFragment injectMembers(PairingRPUFragment instance) {
      com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragment_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManager());
      com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragment_MembersInjector.injectUserSession(instance, getFeatureComponent());
      com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragment_MembersInjector.injectLockClient(instance, bluetoothCommands());
      // Each inject receives a new pairing config, a new LockClient and a new UserSession.
      com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragment_MembersInjector.injectPairingConfig(instance, PairingRpuConfigFactory.createConfigChecked());
      com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragment_MembersInjector.injectScanFilter(instance, com.nortafen.kevo.fragments.gatewayenroll.PairingRPUModule_ProvideScanFilterFactory.provideScanFilter(module));
      return instance;
    }
  }

  private final class PairingRpuBuilder extends PairingRPUFragmentModule.PairingRPUFragmentSubcomponent.PairingRPUFragmentSubcomponentBuilder {
    private com.nortafen.kevo.fragments.gatewayenroll.PairingRPUModule module;

    private PairingRPUFragment fragment;

    @Override
    public PairingRPUFragmentModule.PairingRPUFragmentSubcomponent build() {
      if (module == null) {
        this.module = new com.nortafen.kevo.fragments.gatewayenroll.PairingRPUModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(PairingRPUFragment.class.getCanonicalName() + " must be set");
      }
      return new PairingRpuInjector(this);
    }

    @Override
    public void seedInstance(PairingRPUFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class GatewayEnrollFragmentInjector implements GatewayEnrollModule.SubcomponentBuilder {
    private com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessModule module;

    private GatewayEnrollFragmentInjector(GatewayEnrollFragmentBuilder builder) {
      initialize(builder);
    }

    private Object adapter() {
      // The adapter is built from the application context, not the fragment's own context.
      return com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessModule_ProvideAdapterFactory.provideAdapter(module, context);
    }

    private void initialize(GatewayEnrollFragmentBuilder builder) {
      this.module = builder.module;
    }

    @Override
    public void inject(com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment injectMembers(com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment instance) {
      com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment_MembersInjector.injectAdapter(instance, adapter());
      com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment_MembersInjector.injectSuccessConfig(instance, GatewaySuccessConfigFactory.createConfigChecked());
      com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment_MembersInjector.injectUserSession(instance, getFeatureComponent());
      return instance;
    }
  }

  private final class GatewayEnrollFragmentBuilder extends GatewayEnrollModule.SubcomponentBuilder.SubcomponentBuilderBase {
    private com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessModule module;

    private com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment fragment;

    @Override
    public GatewayEnrollModule.SubcomponentBuilder build() {
      if (module == null) {
        this.module = new com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessModule();
      }
      if (fragment == null) {
        throw new IllegalStateException(com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment.class.getCanonicalName() + " must be set");
      }
      return new GatewayEnrollFragmentInjector(this);
    }

    @Override
    public void seedInstance(com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * This injector sets no members. The LockUpdateActivity binding exists only so that dispatching
   * to that activity finds an entry in the map.
   */
  private final class LockUpdateActivityInjector implements LockUpdateModule.SubcomponentBuilder {
    private LockUpdateActivityInjector(LockUpdateActivityBuilder builder) {
    }

    @Override
    public void inject(LockUpdateActivity arg0) {
    }
  }

  private final class LockUpdateActivityBuilder extends LockUpdateModule.SubcomponentBuilder.SubcomponentBuilderBase {
    private LockUpdateActivity activity;

    @Override
    public LockUpdateModule.SubcomponentBuilder build() {
      if (activity == null) {
        throw new IllegalStateException(LockUpdateActivity.class.getCanonicalName() + " must be set");
      }
      return new LockUpdateActivityInjector(this);
    }

    @Override
    public void seedInstance(LockUpdateActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  private final class LoginInjector implements LoginFragmentModule.LoginFragmentSubcomponent {
    private LoginInjector(LoginBuilder builder) {
    }

    @Override
    public void inject(LoginFragment arg0) {
      injectMembers(arg0);
    }

    private LoginFragment injectMembers(LoginFragment instance) {
      com.nortafen.kevo.user.LoginFragment_MembersInjector.injectSessionStore(instance, (com.nortafen.sdk.support.lockdata.SessionStore) sessionStoreProvider.get());
      // provideAuthStore is called each time with the shared module, so the auth store is not
      // cached by this component.
      com.nortafen.kevo.user.LoginFragment_MembersInjector.injectAuthStore(instance, com.nortafen.kevo.user.AuthenticationModule_ProvideAuthStoreFactory.provideAuthStore(userStore));
      com.nortafen.kevo.user.LoginFragment_MembersInjector.injectBluetoothService(instance, (com.nortafen.sdk.support.bluetooth.service.BluetoothServiceHandle) bluetoothServiceProvider.get());
      return instance;
    }
  }

  private final class LoginBuilder extends LoginFragmentModule.LoginFragmentSubcomponent.LoginFragmentSubcomponentBuilder {
    private LoginFragment fragment;

    @Override
    public LoginFragmentModule.LoginFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(LoginFragment.class.getCanonicalName() + " must be set");
      }
      return new LoginInjector(this);
    }

    @Override
    public void seedInstance(LoginFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class UserSettingsInjector implements UserFragmentModule.UserFragmentSubcomponent {
    private UserSettingsInjector(UserSettingsBuilder builder) {
    }

    @Override
    public void inject(com.nortafen.kevo.user.RegisterFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.user.RegisterFragment injectMembers(com.nortafen.kevo.user.RegisterFragment instance) {
      com.nortafen.kevo.user.RegisterFragment_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManager());
      com.nortafen.kevo.user.RegisterFragment_MembersInjector.injectAuthStore(instance, com.nortafen.kevo.user.AuthenticationModule_ProvideAuthStoreFactory.provideAuthStore(userStore));
      return instance;
    }
  }

  private final class UserSettingsBuilder extends UserFragmentModule.UserFragmentSubcomponent.UserFragmentSubcomponentBuilder {
    private com.nortafen.kevo.user.RegisterFragment fragment;

    @Override
    public UserFragmentModule.UserFragmentSubcomponent build() {
      if (fragment == null) {
        throw new IllegalStateException(com.nortafen.kevo.user.RegisterFragment.class.getCanonicalName() + " must be set");
      }
      return new UserSettingsInjector(this);
    }

    @Override
    public void seedInstance(com.nortafen.kevo.user.RegisterFragment instance) {
      this.fragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class LockSetupInjector implements LockSetupModule.SubcomponentBuilder {
    private com.nortafen.kevo.locksetup.EnrollVideoFragment enrollVideoFragment;

    private LockSetupInjector(LockSetupBuilder builder) {
      initialize(builder);
    }

    /**
     * The activity is derived from the seeded fragment on every call. Injecting before the
     * fragment is attached to an activity would therefore pass on whatever ActivityFactory returns
     * at that moment.
     */
    private Activity activity() {
      return ActivityFactory.provideActivity(enrollVideoFragment);
    }

    private com.nortafen.kevo.lockstate.HardwareGuide hardwareGuide() {
      // The cast exposes the cached selection store through its reader role; the setup flow writes
      // to the same instance.
      return com.nortafen.kevo.lockstate.LockHardwareGuideFactory.newInstance(activity(), (com.nortafen.sdk.common.sync.SelectionReader) lockModelSelectProvider.get());
    }

    private void initialize(LockSetupBuilder builder) {
      this.enrollVideoFragment = builder.enrollVideoFragment;
    }

    @Override
    public void inject(com.nortafen.kevo.locksetup.EnrollVideoFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.locksetup.EnrollVideoFragment injectMembers(com.nortafen.kevo.locksetup.EnrollVideoFragment instance) {
      com.nortafen.kevo.fragments.BluetoothFragment_MembersInjector.injectBluetoothService(instance, (com.nortafen.sdk.support.bluetooth.service.BluetoothServiceHandle) bluetoothServiceProvider.get());
      com.nortafen.kevo.locksetup.EnrollVideoFragment_MembersInjector.injectHardwareGuide(instance, hardwareGuide());
      return instance;
    }
  }

  private final class LockSetupBuilder extends LockSetupModule.SubcomponentBuilder.SubcomponentBuilderBase {
    private com.nortafen.kevo.locksetup.EnrollVideoFragment enrollVideoFragment;

    @Override
    public LockSetupModule.SubcomponentBuilder build() {
      if (enrollVideoFragment == null) {
        throw new IllegalStateException(com.nortafen.kevo.locksetup.EnrollVideoFragment.class.getCanonicalName() + " must be set");
      }
      return new LockSetupInjector(this);
    }

    @Override
    public void seedInstance(com.nortafen.kevo.locksetup.EnrollVideoFragment instance) {
      this.enrollVideoFragment = Preconditions.checkNotNull(instance);
    }
  }

  private final class SelectGuideInjector implements SelectInstallationGuideModule.SelectInstallationGuideSubcomponent {
    private SelectInstallationGuideActivity activity;

    private SelectGuideInjector(SelectGuideBuilder builder) {
      initialize(builder);
    }

    /**
     * Uses the seeded activity rather than the instance passed to inject(). The two are normally
     * the same object, but nothing here enforces that.
     */
    private com.nortafen.kevo.lockstate.HardwareGuide hardwareGuide() {
      return com.nortafen.kevo.lockstate.LockHardwareGuideFactory.newInstance(activity, (com.nortafen.sdk.common.sync.SelectionReader) lockModelSelectProvider.get());
    }

    private void initialize(SelectGuideBuilder builder) {
      this.activity = builder.activity;
    }

    @Override
    public void inject(SelectInstallationGuideActivity arg0) {
      injectMembers(arg0);
    }

    private SelectInstallationGuideActivity injectMembers(SelectInstallationGuideActivity instance) {
      com.nortafen.kevo.help.SelectInstallationGuideActivity_MembersInjector.injectHardwareGuide(instance, hardwareGuide());
      return instance;
    }
  }

  private final class SelectGuideBuilder extends SelectInstallationGuideModule.SelectInstallationGuideSubcomponent.SelectInstallationGuideSubcomponentBuilder {
    private SelectInstallationGuideActivity activity;

    @Override
    public SelectInstallationGuideModule.SelectInstallationGuideSubcomponent build() {
      if (activity == null) {
        throw new IllegalStateException(SelectInstallationGuideActivity.class.getCanonicalName() + " must be set");
      }
      return new SelectGuideInjector(this);
    }

    @Override
    public void seedInstance(SelectInstallationGuideActivity instance) {
      this.activity = Preconditions.checkNotNull(instance);
    }
  }

  private final class ResetCalibrationInjector implements com.nortafen.kevo.lockdetail.settings.ResetLockCalibrationComponent {
    private ResetCalibrationInjector(ResetCalibrationBuilder builder) {
    }

    @Override
    public void inject(ResetLockCalibrationActivity arg0) {
      injectMembers(arg0);
    }

    private ResetLockCalibrationActivity injectMembers(ResetLockCalibrationActivity instance) {
      com.nortafen.kevo.lockdetail.settings.ResetLockCalibrationActivity_MembersInjector.injectCommercialRepository(instance, lockSyncService());
      com.nortafen.kevo.lockdetail.settings.ResetLockCalibrationActivity_MembersInjector.injectLockClient(instance, bluetoothCommands());
      return instance;
    }
  }

  /**
   * This builder needs no inputs, so build() cannot fail and each call returns a new, independent
   * injector.
   */
  private final class ResetCalibrationBuilder implements com.nortafen.kevo.lockdetail.settings.ResetLockCalibrationComponent.Builder {
    @Override
    public com.nortafen.kevo.lockdetail.settings.ResetLockCalibrationComponent build() {
      return new ResetCalibrationInjector(this);
    }
  }

  private final class GatewaySetupActivityInjector implements com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupComponent {
    private GatewaySetupActivityInjector(GatewaySetupActivityBuilder builder) {
    }

    @Override
    public void inject(GatewaySetupActivity arg0) {
      injectMembers(arg0);
    }

    private GatewaySetupActivity injectMembers(GatewaySetupActivity instance) {
      com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupActivity_MembersInjector.injectLockModelRecord(instance, protocolModelInstance());
      com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupActivity_MembersInjector.injectLockModels(instance,
          (com.nortafen.sdk.support.protocol.model.commands.Command[]) lockModelsProvider.get());
      return instance;
    }
  }

  private final class GatewaySetupActivityBuilder implements com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupComponent.Builder {
    @Override
    public com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupComponent build() {
      return new GatewaySetupActivityInjector(this);
    }
  }

  private final class LockUpgradeComponentImpl implements com.nortafen.kevo.lockupdate.LockUpgradeComponent {
    private LockUpgradeComponentImpl(LockUpgradeComponentBuilder builder) {
    }

    @Override
    public void inject(com.nortafen.kevo.lockupdate.LockUpgradeFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.lockupdate.LockUpgradeFragment injectMembers(com.nortafen.kevo.lockupdate.LockUpgradeFragment instance) {
      com.nortafen.kevo.fragments.BluetoothFragment_MembersInjector.injectBluetoothService(instance, (com.nortafen.sdk.support.bluetooth.service.BluetoothServiceHandle) bluetoothServiceProvider.get());
      com.nortafen.kevo.lockupdate.LockUpgradeFragment_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManager());
      com.nortafen.kevo.lockupdate.LockUpgradeFragment_MembersInjector.injectLockModelRecord(instance, protocolModelInstance());
      com.nortafen.kevo.lockupdate.LockUpgradeFragment_MembersInjector.injectLockModels(instance, (com.nortafen.sdk.support.protocol.model.commands.Command[]) lockModelsProvider.get());
      return instance;
    }
  }

  private final class LockUpgradeComponentBuilder implements com.nortafen.kevo.lockupdate.LockUpgradeComponent.Builder {
    @Override
    public com.nortafen.kevo.lockupdate.LockUpgradeComponent build() {
      return new LockUpgradeComponentImpl(this);
    }
  }

  private final class LockSetupComponentImpl implements com.nortafen.kevo.locksetup.LockSetupComponent {
    private LockSetupComponentImpl(LockSetupComponentBuilder builder) {
    }

    @Override
    public void inject(com.nortafen.kevo.locksetup.LockSetupFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.locksetup.LockSetupFragment injectMembers(com.nortafen.kevo.locksetup.LockSetupFragment instance) {
      com.nortafen.kevo.locksetup.LockSetupFragment_MembersInjector.injectLockClient(instance, bluetoothCommands());
      com.nortafen.kevo.locksetup.LockSetupFragment_MembersInjector.injectHardware(instance, HardwareFactory.createHardwareChecked());
      com.nortafen.kevo.locksetup.LockSetupFragment_MembersInjector.injectLockModelRecord(instance, protocolModelInstance());
      return instance;
    }
  }

  private final class LockSetupComponentBuilder implements com.nortafen.kevo.locksetup.LockSetupComponent.Builder {
    @Override
    public com.nortafen.kevo.locksetup.LockSetupComponent build() {
      return new LockSetupComponentImpl(this);
    }
  }

  private final class LockSetupFlowComponentImpl implements com.nortafen.kevo.locksetup.LockSetupFlowComponent {
    /**
     * Both the listener and the intent filter are fixed when the component is built. The filter is
     * cached by SingleCheck, so every fragment injected through this component instance shares one
     * IntentFilter.
     */
    private com.nortafen.kevo.locksetup.LockEnrollmentListener listener;

    private Provider<IntentFilter> intentFilterProvider;

    private LockSetupFlowComponentImpl(LockSetupFlowBuilder builder) {
      initialize(builder);
    }

    private com.nortafen.kevo.locksetup.EnrollmentHelper enrollmentHelper() {
      return new com.nortafen.kevo.locksetup.EnrollmentHelper(context);
    }

    private void initialize(LockSetupFlowBuilder builder) {
      this.listener = builder.listener;
      // Reads builder.module, which build() has already defaulted, so it is never null here.
      this.intentFilterProvider = SingleCheck.provider(com.nortafen.kevo.locksetup.LockEnrollmentModule_ProvideIntentFilterFactory.create(builder.module));
    }

    @Override
    public void inject(com.nortafen.kevo.locksetup.LockEnrollmentFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.locksetup.LockEnrollmentFragment injectMembers(com.nortafen.kevo.locksetup.LockEnrollmentFragment instance) {
      // The cast exposes the cached selection store through its writer role; the guide injectors
      // read from the same instance.
      com.nortafen.kevo.locksetup.LockEnrollmentFragment_MembersInjector.injectSelectionWriter(instance, (com.nortafen.sdk.common.sync.SelectionWriter) lockModelSelectProvider.get());
      com.nortafen.kevo.locksetup.LockEnrollmentFragment_MembersInjector.injectLockClient(instance, bluetoothCommands());
      com.nortafen.kevo.locksetup.LockEnrollmentFragment_MembersInjector.injectCommercialRepository(instance, lockSyncService());
      com.nortafen.kevo.locksetup.LockEnrollmentFragment_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManager());
      com.nortafen.kevo.locksetup.LockEnrollmentFragment_MembersInjector.injectListener(instance, listener);
      com.nortafen.kevo.locksetup.LockEnrollmentFragment_MembersInjector.injectEnrollmentHelper(instance, enrollmentHelper());
      com.nortafen.kevo.locksetup.LockEnrollmentFragment_MembersInjector.injectIntentFilter(instance, intentFilterProvider.get());
      com.nortafen.kevo.locksetup.LockEnrollmentFragment_MembersInjector.injectLockModelRecord(instance, protocolModelInstance());
      return instance;
    }
  }

  private final class LockSetupFlowBuilder implements com.nortafen.kevo.locksetup.LockSetupFlowComponent.Builder {
    private com.nortafen.kevo.locksetup.LockEnrollmentModule module;

    private com.nortafen.kevo.locksetup.LockEnrollmentListener listener;

    @Override
    public com.nortafen.kevo.locksetup.LockSetupFlowComponent.Builder setListener(com.nortafen.kevo.locksetup.LockEnrollmentListener listener) {
      return setListenerValue(listener);
    }

    @Override
    public com.nortafen.kevo.locksetup.LockSetupFlowComponent build() {
      // The module may be omitted and is then defaulted, but the listener is mandatory.
      // setListener rejects null straight away through checkNotNull.
      if (module == null) {
        this.module = new com.nortafen.kevo.locksetup.LockEnrollmentModule();
      }
      if (listener == null) {
        throw new IllegalStateException(com.nortafen.kevo.locksetup.LockEnrollmentListener.class.getCanonicalName() + " must be set");
      }
      return new LockSetupFlowComponentImpl(this);
    }

    public LockSetupFlowBuilder setListenerValue(com.nortafen.kevo.locksetup.LockEnrollmentListener listener) {
      this.listener = Preconditions.checkNotNull(listener);
      return this;
    }
  }

  private final class CompatibilityInjector implements com.nortafen.kevo.help.compatibility.CompatibilityComponent {
    private com.nortafen.kevo.help.compatibility.CompatibilityComponent.CompatibilityModule module;

    private Intent intent;

    private com.nortafen.kevo.help.compatibility.CompatibilityFragment fragment;

    private CompatibilityInjector(CompatibilityBuilder builder) {
      initialize(builder);
    }

    /**
     * Both the route and the flag are computed again from the stored intent each time a presenter
     * is built.
     */
    private Uri route() {
      return module.route(intent);
    }

    private boolean showContinueButton() {
      return module.showContinueButton(intent);
    }

    private com.nortafen.presentation.compatibility.ChecklistPresenter checklistFragment() {
      // A new checklist presenter is created on every inject, from a new route and flag taken from
      // the same intent.
      return com.nortafen.kevo.help.compatibility.CompatibilityModule_ProvideChecklistFactory.provideChecklist(module, route(), showContinueButton(), fragment);
    }

    private void initialize(CompatibilityBuilder builder) {
      this.module = builder.module;
      this.intent = builder.intent;
      this.fragment = builder.fragment;
    }

    @Override
    public void inject(com.nortafen.presentation.compatibility.ChecklistFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.presentation.compatibility.ChecklistFragment injectMembers(com.nortafen.presentation.compatibility.ChecklistFragment instance) {
      com.nortafen.presentation.compatibility.ChecklistFragment_MembersInjector.injectPresenter(instance, checklistFragment());
      com.nortafen.presentation.compatibility.ChecklistFragment_MembersInjector.injectDeviceInfo(instance, deviceInfo());
      return instance;
    }
  }

  private final class CompatibilityBuilder implements com.nortafen.kevo.help.compatibility.CompatibilityComponent.Builder {
    private com.nortafen.kevo.help.compatibility.CompatibilityComponent.CompatibilityModule module;

    private com.nortafen.kevo.help.compatibility.CompatibilityFragment fragment;

    private Intent intent;

    @Override
    public com.nortafen.kevo.help.compatibility.CompatibilityComponent.Builder setIntent(Intent intent) {
      return setIntentValue(intent);
    }

    @Override
    public com.nortafen.kevo.help.compatibility.CompatibilityComponent.Builder setFragment(com.nortafen.kevo.help.compatibility.CompatibilityFragment fragment) {
      return setFragmentValue(fragment);
    }

    @Override
    public com.nortafen.kevo.help.compatibility.CompatibilityComponent build() {
      if (module == null) {
        this.module = new com.nortafen.kevo.help.compatibility.CompatibilityComponent.CompatibilityModule();
      }
      // Fragment and intent are both required. They are checked in the order fragment, then
      // intent, so if both are missing the fragment error is reported.
      if (fragment == null) {
        throw new IllegalStateException(com.nortafen.kevo.help.compatibility.CompatibilityFragment.class.getCanonicalName() + " must be set");
      }
      if (intent == null) {
        throw new IllegalStateException(Intent.class.getCanonicalName() + " must be set");
      }
      return new CompatibilityInjector(this);
    }

    public CompatibilityBuilder setFragmentValue(com.nortafen.kevo.help.compatibility.CompatibilityFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    public CompatibilityBuilder setIntentValue(Intent intent) {
      this.intent = Preconditions.checkNotNull(intent);
      return this;
    }
  }

  private final class LockUpdateComponentImpl implements com.nortafen.kevo.lockupdate.LockUpdateComponent {
    /**
     * These providers belong to this component instance. A new builder with another lockId
     * produces a separate connection manager.
     */
    private Provider<UUID> lockIdProvider;

    private Provider<com.nortafen.kevo.lockstate.LockEvents.Listener> listenerProvider;

    private Provider<com.nortafen.kevo.bluetooth.LockConnectionManager> connectionManagerProvider;

    private LockUpdateComponentImpl(LockUpdateComponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(LockUpdateComponentBuilder builder) {
      this.lockIdProvider = InstanceFactory.create(builder.lockId);
      this.listenerProvider = InstanceFactory.create(builder.listener);
      // DoubleCheck scopes the connection manager to this component instance only. It is not
      // shared with the dashboard component, which creates its own manager even when the lockId is
      // the same.
      this.connectionManagerProvider = DoubleCheck.provider(com.nortafen.kevo.bluetooth.LockConnectionManager_Factory.create(contextProvider, lockIdProvider, listenerProvider, protocolModelFactory, lockModelsProvider, lockModelProvider,
          bluetoothServiceProvider));
    }

    @Override
    public void inject(com.nortafen.kevo.lockupdate.LockUpdateController arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.lockupdate.LockUpdateController injectMembers(com.nortafen.kevo.lockupdate.LockUpdateController instance) {
      com.nortafen.kevo.lockupdate.LockUpdateController_MembersInjector.injectConnectionManager(instance, connectionManagerProvider.get());
      return instance;
    }
  }

  private final class LockUpdateComponentBuilder implements com.nortafen.kevo.lockupdate.LockUpdateComponent.Builder {
    private com.nortafen.kevo.lockstate.LockEvents.Listener listener;

    private UUID lockId;

    @Override
    public com.nortafen.kevo.lockupdate.LockUpdateComponent.Builder setListener(com.nortafen.kevo.lockstate.LockEvents.Listener listener) {
      return setListenerValue(listener);
    }

    @Override
    public com.nortafen.kevo.lockupdate.LockUpdateComponent.Builder setLockId(UUID lockId) {
      return setLockIdValue(lockId);
    }

    @Override
    public com.nortafen.kevo.lockupdate.LockUpdateComponent build() {
      // Listener and lockId are both mandatory, and null values are rejected already in the
      // setters.
      if (listener == null) {
        throw new IllegalStateException(com.nortafen.kevo.lockstate.LockEvents.Listener.class.getCanonicalName() + " must be set");
      }
      if (lockId == null) {
        throw new IllegalStateException(UUID.class.getCanonicalName() + " must be set");
      }
      return new LockUpdateComponentImpl(this);
    }

    public LockUpdateComponentBuilder setListenerValue(com.nortafen.kevo.lockstate.LockEvents.Listener listener) {
      this.listener = Preconditions.checkNotNull(listener);
      return this;
    }

    public LockUpdateComponentBuilder setLockIdValue(UUID lockId) {
      this.lockId = Preconditions.checkNotNull(lockId);
      return this;
    }
  }

  private final class LockDashboardComponentImpl implements com.nortafen.kevo.lockdetail.dashboard.LockDashboardComponent {
    private com.nortafen.kevo.lockstate.model.LockStateHolder lockState;

    private UUID lockId;

    private com.nortafen.kevo.lockdetail.dashboard.DashboardPresenter.View view;

    private com.nortafen.kevo.lockdetail.dashboard.DashboardNavigator navigator;

    private Provider<UUID> lockIdProvider;

    private Provider<com.nortafen.kevo.lockstate.LockEvents.Listener> listenerProvider;

    private com.nortafen.kevo.lockstate.LockStatusReader_Factory lockStatusReaderFactory;

    private Provider<com.nortafen.kevo.bluetooth.LockConnectionManager> connectionManagerProvider;

    private LockDashboardComponentImpl(LockDashboardBuilder builder) {
      initialize(builder);
    }

    /**
     * Each call creates a new LockClient and a new connection for the stored lockId. injectMembers
     * calls it once directly and once through dashboardPresenter(), so the dashboard and its
     * presenter hold two distinct connections.
     */
    private com.nortafen.kevo.bluetooth.LockConnection lockConnection() {
      return com.nortafen.kevo.bluetooth.LockConnectionFactory.forLock(bluetoothCommands(), lockId);
    }

    private com.nortafen.kevo.lockdetail.dashboard.DashboardPresenter dashboardPresenter() {
      return new com.nortafen.kevo.lockdetail.dashboard.DashboardPresenter(view, lockConnection());
    }

    private void initialize(LockDashboardBuilder builder) {
      this.lockState = builder.lockState;
      this.lockId = builder.lockId;
      this.view = builder.view;
      // lockId is kept both as a plain field, for lockConnection(), and wrapped in a provider for
      // the factories. Both hold the same UUID from the builder.
      this.lockIdProvider = InstanceFactory.create(builder.lockId);
      this.listenerProvider = InstanceFactory.create(builder.listener);
      // This is an unscoped factory, handed out as a Provider, so each get() on it yields a new
      // status reader.
      this.lockStatusReaderFactory = com.nortafen.kevo.lockstate.LockStatusReader_Factory.create(contextProvider, lockIdProvider, listenerProvider);
      this.navigator = builder.navigator;
      // This connection manager is cached per dashboard component, separate from the one in
      // LockUpdateComponentImpl.
      this.connectionManagerProvider = DoubleCheck.provider(com.nortafen.kevo.bluetooth.LockConnectionManager_Factory.create(contextProvider, lockIdProvider, listenerProvider, protocolModelFactory, lockModelsProvider, lockModelProvider,
          bluetoothServiceProvider));
    }

    @Override
    public void inject(LockDashboard arg0) {
      injectMembers(arg0);
    }

    private LockDashboard injectMembers(LockDashboard instance) {
      com.nortafen.kevo.lockdetail.dashboard.LockDashboard_MembersInjector.injectLockState(instance, lockState);
      com.nortafen.kevo.lockdetail.dashboard.LockDashboard_MembersInjector.injectLockConnection(instance, lockConnection());
      com.nortafen.kevo.lockdetail.dashboard.LockDashboard_MembersInjector.injectPresenter(instance, dashboardPresenter());
      com.nortafen.kevo.lockdetail.dashboard.LockDashboard_MembersInjector.injectApiClient(instance, apiClient());
      // The raw casts pass the factories out as plain Providers, so the dashboard controls when,
      // and how often, it creates these objects.
      com.nortafen.kevo.lockdetail.dashboard.LockDashboard_MembersInjector.injectLockStatusProvider(instance, (Provider) lockStatusReaderFactory);
      com.nortafen.kevo.lockdetail.dashboard.LockDashboard_MembersInjector.injectNavigator(instance, navigator);
      com.nortafen.kevo.lockdetail.dashboard.LockDashboard_MembersInjector.injectConnectionManagerProvider(instance, (Provider) connectionManagerProvider);
      return instance;
    }
  }

  private final class LockDashboardBuilder implements com.nortafen.kevo.lockdetail.dashboard.LockDashboardComponent.Builder {
    private com.nortafen.kevo.lockstate.LockEvents.Listener listener;

    private UUID lockId;

    private com.nortafen.kevo.lockdetail.dashboard.DashboardPresenter.View view;

    private com.nortafen.kevo.lockstate.model.LockStateHolder lockState;

    private com.nortafen.kevo.lockdetail.dashboard.DashboardNavigator navigator;

    @Override
    public com.nortafen.kevo.lockdetail.dashboard.LockDashboardComponent.Builder setListener(com.nortafen.kevo.lockstate.LockEvents.Listener listener) {
      return setListenerValue(listener);
    }

    @Override
    public com.nortafen.kevo.lockdetail.dashboard.LockDashboardComponent.Builder setLockState(com.nortafen.kevo.lockstate.model.LockStateHolder lockState) {
      return setLockStateValue(lockState);
    }

    @Override
    public com.nortafen.kevo.lockdetail.dashboard.LockDashboardComponent.Builder setNavigator(com.nortafen.kevo.lockdetail.dashboard.DashboardNavigator navigator) {
      return setNavigatorValue(navigator);
    }

    @Override
    public com.nortafen.kevo.lockdetail.dashboard.LockDashboardComponent.Builder setView(com.nortafen.kevo.lockdetail.dashboard.DashboardPresenter.View view) {
      return setViewValue(view);
    }

    @Override
    public com.nortafen.kevo.lockdetail.dashboard.LockDashboardComponent.Builder setLockId(UUID lockId) {
      return setLockIdValue(lockId);
    }

    @Override
    public com.nortafen.kevo.lockdetail.dashboard.LockDashboardComponent build() {
      // All five inputs are required, and they are checked in this fixed order. The first one
      // found missing is the one named in the exception.
      if (listener == null) {
        throw new IllegalStateException(com.nortafen.kevo.lockstate.LockEvents.Listener.class.getCanonicalName() + " must be set");
      }
      if (lockId == null) {
        throw new IllegalStateException(UUID.class.getCanonicalName() + " must be set");
      }
      if (view == null) {
        throw new IllegalStateException(com.nortafen.kevo.lockdetail.dashboard.DashboardPresenter.View.class.getCanonicalName() + " must be set");
      }
      if (lockState == null) {
        throw new IllegalStateException(com.nortafen.kevo.lockstate.model.LockStateHolder.class.getCanonicalName() + " must be set");
      }
      if (navigator == null) {
        throw new IllegalStateException(com.nortafen.kevo.lockdetail.dashboard.DashboardNavigator.class.getCanonicalName() + " must be set");
      }
      return new LockDashboardComponentImpl(this);
    }

    public LockDashboardBuilder setListenerValue(com.nortafen.kevo.lockstate.LockEvents.Listener listener) {
      this.listener = Preconditions.checkNotNull(listener);
      return this;
    }

    public LockDashboardBuilder setLockIdValue(UUID lockId) {
      this.lockId = Preconditions.checkNotNull(lockId);
      return this;
    }

    public LockDashboardBuilder setViewValue(com.nortafen.kevo.lockdetail.dashboard.DashboardPresenter.View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    public LockDashboardBuilder setLockStateValue(com.nortafen.kevo.lockstate.model.LockStateHolder lockState) {
      this.lockState = Preconditions.checkNotNull(lockState);
      return this;
    }

    public LockDashboardBuilder setNavigatorValue(com.nortafen.kevo.lockdetail.dashboard.DashboardNavigator navigator) {
      this.navigator = Preconditions.checkNotNull(navigator);
      return this;
    }
  }

  private final class LockListComponentImpl implements com.nortafen.kevo.locklist.LockListComponent {
    private com.nortafen.kevo.locklist.LockListCallbacks callbacks;

    private android.support.design.widget.b widget;

    private LockListComponentImpl(LockListBuilder builder) {
      initialize(builder);
    }

    private com.nortafen.kevo.account.SessionBroadcaster sessionBroadcaster() {
      return new com.nortafen.kevo.account.SessionBroadcaster(localBroadcastManager());
    }

    private com.nortafen.kevo.locklist.LockListInteractor lockListInteractor() {
      // A new UserSession and a new SessionBroadcaster are built for each interactor.
      return new com.nortafen.kevo.locklist.LockListInteractor(getFeatureComponent(), sessionBroadcaster(), context);
    }

    private io.reactivex.o<Intent> broadcasts() {
      // This broadcaster instance is separate from the one inside lockListInteractor(), although
      // both wrap the same broadcast manager.
      return com.nortafen.kevo.locklist.LockListModule_ProvideBroadcastsFactory.provideBroadcasts(sessionBroadcaster(), com.nortafen.kevo.locklist.LockListModule_ProvideIntentFilterFactory.provideIntentFilter());
    }

    private Object presenter() {
      // Each presenter gets a new LockClient and a new LockModelRecord, but they share the cached
      // model array.
      return com.nortafen.kevo.locklist.LockListPresenterFactory.create(lockListInteractor(), broadcasts(), bluetoothCommands(), protocolModelInstance(),
          (com.nortafen.sdk.support.protocol.model.commands.Command[]) lockModelsProvider.get());
    }

    private void initialize(LockListBuilder builder) {
      this.callbacks = builder.callbacks;
      this.widget = builder.widget;
    }

    @Override
    public void inject(LockListFragment arg0) {
      injectMembers(arg0);
    }

    private LockListFragment injectMembers(LockListFragment instance) {
      com.nortafen.kevo.locklist.LockListFragment_MembersInjector.injectPresenter(instance, presenter());
      com.nortafen.kevo.locklist.LockListFragment_MembersInjector.injectCallbacks(instance, callbacks);
      com.nortafen.kevo.locklist.LockListFragment_MembersInjector.injectWidget(instance, widget);
      return instance;
    }
  }

  private final class LockListBuilder implements com.nortafen.kevo.locklist.LockListComponent.Builder {
    private com.nortafen.kevo.locklist.LockListCallbacks callbacks;

    private android.support.design.widget.b widget;

    @Override
    public com.nortafen.kevo.locklist.LockListComponent.Builder setWidget(android.support.design.widget.b widget) {
      return setWidgetValue(widget);
    }

    @Override
    public com.nortafen.kevo.locklist.LockListComponent.Builder setCallbacks(com.nortafen.kevo.locklist.LockListCallbacks callbacks) {
      return setCallbacksValue(callbacks);
    }

    @Override
    public com.nortafen.kevo.locklist.LockListComponent build() {
      // Both callbacks and the widget are required; the setters already reject null.
      if (callbacks == null) {
        throw new IllegalStateException(com.nortafen.kevo.locklist.LockListCallbacks.class.getCanonicalName() + " must be set");
      }
      if (widget == null) {
        throw new IllegalStateException(android.support.design.widget.b.class.getCanonicalName() + " must be set");
      }
      return new LockListComponentImpl(this);
    }

    public LockListBuilder setCallbacksValue(com.nortafen.kevo.locklist.LockListCallbacks callbacks) {
      this.callbacks = Preconditions.checkNotNull(callbacks);
      return this;
    }

    public LockListBuilder setWidgetValue(android.support.design.widget.b widget) {
      this.widget = Preconditions.checkNotNull(widget);
      return this;
    }
  }

  private final class MainActivityComponentImpl implements com.nortafen.kevo.activities.MainActivityComponent {
    private LockListFragment lockListFragment;

    private Class primaryActivityClass;

    private Class secondaryActivityClass;

    private MainActivityComponentImpl(MainActivityBuilder builder) {
      initialize(builder);
    }

    private void initialize(MainActivityBuilder builder) {
      this.lockListFragment = builder.lockListFragment;
      this.primaryActivityClass = builder.primaryActivityClass;
      this.secondaryActivityClass = builder.secondaryActivityClass;
    }

    @Override
    public void inject(MainActivity arg0) {
      injectMembers(arg0);
    }

    private MainActivity injectMembers(MainActivity instance) {
      // The cast converts the SingleCheck result to the handler type. The main, welcome and
      // security-question screens all share that one logout handler.
      com.nortafen.kevo.activities.MainActivity_MembersInjector.injectLogoutHandler(instance, (com.nortafen.kevo.network.LogoutHandler) logoutProvider.get());
      com.nortafen.kevo.activities.MainActivity_MembersInjector.injectLockListFragment(instance, lockListFragment);
      com.nortafen.kevo.activities.MainActivity_MembersInjector.injectPrimaryActivityClass(instance, primaryActivityClass);
      com.nortafen.kevo.activities.MainActivity_MembersInjector.injectSecondaryActivityClass(instance, secondaryActivityClass);
      return instance;
    }
  }

  private final class MainActivityBuilder implements com.nortafen.kevo.activities.MainActivityComponent.Builder {
    private LockListFragment lockListFragment;

    private Class primaryActivityClass;

    private Class secondaryActivityClass;

    @Override
    public com.nortafen.kevo.activities.MainActivityComponent.Builder setLockListFragment(LockListFragment fragment) {
      return setLockListFragmentValue(fragment);
    }

    @Override
    public com.nortafen.kevo.activities.MainActivityComponent.Builder setPrimaryActivityClass(Class activityClass) {
      return setPrimaryActivityClassValue(activityClass);
    }

    @Override
    public com.nortafen.kevo.activities.MainActivityComponent.Builder setSecondaryActivityClass(Class activityClass) {
      return setSecondaryActivityClassValue(activityClass);
    }

    @Override
    public com.nortafen.kevo.activities.MainActivityComponent build() {
      if (lockListFragment == null) {
        throw new IllegalStateException(LockListFragment.class.getCanonicalName() + " must be set");
      }
      // Both activity classes are required. Both checks report the same name, the canonical name
      // of Class, so the message alone does not say which one was missing.
      if (primaryActivityClass == null) {
        throw new IllegalStateException(Class.class.getCanonicalName() + " must be set");
      }
      if (secondaryActivityClass == null) {
        throw new IllegalStateException(Class.class.getCanonicalName() + " must be set");
      }
      return new MainActivityComponentImpl(this);
    }

    public MainActivityBuilder setLockListFragmentValue(LockListFragment fragment) {
      this.lockListFragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    public MainActivityBuilder setPrimaryActivityClassValue(Class activityClass) {
      this.primaryActivityClass = Preconditions.checkNotNull(activityClass);
      return this;
    }

    public MainActivityBuilder setSecondaryActivityClassValue(Class activityClass) {
      this.secondaryActivityClass = Preconditions.checkNotNull(activityClass);
      return this;
    }
  }

  private final class SecurityQuestionsComponentImpl implements com.nortafen.kevo.activities.SecurityQuestionsComponent {
    private com.nortafen.kevo.lockstate.AccountFlow.Callbacks callbacks;

    private SecurityQuestionsComponentImpl(SecurityQuestionsBuilder builder) {
      initialize(builder);
    }

    /**
     * A new AccountFlow is built around the stored callbacks on every inject.
     */
    private com.nortafen.kevo.lockstate.AccountFlow accountFlow() {
      return new com.nortafen.kevo.lockstate.AccountFlow(callbacks);
    }

    private void initialize(SecurityQuestionsBuilder builder) {
      this.callbacks = builder.callbacks;
    }

    @Override
    public void inject(SecurityQuestionsActivity arg0) {
      injectMembers(arg0);
    }

    private SecurityQuestionsActivity injectMembers(SecurityQuestionsActivity instance) {
      com.nortafen.kevo.activities.SecurityQuestionsActivity_MembersInjector.injectLogoutHandler(instance, (com.nortafen.kevo.network.LogoutHandler) logoutProvider.get());
      com.nortafen.kevo.activities.SecurityQuestionsActivity_MembersInjector.injectAccountFlow(instance, accountFlow());
      return instance;
    }
  }

  private final class SecurityQuestionsBuilder implements com.nortafen.kevo.activities.SecurityQuestionsComponent.Builder {
    private com.nortafen.kevo.lockstate.AccountFlow.Callbacks callbacks;

    @Override
    public com.nortafen.kevo.activities.SecurityQuestionsComponent.Builder setCallbacks(com.nortafen.kevo.lockstate.AccountFlow.Callbacks callbacks) {
      return setCallbacksValue(callbacks);
    }

    @Override
    public com.nortafen.kevo.activities.SecurityQuestionsComponent build() {
      if (callbacks == null) {
        throw new IllegalStateException(com.nortafen.kevo.lockstate.AccountFlow.Callbacks.class.getCanonicalName() + " must be set");
      }
      return new SecurityQuestionsComponentImpl(this);
    }

    public SecurityQuestionsBuilder setCallbacksValue(com.nortafen.kevo.lockstate.AccountFlow.Callbacks callbacks) {
      this.callbacks = Preconditions.checkNotNull(callbacks);
      return this;
    }
  }

  private final class WelcomeComponentImpl implements com.nortafen.kevo.activities.WelcomeComponent {
    private com.nortafen.kevo.lockstate.AccountFlow.Callbacks callbacks;

    private WelcomeComponentImpl(WelcomeBuilder builder) {
      initialize(builder);
    }

    /**
     * Same as the security questions component: each inject gets a new AccountFlow built on the
     * stored callbacks.
     */
    private com.nortafen.kevo.lockstate.AccountFlow accountFlow() {
      return new com.nortafen.kevo.lockstate.AccountFlow(callbacks);
    }

    private void initialize(WelcomeBuilder builder) {
      this.callbacks = builder.callbacks;
    }

    @Override
    public void inject(WelcomeActivity arg0) {
      injectMembers(arg0);
    }

    private WelcomeActivity injectMembers(WelcomeActivity instance) {
      com.nortafen.kevo.activities.WelcomeActivity_MembersInjector.injectLogoutHandler(instance, (com.nortafen.kevo.network.LogoutHandler) logoutProvider.get());
      com.nortafen.kevo.activities.WelcomeActivity_MembersInjector.injectAccountFlow(instance, accountFlow());
      return instance;
    }
  }

  private final class WelcomeBuilder implements com.nortafen.kevo.activities.WelcomeComponent.Builder {
    private com.nortafen.kevo.lockstate.AccountFlow.Callbacks callbacks;

    @Override
    public com.nortafen.kevo.activities.WelcomeComponent.Builder setCallbacks(com.nortafen.kevo.lockstate.AccountFlow.Callbacks callbacks) {
      return setCallbacksValue(callbacks);
    }

    @Override
    public com.nortafen.kevo.activities.WelcomeComponent build() {
      if (callbacks == null) {
        throw new IllegalStateException(com.nortafen.kevo.lockstate.AccountFlow.Callbacks.class.getCanonicalName() + " must be set");
      }
      return new WelcomeComponentImpl(this);
    }

    public WelcomeBuilder setCallbacksValue(com.nortafen.kevo.lockstate.AccountFlow.Callbacks callbacks) {
      this.callbacks = Preconditions.checkNotNull(callbacks);
      return this;
    }
  }

  private final class SplashComponentImpl implements com.nortafen.kevo.splash.SplashComponent {
    private Provider<android.support.v4.app.j> fragmentHostProvider;

    private Provider<Activity> activityProvider;

    /**
     * The router is cached per splash component. The presenter and the activity therefore receive
     * the same router instance.
     */
    private Provider<com.nortafen.kevo.splash.SplashRouter> routerProvider;

    private SplashComponentImpl(SplashBuilder builder) {
      initialize(builder);
    }

    private com.nortafen.kevo.account.SessionBroadcaster sessionBroadcaster() {
      return new com.nortafen.kevo.account.SessionBroadcaster(localBroadcastManager());
    }

    private com.nortafen.kevo.splash.SplashInteractor splashInteractor() {
      return new com.nortafen.kevo.splash.SplashInteractor(sessionBroadcaster(), context, (com.nortafen.sdk.support.lockdata.DeviceInfoStore) deviceInfoProvider.get(),
          HardwareFactory.createHardwareChecked());
    }

    private com.nortafen.sdk.device.compat.DeviceCompatibility deviceCompatibility() {
      return new com.nortafen.sdk.device.compat.DeviceCompatibility(context);
    }

    private com.nortafen.kevo.lockstate.CompatibilityCheck compatibilityCheck() {
      return new com.nortafen.kevo.lockstate.CompatibilityCheck(context, deviceCompatibility());
    }

    private com.nortafen.presentation.Presenter presenter() {
      // The presenter is rebuilt on every inject with a new interactor and compatibility check,
      // but reuses the component's cached router.
      return com.nortafen.kevo.splash.SplashModule_ProvidePresenterFactory.providePresenter(splashInteractor(), compatibilityCheck(), routerProvider.get());
    }

    private void initialize(SplashBuilder builder) {
      // The fragment host and activity are wrapped exactly as they were given. The router keeps
      // them for as long as this component lives.
      this.fragmentHostProvider = InstanceFactory.create(builder.fragmentHost);
      this.activityProvider = InstanceFactory.create(builder.activity);
      this.routerProvider = DoubleCheck.provider(com.nortafen.kevo.splash.SplashRouter_Factory.create(fragmentHostProvider, splashResourcesFactory, activityProvider));
    }

    @Override
    public void inject(SplashActivity arg0) {
      injectMembers(arg0);
    }

    private SplashActivity injectMembers(SplashActivity instance) {
      com.nortafen.kevo.splash.SplashActivity_MembersInjector.injectPresenter(instance, presenter());
      com.nortafen.kevo.splash.SplashActivity_MembersInjector.injectRouter(instance, routerProvider.get());
      return instance;
    }
  }

  private final class SplashBuilder implements com.nortafen.kevo.splash.SplashComponent.Builder {
    private android.support.v4.app.j fragmentHost;

    private Activity activity;

    @Override
    public com.nortafen.kevo.splash.SplashComponent.Builder setActivity(Activity activity) {
      return setActivityValue(activity);
    }

    @Override
    public com.nortafen.kevo.splash.SplashComponent.Builder setFragmentHost(android.support.v4.app.j fragmentHost) {
      return setFragmentHostValue(fragmentHost);
    }

    @Override
    public com.nortafen.kevo.splash.SplashComponent build() {
      // Both inputs are checked, fragment host first; the setters already reject null.
      if (fragmentHost == null) {
        throw new IllegalStateException(android.support.v4.app.j.class.getCanonicalName() + " must be set");
      }
      if (activity == null) {
        throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
      }
      return new SplashComponentImpl(this);
    }

    public SplashBuilder setFragmentHostValue(android.support.v4.app.j fragmentHost) {
      this.fragmentHost = Preconditions.checkNotNull(fragmentHost);
      return this;
    }

    public SplashBuilder setActivityValue(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }
  }

  private final class LockDetailComponentImpl implements com.nortafen.kevo.fragments.lock.detail.LockDetailComponent {
    private com.nortafen.kevo.fragments.lock.detail.LockDetailModule module;

    private UUID lockId;

    private com.nortafen.kevo.fragments.pager.PageFactory pageFactory;

    private LockDetailComponentImpl(LockDetailBuilder builder) {
      initialize(builder);
    }

    private com.nortafen.kevo.bluetooth.LockConnection lockConnection() {
      return com.nortafen.kevo.bluetooth.LockConnectionFactory.forLock(bluetoothCommands(), lockId);
    }

    private void initialize(LockDetailBuilder builder) {
      this.module = builder.module;
      this.lockId = builder.lockId;
      this.pageFactory = builder.pageFactory;
    }

    @Override
    public void inject(LockDetailActivity arg0) {
      injectMembers(arg0);
    }

    private LockDetailActivity injectMembers(LockDetailActivity instance) {
      // Tabs come from the module, which the builder replaces with a default when none is given.
      com.nortafen.kevo.lockdetail.LockDetailActivity_MembersInjector.injectTabs(instance, com.nortafen.kevo.fragments.lock.detail.LockDetailModule_ProvideTabsFactory.provideTabs(module));
      com.nortafen.kevo.lockdetail.LockDetailActivity_MembersInjector.injectLocalBroadcastManager(instance, localBroadcastManager());
      com.nortafen.kevo.lockdetail.LockDetailActivity_MembersInjector.injectLockConnection(instance, lockConnection());
      com.nortafen.kevo.lockdetail.LockDetailActivity_MembersInjector.injectPageFactory(instance, pageFactory);
      return instance;
    }
  }

  private final class LockDetailBuilder implements com.nortafen.kevo.fragments.lock.detail.LockDetailComponent.Builder {
    private com.nortafen.kevo.fragments.lock.detail.LockDetailModule module;

    private UUID lockId;

    private com.nortafen.kevo.fragments.pager.PageFactory pageFactory;

    @Override
    public com.nortafen.kevo.fragments.lock.detail.LockDetailComponent.Builder setPageFactory(com.nortafen.kevo.fragments.pager.PageFactory pageFactory) {
      return setPageFactoryValue(pageFactory);
    }

    @Override
    public com.nortafen.kevo.fragments.lock.detail.LockDetailComponent.Builder setLockId(UUID lockId) {
      return setLockIdValue(lockId);
    }

    @Override
    public com.nortafen.kevo.fragments.lock.detail.LockDetailComponent build() {
      // The module is optional and is defaulted here; lockId and pageFactory are required.
      if (module == null) {
        this.module = new com.nortafen.kevo.fragments.lock.detail.LockDetailModule();
      }
      if (lockId == null) {
        throw new IllegalStateException(UUID.class.getCanonicalName() + " must be set");
      }
      if (pageFactory == null) {
        throw new IllegalStateException(com.nortafen.kevo.fragments.pager.PageFactory.class.getCanonicalName() + " must be set");
      }
      return new LockDetailComponentImpl(this);
    }

    public LockDetailBuilder setLockIdValue(UUID lockId) {
      this.lockId = Preconditions.checkNotNull(lockId);
      return this;
    }

    public LockDetailBuilder setPageFactoryValue(com.nortafen.kevo.fragments.pager.PageFactory pageFactory) {
      this.pageFactory = Preconditions.checkNotNull(pageFactory);
      return this;
    }
  }

  private final class GcmComponentImpl implements com.nortafen.kevo.notification.GcmComponent {
    private GcmComponentImpl(GcmBuilder builder) {
    }

    /**
     * Every dispatcher gets new handlers and parsers. The account handler also gets a new
     * UserSession.
     */
    private com.nortafen.kevo.notification.handler.EkeyNotificationHandler ekeyHandler() {
      return new com.nortafen.kevo.notification.handler.EkeyNotificationHandler(context, new com.nortafen.kevo.notification.parser.EkeyMessageParser());
    }

    private com.nortafen.kevo.notification.handler.LockNotificationHandler lockHandler() {
      return new com.nortafen.kevo.notification.handler.LockNotificationHandler(context, new com.nortafen.kevo.notification.parser.LockMessageParser());
    }

    private com.nortafen.kevo.notification.handler.AccountNotificationHandler accountHandler() {
      return new com.nortafen.kevo.notification.handler.AccountNotificationHandler(getFeatureComponent(), new com.nortafen.kevo.notification.parser.AccountMessageParser());
    }

    private com.nortafen.kevo.notification.NotificationDispatcher dispatcher() {
      // The dispatcher is built again each time a service instance is injected.
      return com.nortafen.kevo.notification.NotificationDispatcherFactory.create(ekeyHandler(), lockHandler(), accountHandler());
    }

    @Override
    public void inject(GcmIntentService arg0) {
      injectMembers(arg0);
    }

    private GcmIntentService injectMembers(GcmIntentService instance) {
      com.nortafen.kevo.network.GcmIntentService_MembersInjector.injectNotificationDispatcher(instance, dispatcher());
      return instance;
    }
  }

  private final class GcmBuilder implements com.nortafen.kevo.notification.GcmComponent.Builder {
    @Override
    public com.nortafen.kevo.notification.GcmComponent build() {
      return new GcmComponentImpl(this);
    }
  }

  private final class MarketingComponentImpl implements com.nortafen.kevo.fragments.pager.MarketingComponent {
    private com.nortafen.kevo.fragments.pager.PageFactory<com.nortafen.kevo.fragments.PageFragment> pageFactory;

    private MarketingComponentImpl(MarketingBuilder builder) {
      initialize(builder);
    }

    private void initialize(MarketingBuilder builder) {
      this.pageFactory = builder.pageFactory;
    }

    @Override
    public void inject(MarketingActivity arg0) {
      injectMembers(arg0);
    }

    private MarketingActivity injectMembers(MarketingActivity instance) {
      com.nortafen.kevo.activities.MarketingActivity_MembersInjector.injectPageFactory(instance, pageFactory);
      return instance;
    }
  }

  private final class MarketingBuilder implements com.nortafen.kevo.fragments.pager.MarketingComponent.Builder {
    private com.nortafen.kevo.fragments.pager.PageFactory<com.nortafen.kevo.fragments.PageFragment> pageFactory;

    /**
     * The interface accepts a raw PageFactory and stores it under the generic field type. This
     * conversion is unchecked, so the element type is not verified at this point.
     */
    @Override
    public com.nortafen.kevo.fragments.pager.MarketingComponent.Builder setPageFactory(com.nortafen.kevo.fragments.pager.PageFactory pageFactory) {
      return setPageFactoryValue(pageFactory);
    }

    @Override
    public com.nortafen.kevo.fragments.pager.MarketingComponent build() {
      if (pageFactory == null) {
        throw new IllegalStateException(com.nortafen.kevo.fragments.pager.PageFactory.class.getCanonicalName() + " must be set");
      }
      return new MarketingComponentImpl(this);
    }

    public MarketingBuilder setPageFactoryValue(com.nortafen.kevo.fragments.pager.PageFactory<com.nortafen.kevo.fragments.PageFragment> pageFactory) {
      this.pageFactory = Preconditions.checkNotNull(pageFactory);
      return this;
    }
  }

  /**
   * The root builder. Only the Context is required. Both modules fall back to defaults, so a
   * caller that never supplies them still gets a complete graph.
   */
  private static final class AppComponentBuilder implements AppComponent.Builder {
    private LockManagerModule lockManagerModule;

    private com.nortafen.kevo.user.AuthenticationModule authenticationModule;

    private Context context;

    @Override
    public AppComponent.Builder setContext(Context context) {
      return setContextValue(context);
    }

    @Override
    public AppComponent build() {
      // Defaults are filled in before the context check. A failed build() therefore still leaves
      // the modules set on this builder.
      if (lockManagerModule == null) {
        this.lockManagerModule = new LockManagerModule();
      }
      if (authenticationModule == null) {
        this.authenticationModule = new com.nortafen.kevo.user.AuthenticationModule();
      }
      if (context == null) {
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    public AppComponentBuilder setContextValue(Context context) {
      // A null Context fails immediately in the setter. Forgetting to call the setter at all fails
      // later, in build().
      this.context = Preconditions.checkNotNull(context);
      return this;
    }
  }
}
