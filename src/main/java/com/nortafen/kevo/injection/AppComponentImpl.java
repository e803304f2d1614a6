/*
 * Builds the app's object graph and hands its parts to the application, activities, fragments and
 * services. The private constructor runs initialize(), which wires the shared providers from the
 * builder's Context and two modules. Each inner builder and injector pair then fills one target
 * type from those providers plus the inputs set on that builder. Providers wrapped in DoubleCheck
 * or SingleCheck keep one instance for the life of this component, so every screen reading them
 * shares it. The private helper methods and the unscoped factories build a new object on each
 * call. Targets reach their injector through the class-keyed map behind the dispatching injectors,
 * or through the getter that returns their builder.
 */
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
  /**
   * Cached for the component's life; the secret builder factory and the protocol model factory
   * both read it, and the application receives it wrapped in a Lazy.
   */
  private Provider<com.nortafen.kevo.factories.FirmwareUpgradeDelegate> syncManagerProvider;

  /**
   * One cached CryptoUtils shared by the secret builder and the protocol model, so both work with
   * the same crypto helper object.
   */
  private Provider<com.nortafen.sdk.support.protocol.crypto.CryptoUtils> protocolProvider;

  /**
   * Unscoped factory over the hardware singleton; it feeds the protocol model, both LockConnection
   * factories, and the application, which gets it as a Lazy.
   */
  private HardwareProtocolFactory protocolModelFactory;

  /**
   * SingleCheck keeps one Moshi once the first get() returns; lockSyncService(), lockRepository
   * and the hardware-selection adapter factory all read it.
   */
  private Provider<com.squareup.moshi.Moshi> moshiProvider;

  /**
   * Unscoped SharedPreferences factory over the context provider; the account storage factory, the
   * preference store factory and the lock-model selection store all take it.
   */
  private SharedPreferencesFactory preferencesModule;

  /**
   * Unscoped factory, so each get() makes a new AccountStorage; it feeds commercialNetwork and
   * lockRepository.
   */
  private com.nortafen.sdk.commercial.account.AccountStorage_Factory commercialStore;

  private com.nortafen.sdk.commercial.network.AccountDataProvider_Factory commercialNetwork;

  /**
   * Built from the context provider and a Provider of new auth providers; deviceSetup(),
   * sessionFactory and the notifier provider each take this same factory object.
   */
  private ApiClientFactory2 networkModule;

  private com.nortafen.sdk.support.lockdata.StorageRepositoryFactory sessionFactory;

  private com.nortafen.sdk.support.lockdata.PreferenceStoreFactory authModule;

  /**
   * Cached SettingsStore built over the preference store factory; the login screen,
   * lockSyncService() and lockRepository all see the one instance.
   */
  private Provider<com.nortafen.sdk.support.lockdata.SettingsStore> sessionStoreProvider;

  private com.nortafen.kevo.lockstate.RepositoryFactory lockRepository;

  private Provider<com.nortafen.sdk.support.lockdata.SdkDataStore> sdkDataStoreProvider;

  private com.nortafen.sdk.support.crypto.SecretBuilderFactory sessionRefresherFactory;

  private com.nortafen.sdk.support.protocol.model.ModelFactory protocolModel;

  /**
   * Cached device info store; it is first read during application injection, then by the Bluetooth
   * service factory and by each splash interactor.
   */
  private Provider<com.nortafen.sdk.support.lockdata.DeviceInfoStore> deviceInfoProvider;

  private ResourcesFactory settingsModule;

  /**
   * Wraps the builder's LockManagerModule with the context and auth-provider Providers; it feeds
   * the current lock model factory and the logout handler.
   */
  private SdkClientProviderFactory bleModule;

  private com.nortafen.kevo.serverlocksync.lockhistory.GatewayRepositoryFactory currentLockModelFactory;

  /**
   * Holds the single cached Command. The array provider, both LockConnection factories and,
   * through the array, the injected screens read it.
   */
  private Provider<com.nortafen.sdk.support.protocol.model.commands.Command> lockModelProvider;

  /**
   * Cached array built around the one Command; several injectors cast its get() result to
   * Command[] before handing it on.
   */
  private Provider<com.nortafen.sdk.support.protocol.model.commands.Command[]> lockModelsProvider;

  /**
   * Unscoped factory pairing a sensor-manager source with the cached Command array; the
   * application receives it as a Lazy.
   */
  private MovementSensorSourceFactory lockModelsHolder;

  /**
   * Cached notification builder made from the context and the network factory; the Bluetooth
   * service factory and the AppInitializer share it.
   */
  private Provider<com.nortafen.kevo.notification.PersistentNotificationBuilder> accountProvider;

  private BluetoothServiceFactory bluetoothServiceFactory;

  /**
   * The one BluetoothServiceController for the component. Login, lock setup, gateway pairing, the
   * upgrade fragments, the BluetoothService itself, the logout handler and every LockConnection
   * factory take it.
   */
  private Provider<com.nortafen.sdk.support.bluetooth.service.BluetoothServiceController> bluetoothServiceProvider;

  private Provider<com.nortafen.kevo.factories.LockEventBroadcaster> analyticsProvider;

  /**
   * Unscoped factory over the builder's AuthenticationModule; only the logout handler is built
   * from it.
   */
  private com.nortafen.kevo.user.ResidentialClientFactory sessionClientFactory;

  /**
   * The builder's Context kept as a plain reference. Helper methods that call static provide
   * methods read it directly instead of going through contextProvider.
   */
  private Context context;

  /**
   * SingleCheck keeps one LogoutHandler, which the main, welcome and security-questions screens
   * all receive.
   */
  private Provider<com.nortafen.kevo.network.LogoutHandler> logoutProvider;

  /**
   * A second ResourcesFactory over the same context provider; the splash router is built from this
   * one.
   */
  private ResourcesFactory splashResourcesFactory;

  private HardwareSelectionAdapterFactory lockSetupModule;

  /**
   * SingleCheck keeps one hardware-selection store. The lock setup activity, the enroll video
   * fragment and the installation guide all read and write the same selection through it.
   */
  private Provider<com.nortafen.kevo.locksetup.lockmodelselect.SharedPrefsHardwareSelectionStore> lockModelSelectProvider;

  /**
   * The builder's AuthenticationModule. provideResidentialClient is called with it on every login
   * or register inject, so no client is kept here.
   */
  private com.nortafen.kevo.user.AuthenticationModule userStore;

  /**
   * Holds the same LockManagerModule object that bleModule wraps. bluetoothCommands() passes it
   * straight to the SDK client factory.
   */
  private LockManagerModule bleStore;

  /**
   * Each of the eleven builder providers from here on returns a new builder on every get(). They
   * are the values of the class-keyed map built in injectorFactories().
   */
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

  /**
   * Unscoped callback factory over the hardware singleton. The sync manager and protocol model
   * take it, and the application gets it wrapped in a Lazy.
   */
  private ProtocolCallbackFactory clientConfig;

  /**
   * InstanceFactory returns the builder's Context on every get(), so all factories taking this
   * provider share that one Context.
   */
  private Provider<Context> contextProvider;

  /**
   * Factory over the context provider that the sync manager provider is built from;
   * localBroadcastManager() calls the same factory class's static method.
   */
  private AndroidFragmentManagerFactory storeModule;

  /**
   * These cached stores form two chains built in initialize(). History: request factory plus local
   * store feed the history repo, which feeds the history service. Model sync: remote updater plus
   * local list store feed the sync task, which feeds the callback. The ends of both chains feed
   * syncManagerProvider.
   */
  private Provider<com.nortafen.kevo.lockhistory.local.SequenceNumberLocalDataStore> lockHistoryLocalProvider;

  private Provider<com.nortafen.kevo.history.sync.LockHistoryRepo> lockHistoryRepositoryProvider;

  private Provider<com.nortafen.kevo.history.requestfactory.LockHistoryService> lockHistorySyncProvider;

  private Provider<com.nortafen.sdk.common.sync.ListStore<String>> lockModelLocalProvider;

  private Provider<com.nortafen.kevo.communication.factory.LockInformationRemoteDataUpdater> lockModelRemoteProvider;

  private Provider<com.nortafen.kevo.lockmodel.sync.LockModelSyncTask> lockModelRepositoryProvider;

  private Provider<com.nortafen.kevo.lockmodel.factory.TimeSyncCertCallback> lockModelSyncProvider;

  /**
   * Unscoped factory over the context provider; the cached server key holder is built from it.
   */
  private DeviceServiceFactory gatewayStorageFactory;

  /**
   * Cached ServerKeyHolder. The application receives the instance itself; the sync manager and the
   * Bluetooth service factory receive the provider.
   */
  private Provider<com.nortafen.sdk.support.lockdata.ServerKeyHolder> gatewayRepositoryProvider;

  /**
   * Reached only from AppComponentBuilder.build(). initialize() completes before the instance is
   * returned, so no getter or injector can see an unset field.
   */
  private AppComponentImpl(AppComponentBuilder builder) {
    initialize(builder);
  }

  /**
   * Entry point; context must be called before build().
   */
  public static AppComponent.Builder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Builds a new map on every call, with one entry per builder provider. Each key is the activity,
   * fragment or service class a dispatching injector looks up, and each value is the provider that
   * makes that class's builder. The raw Provider casts let the typed builder providers sit in a
   * map of AndroidInjector.Factory providers.
   */
  @SuppressWarnings("unchecked")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(11).put(SelectInstallationGuideActivity.class, (Provider) selectGuideInjectorFactory).put(com.nortafen.kevo.locksetup.EnrollVideoFragment.class, (Provider) lockSetupInjectorFactory).put(com.nortafen.kevo.user.RegisterFragment.class, (Provider) userSettingsInjectorFactory).put(LoginFragment.class, (Provider) loginInjectorFactory).put(LockUpdateActivity.class, (Provider) lockUpdateInjectorFactory).put(com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment.class, (Provider) gatewaySetupInjectorFactory).put(PairingRPUFragment.class, (Provider) pairingRpuInjectorFactory).put(LockEkeysFragment.class, (Provider) lockEkeysInjectorFactory).put(com.nortafen.kevo.lockupdate.LockUpgradeFragment.class, (Provider) lockUpdateFragmentInjectorFactory).put(com.nortafen.sdk.support.bluetooth.service.BluetoothService.class, (Provider) bluetoothServiceInjectorFactory).put(com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment.class, (Provider) gatewayFragmentInjectorFactory).build();
  }

  /**
   * Activity, fragment and receiver injectors each get their own copy of the same class-keyed map.
   * The three empty maps add no further keys, so each injector can resolve any of the eleven
   * mapped classes.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(injectorFactories(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
  }

  /**
   * Built from the same map as the activity injector, so a fragment and an activity class are
   * resolved through one shared set of keys.
   */
  private DispatchingAndroidInjector<Fragment> fragmentInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(injectorFactories(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
  }

  private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(injectorFactories(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
  }

  /**
   * Asks ApiClientFactory with the raw context on each call. Application injection and each lock
   * dashboard inject call it.
   */
  private com.nortafen.support.apiandroidclient.ConnectionManager apiClient() {
    return ApiClientFactory.provideApiClientInstance(context);
  }

  /**
   * Returns the support LocalBroadcastManager for the stored context through
   * AndroidFragmentManagerFactory's static method. Most injectors that post or receive local
   * broadcasts call it once per inject.
   */
  private android.support.v4.content.LocalBroadcastManager localBroadcastManager() {
    return AndroidFragmentManagerFactory.provideFragmentManagerInstance(context);
  }

  /**
   * Only commercialStoreInstance() uses these preferences, so the account storage always reads the
   * preferences obtained for the stored context.
   */
  private SharedPreferences sharedPreferences() {
    return SharedPreferencesFactory.providePreferencesInstance(context);
  }

  /**
   * Each call makes a new AccountStorage. lockSyncService() ends up with two separate storage
   * objects, one passed directly and one inside the network provider, over the same context and
   * preferences.
   */
  private com.nortafen.sdk.commercial.account.AccountStorage commercialStoreInstance() {
    return new com.nortafen.sdk.commercial.account.AccountStorage(context, sharedPreferences());
  }

  /**
   * Builds its own AccountStorage through commercialStoreInstance() instead of reusing the
   * caller's.
   */
  private com.nortafen.sdk.commercial.network.AccountDataProvider commercialNetworkInstance() {
    return com.nortafen.sdk.commercial.network.AccountDataProvider_Factory.newInstance(commercialStoreInstance());
  }

  /**
   * A new StorageRepository per call over the shared network factory and context;
   * lockSyncService() and sdkDataStore() each make their own.
   */
  private com.nortafen.sdk.support.lockdata.StorageRepository deviceSetup() {
    return new com.nortafen.sdk.support.lockdata.StorageRepository(networkModule, context);
  }

  /**
   * Builds a new CommercialRepository for each reset-calibration inject. The cached Moshi and
   * settings store are combined with fresh storage, network and repository objects. The
   * lockRepository field wires the same six dependencies as providers instead.
   */
  private com.nortafen.kevo.lockstate.CommercialRepository lockSyncService() {
    return new com.nortafen.kevo.lockstate.CommercialRepository(moshiProvider.get(), commercialStoreInstance(), commercialNetworkInstance(), deviceSetup(), sessionStoreProvider.get(), context);
  }

  /**
   * Every call creates a new LockClient together with a new account source. Callers that need the
   * same client must keep the instance they were given.
   */
  private com.nortafen.sdk.support.lockdata.LockRepository2 bluetoothCommands() {
    // The module passed here is the same object held by bleModule, so this direct path and the
    // bleModule-based factories configure the SDK client from one module.
    return SdkClientProviderFactory.provideSdkClientInstance(bleStore, context, new com.nortafen.kevo.network.AndroidApiAuthProvider());
  }

  /**
   * Calls HardwareFactory.createHardwareChecked() and provideProtocol on every call. This
   * component caches no LockModelRecord, so each screen that takes one gets its own.
   */
  private com.nortafen.sdk.support.protocol.model.commands.LockModelRecord protocolModelInstance() {
    return HardwareProtocolFactory.provideProtocol(HardwareFactory.createHardwareChecked());
  }

  /**
   * The account source that signs requests: the signed-in account held by AccountSession.
   */
  private Provider<com.nortafen.support.apiandroidclient.ApiClientFactory> apiClientFactoryProvider() {
    // The method reference makes a Provider whose every get() constructs a new
    // AndroidApiAuthProvider. Each call of this method also yields a new Provider object, so
    // factories built in initialize() each hold their own.
    return com.nortafen.kevo.network.AndroidApiAuthProvider::new;
  }

  /**
   * The SDK's store for its session, keys and shared secrets, over the app's account storage and
   * secure database.
   */
  private com.nortafen.sdk.support.lockdata.SdkDataStore sdkDataStore() {
    // sdkDataStoreProvider is the only caller, so once the cached store exists this method, and
    // its new AccountStorage and StorageRepository, run no more.
    return new com.nortafen.sdk.support.lockdata.Service2(commercialStoreInstance(), deviceSetup());
  }

  private DeviceInfo deviceInfo() {
    return AppComponent.ProviderModule.getDeviceInfo(deviceInfoProvider.get());
  }

  /**
   * Assignment order is a requirement. Most factories capture the field values passed to create(),
   * so a field assigned after its reader would be captured as null. Move a line only after all of
   * the fields it reads.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponentBuilder builder) {
    // The builder providers come first because they read no other field; their get() only
    // constructs an inner builder.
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
    // Assigned before the shared chain because syncManagerProvider and protocolModel take it as an
    // argument.
    this.clientConfig = ProtocolCallbackFactory.create(HardwareFactory.getInstance());
    // The raw Context and the InstanceFactory below hold the same object; helper methods read the
    // former, factories the latter.
    this.context = builder.context;
    this.contextProvider = InstanceFactory.create(builder.context);
    this.storeModule = AndroidFragmentManagerFactory.create(this.contextProvider);
    // DoubleCheck makes one local history store, built from the context and a Provider of new auth
    // providers; the history repo below depends on it.
    this.lockHistoryLocalProvider = DoubleCheck.provider(com.nortafen.kevo.serverlocksync.lockhistory.data.local.SequenceNumberLocalDataStoreFactory.create(this.contextProvider, apiClientFactoryProvider()));
    // The raw casts pass a request factory and the cached local store into the history repo. Both
    // must already exist, so this line follows the local store.
    this.lockHistoryRepositoryProvider = DoubleCheck.provider(com.nortafen.kevo.history.sync.HistorySyncFactory.createFactory((Provider) com.nortafen.kevo.history.factory.LockHistoryRequestFactory.createFactory(this.contextProvider), (Provider) this.lockHistoryLocalProvider));
    this.lockHistorySyncProvider = DoubleCheck.provider(com.nortafen.kevo.history.requestfactory.HistoryRequestFactory.createFactory((Provider) this.lockHistoryRepositoryProvider));
    // Cached list store of Strings, used as the local half of the lock-model sync below.
    this.lockModelLocalProvider = DoubleCheck.provider(com.nortafen.sdk.common.sync.ListStoreFactory.<String>getInstance());
    this.lockModelRemoteProvider = DoubleCheck.provider(com.nortafen.kevo.communication.factory.CommunicationRequestFactory.createFactory(this.contextProvider));
    this.lockModelRepositoryProvider = DoubleCheck.provider(com.nortafen.kevo.lockmodel.sync.LockModelSync.createFactory((Provider) this.lockModelRemoteProvider, (Provider) this.lockModelLocalProvider));
    this.lockModelSyncProvider = DoubleCheck.provider(com.nortafen.kevo.lockmodel.factory.LockModelSyncFactory.createFactory((Provider) this.lockModelRepositoryProvider));
    this.gatewayStorageFactory = DeviceServiceFactory.create(this.contextProvider);
    this.gatewayRepositoryProvider = DoubleCheck.provider(com.nortafen.sdk.support.lockdata.ServerKeyHolderFactory.newInstance(this.gatewayStorageFactory));
    // syncManagerProvider takes seven inputs, every one assigned above. Moving this line earlier
    // would capture nulls.
    this.syncManagerProvider = DoubleCheck.provider(com.nortafen.kevo.factories.FirmwareUpgradeDelegateProvider.create(this.contextProvider, this.clientConfig, apiClientFactoryProvider(), this.storeModule, this.lockModelSyncProvider, this.lockHistorySyncProvider,
        this.gatewayRepositoryProvider));
    // DoubleCheck locks on first get(), so even concurrent callers receive one CryptoUtils.
    this.protocolProvider = DoubleCheck.provider(com.nortafen.sdk.support.protocol.crypto.CryptoUtilsFactory.getInstance());
    this.protocolModelFactory = HardwareProtocolFactory.create(HardwareFactory.getInstance());
    // SingleCheck may run MoshiFactory more than once if several threads race on the first get().
    // Afterwards one Moshi is kept.
    this.moshiProvider = SingleCheck.provider(MoshiFactory.create());
    // The same preferences factory instance is shared by the account storage, the preference store
    // and the lock-model selection store.
    this.preferencesModule = SharedPreferencesFactory.create(this.contextProvider);
    this.commercialStore = com.nortafen.sdk.commercial.account.AccountStorage_Factory.create(this.contextProvider, this.preferencesModule);
    this.commercialNetwork = com.nortafen.sdk.commercial.network.AccountDataProvider_Factory.create(this.commercialStore);
    this.networkModule = ApiClientFactory2.create(this.contextProvider, apiClientFactoryProvider());
    // The storage repository factory takes the same network factory that deviceSetup() uses.
    this.sessionFactory = com.nortafen.sdk.support.lockdata.StorageRepositoryFactory.newInstance(this.networkModule, this.contextProvider);
    this.authModule = com.nortafen.sdk.support.lockdata.PreferenceStoreFactory.create(this.preferencesModule);
    // The settings store is cached, although the preference store factory it wraps is unscoped, so
    // the store's inner preference object is built once.
    this.sessionStoreProvider = DoubleCheck.provider(com.nortafen.sdk.support.lockdata.LockStoreFactory.create((Provider) this.authModule));
    // lockRepository is an unscoped factory, so each get() builds a new CommercialRepository.
    this.lockRepository = com.nortafen.kevo.lockstate.RepositoryFactory.create(this.moshiProvider, this.commercialStore, this.commercialNetwork, this.sessionFactory, this.sessionStoreProvider, this.contextProvider);
    // One SDK data store is shared by the secret builder, the protocol model, the SDK and lock setup.
    this.sdkDataStoreProvider = DoubleCheck.provider((Provider<com.nortafen.sdk.support.lockdata.SdkDataStore>) AppComponentImpl.this::sdkDataStore);
    // Unscoped secret builder factory. It takes the cached sync manager, crypto helper and SDK
    // data store, so it must follow all three.
    this.sessionRefresherFactory = com.nortafen.sdk.support.crypto.SecretBuilderFactory.create((Provider) this.syncManagerProvider, this.protocolProvider, this.sdkDataStoreProvider);
    // Unscoped; each get() runs ModelFactory again. The secret builder factory passed in is
    // unscoped too, while the sync manager, crypto helper and SDK data store it receives are the
    // cached ones.
    this.protocolModel = com.nortafen.sdk.support.protocol.model.ModelFactory.create((Provider) this.syncManagerProvider, this.protocolProvider, this.clientConfig, this.protocolModelFactory, this.sessionRefresherFactory, this.sdkDataStoreProvider);
    // The device info is kept where its readers (the compatibility screens, the model tiles) load
    // it: PreferenceStore(context).
    this.deviceInfoProvider = DoubleCheck.provider(com.nortafen.sdk.support.lockdata.DeviceInfoStoreFactory.create(() -> new com.nortafen.sdk.support.lockdata.PreferenceStore(this.contextProvider.get())));
    this.settingsModule = ResourcesFactory.create(this.contextProvider);
    // Reads builder.lockManagerModule directly; bleStore later stores the same module for
    // bluetoothCommands().
    this.bleModule = SdkClientProviderFactory.create(builder.lockManagerModule, this.contextProvider, apiClientFactoryProvider());
    // The current lock model comes from the SDK client factory and the cached history service,
    // which ties the lock model to the history chain built above.
    this.currentLockModelFactory = com.nortafen.kevo.serverlocksync.lockhistory.GatewayRepositoryFactory.create(this.bleModule, this.lockHistorySyncProvider);
    // Caching the current lock model means lockModelsProvider, and every LockConnection built
    // later, all see the same Command instance.
    this.lockModelProvider = DoubleCheck.provider((Provider) this.currentLockModelFactory);
    // Needs the cached lockModelProvider, so it must follow it; the array then always wraps that
    // single Command.
    this.lockModelsProvider = DoubleCheck.provider(ProtocolModelArrayFactory.create(this.lockModelProvider));
    this.lockModelsHolder = MovementSensorSourceFactory.create(SensorManagerFactory.create(this.contextProvider), this.lockModelsProvider);
    // One notifier made from the context and the network factory; the Bluetooth service factory
    // and the AppInitializer both use it.
    this.accountProvider = DoubleCheck.provider(com.nortafen.kevo.notification.NotifierProvider.create(this.contextProvider, this.networkModule));
    // Takes the key holder, the unscoped protocol model factory, the device info store and the
    // notifier; the raw cast widens the model factory to a plain Provider.
    this.bluetoothServiceFactory = BluetoothServiceFactory.create(this.gatewayRepositoryProvider, (Provider) this.protocolModel, this.deviceInfoProvider, this.accountProvider);
    // Caches the controller built from the factory above, so every bluetooth-aware target receives
    // one shared object.
    this.bluetoothServiceProvider = DoubleCheck.provider(com.nortafen.sdk.support.bluetooth.service.ServiceFactory.create(this.contextProvider, this.bluetoothServiceFactory));
    this.analyticsProvider = DoubleCheck.provider(com.nortafen.kevo.factories.ContextFactory.create(this.contextProvider));
    this.userStore = builder.authenticationModule;
    this.sessionClientFactory = com.nortafen.kevo.user.ResidentialClientFactory.create(builder.authenticationModule);
    // SingleCheck keeps one logout handler. It is built from the residential client factory, the
    // shared Bluetooth controller, the context and the bleModule factory.
    this.logoutProvider = SingleCheck.provider(com.nortafen.kevo.network.LogoutHandler_Factory.create((Provider) this.sessionClientFactory, this.bluetoothServiceProvider, this.contextProvider, this.bleModule));
    this.bleStore = builder.lockManagerModule;
    // A separate ResourcesFactory over the same context provider; the splash router is its only
    // reader.
    this.splashResourcesFactory = ResourcesFactory.create(this.contextProvider);
    this.lockSetupModule = HardwareSelectionAdapterFactory.create(this.moshiProvider);
    // Built after the Moshi-based adapter factory and the preferences factory it reads.
    // SingleCheck then keeps one selection store for the whole component.
    this.lockModelSelectProvider = SingleCheck.provider(com.nortafen.kevo.locksetup.lockmodelselect.LockSelectionStoreFactory.create((Provider) this.lockSetupModule, this.preferencesModule));
  }

  /**
   * Forwards to injectMainActivity, which fills the application object itself rather than an
   * activity.
   */
  @Override
  public void inject(KevoApplication application) {
    injectMainActivity(application);
  }

  /**
   * Each call makes a new DeviceRepository. The eKeys presenter, both gateway pairing screens, the
   * lock list repository and the push device-list handler each call it.
   */
  @Override
  public com.nortafen.kevo.broadcast.DeviceRepository getFeatureComponent() {
    // Every call builds a new repository over the SDK's key manager. Many injectors call this
    // method, so each injected object receives its own.
    return new com.nortafen.kevo.broadcast.DeviceRepository(localBroadcastManager(), KeyFactory.createKeyChecked());
  }

  /**
   * Each getter from here to the end returns a new, empty builder. Callers must set that builder's
   * required inputs before build(). The builders share nothing except the enclosing component.
   */
  @Override
  public com.nortafen.kevo.fragments.welcome.MarketingComponent.Builder getFragmentComponent() {
    return new MarketingBuilder();
  }

  @Override
  public com.nortafen.kevo.notification.GcmServiceComponent.Builder getDeviceComponent() {
    return new GcmBuilder();
  }

  @Override
  public com.nortafen.kevo.fragments.sendekey.LockDetailComponent.Builder getFragmentFactory() {
    return new LockDetailBuilder();
  }

  @Override
  public com.nortafen.kevo.splash.SplashComponent.Builder getSplashComponent() {
    return new SplashBuilder();
  }

  /**
   * Returns the welcome-screen builder; the getter's name and the component type it builds differ,
   * so the return type tells which screen it serves.
   */
  @Override
  public com.nortafen.kevo.activities.WelcomeActivityComponent.WelcomeActivityComponentBuilder getLockDetailComponent() {
    return new WelcomeBuilder();
  }

  @Override
  public com.nortafen.kevo.activities.SecurityQuestionsActivityComponent.SecurityQuestionsActivityComponentBuilder getLockListComponent() {
    return new SecurityQuestionsBuilder();
  }

  @Override
  public com.nortafen.kevo.activities.MainActivityComponent.MainActivityComponentBuilder getHelpComponent() {
    return new MainActivityBuilder();
  }

  @Override
  public com.nortafen.kevo.locklist.LockListComponent.Builder getLockListBuilder() {
    return new LockListBuilder();
  }

  @Override
  public com.nortafen.kevo.lockdetail.dashboard.LockDashboardSubcomponent.Builder getLockDetailBuilder() {
    return new LockDashboardBuilder();
  }

  @Override
  public com.nortafen.kevo.lockupdate.LockVerifyComponent.Builder getLockUpdateComponent() {
    return new LockUpdateComponentBuilder();
  }

  @Override
  public com.nortafen.kevo.help.compatibility.CompatibilityActivitySubcomponent.Builder getChecklistComponent() {
    return new CompatibilityBuilder();
  }

  @Override
  public com.nortafen.kevo.locksetup.LockSetupActivitySubcomponent.Builder getLockSetupBuilder() {
    return new LockSetupFlowBuilder();
  }

  @Override
  public com.nortafen.kevo.locksetup.LockEnrollFinishSubcomponent.Builder getLockSetupComponent() {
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
  public com.nortafen.kevo.lockdetail.settings.LockSettingsComponent.Builder getLockSettingsComponent() {
    return new ResetCalibrationBuilder();
  }

  /**
   * Fills every injectable member of the application. Values wrapped with DoubleCheck.lazy are
   * created only on their first get() and are then cached inside that Lazy. The fields read with
   * get() here are created immediately, during application injection.
   */
  private KevoApplication injectMainActivity(KevoApplication instance) {
    // Application injection builds these three dispatching injectors here, each over its own new
    // copy of the class-keyed map.
    AppComponentInjector.injectActivityInjector(instance, activityInjector());
    AppComponentInjector.injectFragmentInjector(instance, fragmentInjector());
    AppComponentInjector.injectReceiverInjector(instance, broadcastReceiverInjector());
    // One callback is created on the first get() of this Lazy and reused. A second
    // DoubleCheck.lazy over clientConfig would make a second callback.
    AppComponentInjector.injectCallbackProvider(instance, DoubleCheck.lazy(clientConfig));
    AppComponentInjector.injectApiClientManager(instance, apiClient());
    // A new auth provider, separate from the ones made through apiClientFactoryProvider().
    AppComponentInjector.injectApiClient(instance, new com.nortafen.kevo.network.AndroidApiAuthProvider());
    AppComponentInjector.injectLocalBroadcastManager(instance, localBroadcastManager());
    // The raw cast hands over the unscoped model factory, so each get() by the application builds
    // a new protocol model around the shared cached inputs.
    AppComponentInjector.injectBluetoothManagerProvider(instance, (Provider) protocolModel);
    // Lazy over the unscoped hardware protocol factory; the record is built on first get() and
    // then reused by this Lazy only.
    AppComponentInjector.injectProtocolProvider(instance, DoubleCheck.lazy(protocolModelFactory));
    // Reading the device info store here builds the PreferenceStore lambda's result during
    // application start.
    AppComponentInjector.injectDeviceInfoCache(instance, deviceInfoProvider.get());
    AppComponentInjector.injectCertStore(instance, gatewayRepositoryProvider.get());
    AppComponentInjector.injectBluetoothProvider(instance, DoubleCheck.lazy(syncManagerProvider));
    AppComponentInjector.injectLockListProvider(instance, DoubleCheck.lazy(lockModelsHolder));
    AppComponentInjector.injectBluetoothServiceProvider(instance, DoubleCheck.lazy(bluetoothServiceProvider));
    // Both get() calls resolve now. The SDK data store's first get() runs sdkDataStore(), and
    // later readers such as the lock setup activity receive this same store.
    AppComponentInjector.injectAppInitializer(instance, new AppInitializer(sdkDataStoreProvider.get(), accountProvider.get()));
    AppComponentInjector.injectPreferenceInitializer(instance, new com.nortafen.kevo.gcm.NotificationFactory(context));
    // Resolving the array first resolves the cached Command, which runs the lock model factory
    // over bleModule and the history chain. That whole chain is therefore built during application
    // injection.
    AppComponentInjector.injectScanFilters(instance, lockModelsProvider.get());
    return instance;
  }

  /**
   * Fills PairGatewayVideoFragment. The builder is only proof that a fragment was seeded; nothing
   * from it is kept.
   */
  private final class GatewaySetupInjector implements GatewayEnrollFragmentModule.GatewayEnrollFragmentSubcomponent {
    private GatewaySetupInjector(GatewaySetupBuilder builder) {
    }

    @Override
    public void inject(com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment injectMembers(com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment instance) {
      // Every bluetooth-aware target shares the single cached controller.
      com.nortafen.kevo.fragments.ScanningVideoFragmentInjector.setBluetoothService(instance, bluetoothServiceProvider.get());
      return instance;
    }
  }

  /**
   * The dispatching injector seeds the target and then calls build(). build() throws if no
   * fragment was ever seeded.
   */
  private final class GatewaySetupBuilder extends GatewayEnrollFragmentModule.GatewayEnrollFragmentSubcomponent.GatewayEnrollFragmentSubcomponentBuilder {
    private com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment pairGatewayVideoFragment;

    @Override
    public GatewayEnrollFragmentModule.GatewayEnrollFragmentSubcomponent build() {
      if (pairGatewayVideoFragment == null) {
        throw new IllegalStateException(com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment.class.getCanonicalName() + " must be set");
      }
      return new GatewaySetupInjector(this);
    }

    @Override
    public void seedInstance(com.nortafen.kevo.fragments.gatewayenroll.PairGatewayVideoFragment instance) {
      // checkNotNull throws NullPointerException on a null argument, so a null never reaches the
      // field. The later build() check therefore catches only a missing seed call.
      this.pairGatewayVideoFragment = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Gives the BluetoothService the same cached controller that every other bluetooth-aware target
   * holds.
   */
  private final class BluetoothServiceInjector implements BluetoothServiceModule.BluetoothServiceSubcomponent {
    private BluetoothServiceInjector(BluetoothServiceBuilder builder) {
    }

    @Override
    public void inject(com.nortafen.sdk.support.bluetooth.service.BluetoothService arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.sdk.support.bluetooth.service.BluetoothService injectMembers(com.nortafen.sdk.support.bluetooth.service.BluetoothService instance) {
      com.nortafen.sdk.support.bluetooth.service.MachineInjector.injectMachine(instance, bluetoothServiceProvider.get());
      return instance;
    }
  }

  /**
   * The seeded service is checked in build() and then discarded, as the injector keeps no fields.
   */
  private final class BluetoothServiceBuilder extends BluetoothServiceModule.BluetoothServiceSubcomponent.BluetoothServiceSubcomponentBuilder {
    private com.nortafen.sdk.support.bluetooth.service.BluetoothService machine;

    @Override
    public BluetoothServiceModule.BluetoothServiceSubcomponent build() {
      if (machine == null) {
        throw new IllegalStateException(com.nortafen.sdk.support.bluetooth.service.BluetoothService.class.getCanonicalName() + " must be set");
      }
      return new BluetoothServiceInjector(this);
    }

    @Override
    public void seedInstance(com.nortafen.sdk.support.bluetooth.service.BluetoothService instance) {
      this.machine = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Fills a LockUpgradeFragment reached through the dispatching map. LockUpgradeComponentImpl
   * further down fills the same fragment type with the same four calls, so the two paths stay in
   * step only if edited together.
   */
  private final class LockUpdateInjector implements LockUpdateFragmentModule.LockUpdateFragmentSubcomponent {
    private LockUpdateInjector(LockUpdateBuilder builder) {
    }

    @Override
    public void inject(com.nortafen.kevo.lockupdate.LockUpgradeFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.lockupdate.LockUpgradeFragment injectMembers(com.nortafen.kevo.lockupdate.LockUpgradeFragment instance) {
      com.nortafen.kevo.fragments.ScanningVideoFragmentInjector.setBluetoothService(instance, bluetoothServiceProvider.get());
      com.nortafen.kevo.lockupdate.LockUpgradeFragmentInjector.setBroadcastManager(instance, localBroadcastManager());
      // protocolModelInstance() is called per inject, so each fragment gets its own
      // LockModelRecord.
      com.nortafen.kevo.lockupdate.LockUpgradeFragmentInjector.setUpgradeService(instance, protocolModelInstance());
      // The array is the cached one, so this fragment, the gateway setup activity and every
      // LockConnection see the same Command objects.
      com.nortafen.kevo.lockupdate.LockUpgradeFragmentInjector.setFirmwareBlocks(instance, (com.nortafen.sdk.support.protocol.model.commands.Command[]) lockModelsProvider.get());
      return instance;
    }
  }

  /**
   * Only the fragment is required; there is no module to default.
   */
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
   * presenter and a new DeviceRepository.
   */
  private final class LockEkeysInjector implements LockEkeysModule.SubcomponentBuilder {
    private com.nortafen.kevo.lockdetail.ekeys.LockEkeysFragmentModule module;

    private LockEkeysFragment fragment;

    private LockEkeysInjector(LockEkeysBuilder builder) {
      initialize(builder);
    }

    /**
     * Uses the fragment seeded into the builder, not the instance later passed to inject(). The
     * permission id is read again on every call.
     */
    private String lockId() {
      return module.providePermissionId(fragment);
    }

    private com.nortafen.kevo.lockdetail.ekeys.LockEkeysPresenter presenter() {
      return new com.nortafen.kevo.lockdetail.ekeys.LockEkeysPresenter(lockId(), getFeatureComponent());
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

  /**
   * No setter exists for the module, so build() always creates a new LockEkeysFragmentModule; only
   * the fragment must be seeded.
   */
  private final class LockEkeysBuilder extends LockEkeysModule.SubcomponentBuilder.SubcomponentBuilderBase {
    private com.nortafen.kevo.lockdetail.ekeys.LockEkeysFragmentModule module;

    private LockEkeysFragment fragment;

    @Override
    public LockEkeysModule.SubcomponentBuilder build() {
      if (module == null) {
        this.module = new com.nortafen.kevo.lockdetail.ekeys.LockEkeysFragmentModule();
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

  /**
   * Keeps only the module. The seeded fragment is checked by the builder and then not stored.
   */
  private final class PairingRpuInjector implements PairingRPUFragmentModule.PairingRPUFragmentSubcomponent {
    private com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragmentModule module;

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

    /**
     * Five members, each obtained per inject: a broadcast manager lookup, a new DeviceRepository,
     * a new SDK client, a new Handler and a filter from the module.
     */
    private PairingRPUFragment injectMembers(PairingRPUFragment instance) {
      com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragmentMembersInjector.injectBroadcastManager(instance, localBroadcastManager());
      com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragmentMembersInjector.injectEnrollRepository(instance, getFeatureComponent());
      com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragmentMembersInjector.injectLockRepository(instance, bluetoothCommands());
      // Each inject receives a new Handler, a new LockClient and a new DeviceRepository.
      com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragmentMembersInjector.injectHandler(instance, HandlerFactory.provideHandlerChecked());
      // The intent filter is asked of the module on every inject, so the fragment's registration
      // uses whatever the module returns at that moment.
      com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragmentMembersInjector.injectEnrollFilter(instance, com.nortafen.kevo.fragments.gatewayenroll.PairingModule_ProvideIntentFilterFactory.provideNonNullIntentFilter(module));
      return instance;
    }
  }

  /**
   * The module defaults to a new PairingRPUFragmentModule because there is no setter for it; the
   * fragment is required.
   */
  private final class PairingRpuBuilder extends PairingRPUFragmentModule.PairingRPUFragmentSubcomponent.PairingRPUFragmentSubcomponentBuilder {
    private com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragmentModule module;

    private PairingRPUFragment fragment;

    @Override
    public PairingRPUFragmentModule.PairingRPUFragmentSubcomponent build() {
      if (module == null) {
        this.module = new com.nortafen.kevo.fragments.gatewayenroll.PairingRPUFragmentModule();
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

  /**
   * Fills PairGatewaySuccessFragment with an adapter, a timer and a DeviceRepository, each new per
   * inject.
   */
  private final class GatewayEnrollFragmentInjector implements GatewayEnrollModule.SubcomponentBuilder {
    private com.nortafen.kevo.fragments.gatewayenroll.searchlocks.FoundLocksFragmentModule module;

    private GatewayEnrollFragmentInjector(GatewayEnrollFragmentBuilder builder) {
      initialize(builder);
    }

    /**
     * The adapter is typed as Object here and built from the module and the raw stored context on
     * every call.
     */
    private Object adapter() {
      return com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessAdapterFactory.proxyProvidesSimpleAdapter(module, context);
    }

    private void initialize(GatewayEnrollFragmentBuilder builder) {
      this.module = builder.module;
    }

    @Override
    public void inject(com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment injectMembers(com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment instance) {
      com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessMembersInjector.injectLockAdapter(instance, adapter());
      // A new refresh timer per fragment instance, so two fragments never share one timer from
      // this component.
      com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessMembersInjector.injectRefreshTimer(instance, TimerFactory.createNonNullTimer());
      com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessMembersInjector.injectLockRepository(instance, getFeatureComponent());
      return instance;
    }
  }

  /**
   * build() supplies a default FoundLocksFragmentModule when none is set, then requires the seeded
   * fragment.
   */
  private final class GatewayEnrollFragmentBuilder extends GatewayEnrollModule.SubcomponentBuilder.SubcomponentBuilderBase {
    private com.nortafen.kevo.fragments.gatewayenroll.searchlocks.FoundLocksFragmentModule module;

    private com.nortafen.kevo.fragments.gatewayenroll.searchlocks.PairGatewaySuccessFragment fragment;

    @Override
    public GatewayEnrollModule.SubcomponentBuilder build() {
      if (module == null) {
        this.module = new com.nortafen.kevo.fragments.gatewayenroll.searchlocks.FoundLocksFragmentModule();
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

  private final class LockUpdateActivityInjector implements LockUpdateModule.SubcomponentBuilder {
    private LockUpdateActivityInjector(LockUpdateActivityBuilder builder) {
    }

    @Override
    public void inject(LockUpdateActivity arg0) {
    }
  }

  /**
   * Requires a seeded activity like the other map-based builders, though the injector it returns
   * keeps nothing.
   */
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

  /**
   * Fills LoginFragment from shared state: the cached settings store, a residential client from
   * the shared authentication module, and the shared Bluetooth controller.
   */
  private final class LoginInjector implements LoginFragmentModule.LoginFragmentSubcomponent {
    private LoginInjector(LoginBuilder builder) {
    }

    @Override
    public void inject(LoginFragment arg0) {
      injectMembers(arg0);
    }

    private LoginFragment injectMembers(LoginFragment instance) {
      com.nortafen.kevo.user.LoginFragmentInjector.injectCredentialStore(instance, (com.nortafen.sdk.support.lockdata.SettingsStore) sessionStoreProvider.get());
      // provideResidentialClient is called each time with the shared module, so the authenticator
      // is not cached by this component.
      com.nortafen.kevo.user.LoginFragmentInjector.injectResidentialClient(instance, com.nortafen.kevo.user.ResidentialClientFactory.provideResidentialClient(userStore));
      com.nortafen.kevo.user.LoginFragmentInjector.injectBluetoothService(instance, bluetoothServiceProvider.get());
      return instance;
    }
  }

  /**
   * The fragment is required; the injector receives the builder but keeps nothing from it.
   */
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

  /**
   * RegisterFragment gets a broadcast manager lookup and a residential client built from the same
   * authentication module the login screen uses.
   */
  private final class UserSettingsInjector implements UserFragmentModule.UserFragmentSubcomponent {
    private UserSettingsInjector(UserSettingsBuilder builder) {
    }

    @Override
    public void inject(com.nortafen.kevo.user.RegisterFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.user.RegisterFragment injectMembers(com.nortafen.kevo.user.RegisterFragment instance) {
      com.nortafen.kevo.user.RegisterFragmentInjector.injectBroadcastManager(instance, localBroadcastManager());
      com.nortafen.kevo.user.RegisterFragmentInjector.injectResidentialClient(instance, com.nortafen.kevo.user.ResidentialClientFactory.provideResidentialClient(userStore));
      return instance;
    }
  }

  /**
   * build() throws IllegalStateException naming RegisterFragment when no fragment was seeded.
   */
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

  /**
   * Keeps the seeded EnrollVideoFragment because the hardware guide needs its activity.
   */
  private final class LockSetupInjector implements LockSetupModule.SubcomponentBuilder {
    private com.nortafen.kevo.locksetup.EnrollVideoFragment enrollVideoFragment;

    private LockSetupInjector(LockSetupBuilder builder) {
      initialize(builder);
    }

    /**
     * Derives the activity from the fragment seeded into the builder on each call, not from the
     * inject() argument.
     */
    private Activity activity() {
      return ActivityFactory.provideActivity(enrollVideoFragment);
    }

    /**
     * A new guide per inject, built over that activity and the shared selection store, so every
     * guide sees the same chosen hardware.
     */
    private com.nortafen.kevo.lockstate.LockHardwareGuide hardwareGuide() {
      return com.nortafen.kevo.lockstate.LockHardwareGuideFactory.newInstance(activity(), lockModelSelectProvider.get());
    }

    private void initialize(LockSetupBuilder builder) {
      this.enrollVideoFragment = builder.enrollVideoFragment;
    }

    @Override
    public void inject(com.nortafen.kevo.locksetup.EnrollVideoFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.locksetup.EnrollVideoFragment injectMembers(com.nortafen.kevo.locksetup.EnrollVideoFragment instance) {
      com.nortafen.kevo.fragments.ScanningVideoFragmentInjector.setBluetoothService(instance, bluetoothServiceProvider.get());
      com.nortafen.kevo.locksetup.HardwareSelectFragmentInjector.setHardwareHandler(instance, hardwareGuide());
      return instance;
    }
  }

  /**
   * The seeded fragment is stored and later read by the injector, unlike builders whose seed is
   * only checked.
   */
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

  /**
   * Builds the same kind of hardware guide as the enroll video injector, but from the seeded
   * activity directly instead of a fragment's activity.
   */
  private final class SelectGuideInjector implements SelectInstallationGuideModule.SelectInstallationGuideSubcomponent {
    private SelectInstallationGuideActivity activity;

    private SelectGuideInjector(SelectGuideBuilder builder) {
      initialize(builder);
    }

    private com.nortafen.kevo.lockstate.LockHardwareGuide hardwareGuide() {
      return com.nortafen.kevo.lockstate.LockHardwareGuideFactory.newInstance(activity, lockModelSelectProvider.get());
    }

    private void initialize(SelectGuideBuilder builder) {
      this.activity = builder.activity;
    }

    @Override
    public void inject(SelectInstallationGuideActivity arg0) {
      injectMembers(arg0);
    }

    private SelectInstallationGuideActivity injectMembers(SelectInstallationGuideActivity instance) {
      com.nortafen.kevo.help.SelectInstallationGuideInjector.injectInstallationGuide(instance, hardwareGuide());
      return instance;
    }
  }

  /**
   * build() throws if no activity was seeded, since hardwareGuide() reads the stored activity.
   */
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

  /**
   * ResetLockCalibrationActivity receives a new CommercialRepository and a new SDK client on each
   * inject; this component holds no state.
   */
  private final class ResetCalibrationInjector implements com.nortafen.kevo.lockdetail.settings.LockSettingsComponent {
    private ResetCalibrationInjector(ResetCalibrationBuilder builder) {
    }

    @Override
    public void inject(ResetLockCalibrationActivity arg0) {
      injectMembers(arg0);
    }

    private ResetLockCalibrationActivity injectMembers(ResetLockCalibrationActivity instance) {
      // lockSyncService() runs per inject, so each activity instance gets its own repository and
      // account storage objects.
      com.nortafen.kevo.lockdetail.settings.ResetLockCalibrationActivity_MembersInjector.injectCommercialRepository(instance, lockSyncService());
      com.nortafen.kevo.lockdetail.settings.ResetLockCalibrationActivity_MembersInjector.injectLockClient(instance, bluetoothCommands());
      return instance;
    }
  }

  /**
   * There are no required inputs, so build() cannot throw.
   */
  private final class ResetCalibrationBuilder implements com.nortafen.kevo.lockdetail.settings.LockSettingsComponent.Builder {
    @Override
    public com.nortafen.kevo.lockdetail.settings.LockSettingsComponent build() {
      return new ResetCalibrationInjector(this);
    }
  }

  /**
   * The sender is a new LockModelRecord per inject; the events are the cached Command array.
   */
  private final class GatewaySetupActivityInjector implements com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupComponent {
    private GatewaySetupActivityInjector(GatewaySetupActivityBuilder builder) {
    }

    @Override
    public void inject(GatewaySetupActivity arg0) {
      injectMembers(arg0);
    }

    private GatewaySetupActivity injectMembers(GatewaySetupActivity instance) {
      com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupMembersInjector.injectSender(instance, protocolModelInstance());
      com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupMembersInjector.injectEvents(instance,
          (com.nortafen.sdk.support.protocol.model.commands.Command[]) lockModelsProvider.get());
      return instance;
    }
  }

  /**
   * build() takes no inputs and always returns a new injector.
   */
  private final class GatewaySetupActivityBuilder implements com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupComponent.Builder {
    @Override
    public com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupComponent build() {
      return new GatewaySetupActivityInjector(this);
    }
  }

  /**
   * Reached through getLockUpdateHelper() instead of the dispatching map; fills
   * LockUpgradeFragment with the same four members as LockUpdateInjector.
   */
  private final class LockUpgradeComponentImpl implements com.nortafen.kevo.lockupdate.LockUpgradeComponent {
    private LockUpgradeComponentImpl(LockUpgradeComponentBuilder builder) {
    }

    @Override
    public void inject(com.nortafen.kevo.lockupdate.LockUpgradeFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.lockupdate.LockUpgradeFragment injectMembers(com.nortafen.kevo.lockupdate.LockUpgradeFragment instance) {
      com.nortafen.kevo.fragments.ScanningVideoFragmentInjector.setBluetoothService(instance, bluetoothServiceProvider.get());
      com.nortafen.kevo.lockupdate.LockUpgradeFragmentInjector.setBroadcastManager(instance, localBroadcastManager());
      com.nortafen.kevo.lockupdate.LockUpgradeFragmentInjector.setUpgradeService(instance, protocolModelInstance());
      com.nortafen.kevo.lockupdate.LockUpgradeFragmentInjector.setFirmwareBlocks(instance, (com.nortafen.sdk.support.protocol.model.commands.Command[]) lockModelsProvider.get());
      return instance;
    }
  }

  /**
   * Has no inputs, so every build() succeeds.
   */
  private final class LockUpgradeComponentBuilder implements com.nortafen.kevo.lockupdate.LockUpgradeComponent.Builder {
    @Override
    public com.nortafen.kevo.lockupdate.LockUpgradeComponent build() {
      return new LockUpgradeComponentImpl(this);
    }
  }

  /**
   * NameLockForEnrollFragment gets an SDK client, a hardware component and a model record, all
   * built per inject.
   */
  private final class LockSetupComponentImpl implements com.nortafen.kevo.locksetup.LockEnrollFinishSubcomponent {
    private LockSetupComponentImpl(LockSetupComponentBuilder builder) {
    }

    @Override
    public void inject(com.nortafen.kevo.locksetup.NameLockForEnrollFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.locksetup.NameLockForEnrollFragment injectMembers(com.nortafen.kevo.locksetup.NameLockForEnrollFragment instance) {
      com.nortafen.kevo.locksetup.LockPairingInjector.setSupportComponent(instance, bluetoothCommands());
      // createHardwareChecked() runs here and again inside protocolModelInstance() on the next
      // line. The fragment's hardware and the record's hardware come from two separate calls.
      com.nortafen.kevo.locksetup.LockPairingInjector.setHardwareComponent(instance, HardwareFactory.createHardwareChecked());
      com.nortafen.kevo.locksetup.LockPairingInjector.setModelRecord(instance, protocolModelInstance());
      return instance;
    }
  }

  /**
   * No inputs are required; build() always returns a new component.
   */
  private final class LockSetupComponentBuilder implements com.nortafen.kevo.locksetup.LockEnrollFinishSubcomponent.Builder {
    @Override
    public com.nortafen.kevo.locksetup.LockEnrollFinishSubcomponent build() {
      return new LockSetupComponentImpl(this);
    }
  }

  /**
   * Fills BaseLockSetupActivity with nine members. The selection store, SDK data store and intent
   * filter are shared; the client, receiver, state holder and model record are new per inject.
   */
  private final class LockSetupFlowComponentImpl implements com.nortafen.kevo.locksetup.LockSetupActivitySubcomponent {
    private com.nortafen.kevo.locksetup.LockEnrollmentFailureDialogProvider dialogProvider;

    /**
     * SingleCheck keeps one filter per component, so the receiver is registered and unregistered
     * with the same filter.
     */
    private Provider<IntentFilter> intentFilterProvider;

    private LockSetupFlowComponentImpl(LockSetupFlowBuilder builder) {
      initialize(builder);
    }

    /**
     * builder.module has always been defaulted by build() before this runs, so IntentFilterFactory
     * is given a non-null module on this path.
     */
    private void initialize(LockSetupFlowBuilder builder) {
      this.dialogProvider = builder.dialogProvider;
      this.intentFilterProvider = SingleCheck.provider(com.nortafen.kevo.locksetup.IntentFilterFactory.create(builder.module));
    }

    @Override
    public void inject(com.nortafen.kevo.locksetup.BaseLockSetupActivity arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.locksetup.BaseLockSetupActivity injectMembers(com.nortafen.kevo.locksetup.BaseLockSetupActivity instance) {
      // The selection written by the model picker is the one the setup screens read.
      com.nortafen.kevo.locksetup.LockSetupInjector.setSyncListener(instance, lockModelSelectProvider.get());
      com.nortafen.kevo.locksetup.LockSetupInjector.setSupportComponent(instance, bluetoothCommands());
      // The cached SDK data store, the same instance the application's AppInitializer received.
      com.nortafen.kevo.locksetup.LockSetupInjector.setHandler(instance, sdkDataStoreProvider.get());
      com.nortafen.kevo.locksetup.LockSetupInjector.setBroadcastManager(instance, localBroadcastManager());
      // A new receiver and a new state holder are made for each activity inject, so activities
      // never share setup state through this component.
      com.nortafen.kevo.locksetup.LockSetupInjector.setReceiver(instance, new com.nortafen.kevo.locksetup.BroadcastHandler());
      com.nortafen.kevo.locksetup.LockSetupInjector.setService(instance, new com.nortafen.kevo.locksetup.SetupStateHolder());
      com.nortafen.kevo.locksetup.LockSetupInjector.setIntentFilter(instance, intentFilterProvider.get());
      com.nortafen.kevo.locksetup.LockSetupInjector.setModelRecord(instance, protocolModelInstance());
      com.nortafen.kevo.locksetup.LockSetupInjector.setDialogProvider(instance, dialogProvider);
      return instance;
    }
  }

  /**
   * The module has no setter, so build() always creates a new LockSetupModule; the dialog provider
   * is the only required input.
   */
  private final class LockSetupFlowBuilder implements com.nortafen.kevo.locksetup.LockSetupActivitySubcomponent.Builder {
    private com.nortafen.kevo.locksetup.LockSetupModule module;

    private com.nortafen.kevo.locksetup.LockEnrollmentFailureDialogProvider dialogProvider;

    @Override
    public com.nortafen.kevo.locksetup.LockSetupActivitySubcomponent.Builder dialogProvider(com.nortafen.kevo.locksetup.LockEnrollmentFailureDialogProvider dialogProvider) {
      this.dialogProvider = Preconditions.checkNotNull(dialogProvider);
      return this;
    }

    @Override
    public com.nortafen.kevo.locksetup.LockSetupActivitySubcomponent build() {
      if (module == null) {
        this.module = new com.nortafen.kevo.locksetup.LockSetupModule();
      }
      if (dialogProvider == null) {
        throw new IllegalStateException(com.nortafen.kevo.locksetup.LockEnrollmentFailureDialogProvider.class.getCanonicalName() + " must be set");
      }
      return new LockSetupFlowComponentImpl(this);
    }
  }

  /**
   * Keeps the module, intent and checklist fragment from the builder so that every inject can
   * recompute the route and flag.
   */
  private final class CompatibilityInjector implements com.nortafen.kevo.help.compatibility.CompatibilityActivitySubcomponent {
    private com.nortafen.kevo.help.compatibility.CompatibilityActivitySubcomponent.Module module;

    private Intent intent;

    private com.nortafen.kevo.help.compatibility.AbstractResidentialChecklistFragment fragment;

    private CompatibilityInjector(CompatibilityBuilder builder) {
      initialize(builder);
    }

    /**
     * Both the route and the flag are computed again from the stored intent each time a checklist
     * is built.
     */
    private Uri route() {
      return module.provideRoute(intent);
    }

    private boolean showContinueButton() {
      return module.provideShowContinueButton(intent);
    }

    private com.nortafen.presentation.compatibility.CompatibilityChecklistFragment checklistFragment() {
      // The bound checklist gets a new route and flag taken from the same intent on every inject.
      return module.provideInjectedChecklistFragment(route(), showContinueButton(), fragment);
    }

    private void initialize(CompatibilityBuilder builder) {
      this.module = builder.module;
      this.intent = builder.intent;
      this.fragment = builder.fragment;
    }

    @Override
    public void inject(com.nortafen.presentation.compatibility.CompatibilityActivity arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.presentation.compatibility.CompatibilityActivity injectMembers(com.nortafen.presentation.compatibility.CompatibilityActivity instance) {
      com.nortafen.presentation.compatibility.CompatibilityActivity_MembersInjector.injectChecklistFragment(instance, checklistFragment());
      return instance;
    }
  }

  /**
   * intent() and checklistFragment() delegate to the public setters, which reject null. build()
   * checks the fragment before the intent, so with both missing the message names the fragment
   * type.
   */
  private final class CompatibilityBuilder implements com.nortafen.kevo.help.compatibility.CompatibilityActivitySubcomponent.Builder {
    private com.nortafen.kevo.help.compatibility.CompatibilityActivitySubcomponent.Module module;

    private com.nortafen.kevo.help.compatibility.AbstractResidentialChecklistFragment fragment;

    private Intent intent;

    @Override
    public com.nortafen.kevo.help.compatibility.CompatibilityActivitySubcomponent.Builder intent(Intent intent) {
      return setIntentValue(intent);
    }

    @Override
    public com.nortafen.kevo.help.compatibility.CompatibilityActivitySubcomponent.Builder checklistFragment(com.nortafen.kevo.help.compatibility.AbstractResidentialChecklistFragment fragment) {
      return setFragmentValue(fragment);
    }

    @Override
    public com.nortafen.kevo.help.compatibility.CompatibilityActivitySubcomponent build() {
      if (module == null) {
        this.module = new com.nortafen.kevo.help.compatibility.CompatibilityActivitySubcomponent.Module();
      }
      // The fragment is required because checklistFragment() passes it to the module on every
      // inject.
      if (fragment == null) {
        throw new IllegalStateException(com.nortafen.kevo.help.compatibility.AbstractResidentialChecklistFragment.class.getCanonicalName() + " must be set");
      }
      if (intent == null) {
        throw new IllegalStateException(Intent.class.getCanonicalName() + " must be set");
      }
      return new CompatibilityInjector(this);
    }

    public CompatibilityBuilder setFragmentValue(com.nortafen.kevo.help.compatibility.AbstractResidentialChecklistFragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    public CompatibilityBuilder setIntentValue(Intent intent) {
      this.intent = Preconditions.checkNotNull(intent);
      return this;
    }
  }

  /**
   * Fills LockVerifyFragment with a LockConnection bound to one lock id and listener.
   */
  private final class LockUpdateComponentImpl implements com.nortafen.kevo.lockupdate.LockVerifyComponent {
    private Provider<UUID> lockIdProvider;

    private Provider<com.nortafen.kevo.lockstate.LockStateMachine.StateListener> listenerProvider;

    private Provider<com.nortafen.kevo.bluetooth.LockConnection> connectionManagerProvider;

    private LockUpdateComponentImpl(LockUpdateComponentBuilder builder) {
      initialize(builder);
    }

    private void initialize(LockUpdateComponentBuilder builder) {
      this.lockIdProvider = InstanceFactory.create(builder.lockId);
      this.listenerProvider = InstanceFactory.create(builder.listener);
      // DoubleCheck gives this component one LockConnection, reused on every inject of it. The
      // dashboard's unscoped factory instead makes one per get().
      this.connectionManagerProvider = DoubleCheck.provider(com.nortafen.kevo.bluetooth.LockConnectionFactory.newFactory(contextProvider, lockIdProvider, listenerProvider, protocolModelFactory, lockModelsProvider, lockModelProvider,
          (Provider) bluetoothServiceProvider));
    }

    @Override
    public void inject(com.nortafen.kevo.lockupdate.LockVerifyFragment arg0) {
      injectMembers(arg0);
    }

    private com.nortafen.kevo.lockupdate.LockVerifyFragment injectMembers(com.nortafen.kevo.lockupdate.LockVerifyFragment instance) {
      // The cached connection is injected even when the same component fills a second fragment.
      com.nortafen.kevo.lockupdate.LockVerifyFragmentInjector.setBluetoothService(instance, connectionManagerProvider.get());
      return instance;
    }
  }

  /**
   * Both inputs are required; build() checks the listener first and then the lock id.
   */
  private final class LockUpdateComponentBuilder implements com.nortafen.kevo.lockupdate.LockVerifyComponent.Builder {
    private com.nortafen.kevo.lockstate.LockStateMachine.StateListener listener;

    private UUID lockId;

    @Override
    public com.nortafen.kevo.lockupdate.LockVerifyComponent.Builder withVerifyListener(com.nortafen.kevo.lockstate.LockStateMachine.StateListener listener) {
      return setListenerValue(listener);
    }

    @Override
    public com.nortafen.kevo.lockupdate.LockVerifyComponent.Builder withLockId(UUID lockId) {
      return setLockIdValue(lockId);
    }

    @Override
    public com.nortafen.kevo.lockupdate.LockVerifyComponent build() {
      if (listener == null) {
        throw new IllegalStateException(com.nortafen.kevo.lockstate.LockStateMachine.StateListener.class.getCanonicalName() + " must be set");
      }
      if (lockId == null) {
        throw new IllegalStateException(UUID.class.getCanonicalName() + " must be set");
      }
      return new LockUpdateComponentImpl(this);
    }

    public LockUpdateComponentBuilder setListenerValue(com.nortafen.kevo.lockstate.LockStateMachine.StateListener listener) {
      this.listener = Preconditions.checkNotNull(listener);
      return this;
    }

    public LockUpdateComponentBuilder setLockIdValue(UUID lockId) {
      this.lockId = Preconditions.checkNotNull(lockId);
      return this;
    }
  }

  /**
   * Fills LockDashboard for one lock. It keeps the builder's inputs as plain fields and builds two
   * unscoped worker factories that the dashboard calls for online and offline operations.
   */
  private final class LockDashboardComponentImpl implements com.nortafen.kevo.lockdetail.dashboard.LockDashboardSubcomponent {
    private UUID lockId;

    private com.nortafen.kevo.lockdetail.dashboard.LockStatusSubscriber.StatusView statusView;

    private com.nortafen.kevo.logo.LogoProvider logoProvider;

    private com.nortafen.kevo.lockdetail.dashboard.BoltJamDialogProvider boltJamDialogProvider;

    private Provider<UUID> lockIdProvider;

    private Provider<com.nortafen.kevo.lockstate.LockStateMachine.StateListener> listenerProvider;

    /**
     * Remote lock and unlock through the gateway; an unscoped factory handed out as a Provider,
     * so each get() yields a new operation.
     */
    private com.nortafen.kevo.lockstate.LockOperationFactory lockStatusReaderFactory;

    /**
     * Local lock and unlock over Bluetooth; also unscoped.
     */
    private com.nortafen.kevo.bluetooth.LockConnectionFactory connectionManagerProvider;

    private LockDashboardComponentImpl(LockDashboardBuilder builder) {
      initialize(builder);
    }

    /**
     * The lock is read from the repository for the stored lockId on every inject; the status
     * subscriber watches that same lock.
     */
    private com.nortafen.sdk.support.lockdata.Lock2 lockStatus() {
      return bluetoothCommands().findLockById(lockId);
    }

    private void initialize(LockDashboardBuilder builder) {
      this.lockId = builder.lockId;
      this.statusView = builder.statusView;
      this.logoProvider = builder.logoProvider;
      this.boltJamDialogProvider = builder.boltJamDialogProvider;
      // lockId is kept both as a plain field and wrapped in a provider for the factories. Both
      // hold the same UUID from the builder.
      this.lockIdProvider = InstanceFactory.create(builder.lockId);
      this.listenerProvider = InstanceFactory.create(builder.stateListener);
      // The gateway operation factory takes the context plus this component's lock id and listener
      // providers, so every operation it yields targets the same lock.
      this.lockStatusReaderFactory = com.nortafen.kevo.lockstate.LockOperationFactory.create(contextProvider, lockIdProvider, listenerProvider);
      // Unscoped, so each offline get() yields a new LockConnection over the shared hardware
      // factory, Command array, Command and Bluetooth controller.
      this.connectionManagerProvider = com.nortafen.kevo.bluetooth.LockConnectionFactory.newFactory(contextProvider, lockIdProvider, listenerProvider, protocolModelFactory, lockModelsProvider, lockModelProvider,
          (Provider) bluetoothServiceProvider);
    }

    @Override
    public void inject(LockDashboard arg0) {
      injectMembers(arg0);
    }

    private LockDashboard injectMembers(LockDashboard instance) {
      // Reading into a local variable avoids a second SDK client and a second lookup, which
      // calling lockStatus() twice would cause.
      com.nortafen.sdk.support.lockdata.Lock2 lock = lockStatus();
      com.nortafen.kevo.lockdetail.dashboard.LockDashboard_MembersInjector.injectLockStatus(instance, lock);
      com.nortafen.kevo.lockdetail.dashboard.LockDashboard_MembersInjector.injectLockConnector(instance, new com.nortafen.kevo.lockdetail.dashboard.LockStatusSubscriber(statusView, lock));
      // apiClient() is called again for every dashboard inject.
      com.nortafen.kevo.lockdetail.dashboard.LockDashboard_MembersInjector.injectFeatureChecker(instance, apiClient());
      com.nortafen.kevo.lockdetail.dashboard.LockDashboard_MembersInjector.injectOnlineWorkerProvider(instance, (Provider) lockStatusReaderFactory);
      com.nortafen.kevo.lockdetail.dashboard.LockDashboard_MembersInjector.injectOfflineWorkerProvider(instance, (Provider) connectionManagerProvider);
      com.nortafen.kevo.lockdetail.dashboard.LockDashboard_MembersInjector.injectHasRemoteMode(instance, logoProvider);
      com.nortafen.kevo.lockdetail.dashboard.LockDashboard_MembersInjector.injectErrorDialogBuilder(instance, boltJamDialogProvider);
      return instance;
    }
  }

  /**
   * All five inputs have setters that reject null; build() then checks them in declaration order.
   */
  private final class LockDashboardBuilder implements com.nortafen.kevo.lockdetail.dashboard.LockDashboardSubcomponent.Builder {
    private UUID lockId;

    private com.nortafen.kevo.lockdetail.dashboard.LockStatusSubscriber.StatusView statusView;

    private com.nortafen.kevo.lockstate.LockStateMachine.StateListener stateListener;

    private com.nortafen.kevo.logo.LogoProvider logoProvider;

    private com.nortafen.kevo.lockdetail.dashboard.BoltJamDialogProvider boltJamDialogProvider;

    @Override
    public com.nortafen.kevo.lockdetail.dashboard.LockDashboardSubcomponent.Builder statusView(com.nortafen.kevo.lockdetail.dashboard.LockStatusSubscriber.StatusView view) {
      this.statusView = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public com.nortafen.kevo.lockdetail.dashboard.LockDashboardSubcomponent.Builder stateListener(com.nortafen.kevo.lockstate.LockStateMachine.StateListener callbacks) {
      this.stateListener = Preconditions.checkNotNull(callbacks);
      return this;
    }

    @Override
    public com.nortafen.kevo.lockdetail.dashboard.LockDashboardSubcomponent.Builder lockId(UUID lockId) {
      this.lockId = Preconditions.checkNotNull(lockId);
      return this;
    }

    @Override
    public com.nortafen.kevo.lockdetail.dashboard.LockDashboardSubcomponent.Builder logoProvider(com.nortafen.kevo.logo.LogoProvider logoProvider) {
      this.logoProvider = Preconditions.checkNotNull(logoProvider);
      return this;
    }

    @Override
    public com.nortafen.kevo.lockdetail.dashboard.LockDashboardSubcomponent.Builder boltJamDialogProvider(com.nortafen.kevo.lockdetail.dashboard.BoltJamDialogProvider boltJamDialogProvider) {
      this.boltJamDialogProvider = Preconditions.checkNotNull(boltJamDialogProvider);
      return this;
    }

    @Override
    public com.nortafen.kevo.lockdetail.dashboard.LockDashboardSubcomponent build() {
      // Every input is required; each is checked in turn so the message names the missing one.
      if (lockId == null) {
        throw new IllegalStateException(UUID.class.getCanonicalName() + " must be set");
      }
      if (statusView == null) {
        throw new IllegalStateException(com.nortafen.kevo.lockdetail.dashboard.LockStatusSubscriber.StatusView.class.getCanonicalName() + " must be set");
      }
      if (stateListener == null) {
        throw new IllegalStateException(com.nortafen.kevo.lockstate.LockStateMachine.StateListener.class.getCanonicalName() + " must be set");
      }
      if (logoProvider == null) {
        throw new IllegalStateException(com.nortafen.kevo.logo.LogoProvider.class.getCanonicalName() + " must be set");
      }
      if (boltJamDialogProvider == null) {
        throw new IllegalStateException(com.nortafen.kevo.lockdetail.dashboard.BoltJamDialogProvider.class.getCanonicalName() + " must be set");
      }
      return new LockDashboardComponentImpl(this);
    }
  }

  /**
   * Builds the lock list presenter, adapter and dialog for LockListFragment. Only the item module
   * and the dialog are carried over from the builder.
   */
  private final class LockListComponentImpl implements com.nortafen.kevo.locklist.LockListComponent {
    private com.nortafen.kevo.locklist.LockListItemModule lockListItemModule;

    private android.support.design.widget.BottomSheetDialogFragment addKeyDialog;

    private LockListComponentImpl(LockListBuilder builder) {
      initialize(builder);
    }

    /**
     * New on each call; presenter() ends up with two observables over the same broadcast manager.
     */
    private com.nortafen.kevo.broadcast.BroadcastObservable broadcastObservable() {
      return new com.nortafen.kevo.broadcast.BroadcastObservable(localBroadcastManager());
    }

    private Object lockListRepository() {
      // A new repository over a new DeviceRepository is built for each presenter.
      return new com.nortafen.kevo.locklist.BroadcastReceiverLocksApiService(getFeatureComponent(), broadcastObservable(), context);
    }

    private io.reactivex.Observable<Intent> broadcasts() {
      // This broadcast source is separate from the one inside lockListRepository(), although
      // both wrap the same broadcast manager.
      return com.nortafen.kevo.locklist.LockStatusIntentFactory.provideStatusEvents(broadcastObservable(), com.nortafen.kevo.locklist.LockStatusFilterFactory.provideFilter());
    }

    /**
     * Returns the presenter typed as Object, built from a new repository, a filtered broadcast
     * stream, a new SDK client, a new model record and the cached Command array.
     */
    private Object presenter() {
      return com.nortafen.kevo.locklist.LockListPresenter_Factory.newInstanceRaw(lockListRepository(), broadcasts(), bluetoothCommands(), protocolModelInstance(),
          (com.nortafen.sdk.support.protocol.model.commands.Command[]) lockModelsProvider.get());
    }

    private void initialize(LockListBuilder builder) {
      this.lockListItemModule = builder.lockListItemModule;
      this.addKeyDialog = builder.addKeyDialog;
    }

    @Override
    public void inject(LockListFragment arg0) {
      injectMembers(arg0);
    }

    private LockListFragment injectMembers(LockListFragment instance) {
      com.nortafen.kevo.locklist.LockListFragment_MembersInjector.injectPresenter(instance, presenter());
      // The item module makes a new adapter for each inject.
      com.nortafen.kevo.locklist.LockListFragment_MembersInjector.injectAdapter(instance, lockListItemModule.provideAdapter());
      com.nortafen.kevo.locklist.LockListFragment_MembersInjector.injectDialog(instance, addKeyDialog);
      return instance;
    }
  }

  /**
   * Each setter rejects null with checkNotNull; build() defaults the list module, then requires
   * the item module and the dialog.
   */
  private final class LockListBuilder implements com.nortafen.kevo.locklist.LockListComponent.Builder {
    private com.nortafen.kevo.locklist.LockListModule lockListModule;

    private com.nortafen.kevo.locklist.LockListItemModule lockListItemModule;

    private android.support.design.widget.BottomSheetDialogFragment addKeyDialog;

    @Override
    public com.nortafen.kevo.locklist.LockListComponent.Builder lockListModule(com.nortafen.kevo.locklist.LockListModule module) {
      this.lockListModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public com.nortafen.kevo.locklist.LockListComponent.Builder lockListItemModule(com.nortafen.kevo.locklist.LockListItemModule module) {
      this.lockListItemModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public com.nortafen.kevo.locklist.LockListComponent.Builder setDialog(android.support.design.widget.BottomSheetDialogFragment addKeyDialog) {
      this.addKeyDialog = Preconditions.checkNotNull(addKeyDialog);
      return this;
    }

    @Override
    public com.nortafen.kevo.locklist.LockListComponent build() {
      // The item module has no default because it needs the row layout; the dialog is required.
      if (lockListModule == null) {
        this.lockListModule = new com.nortafen.kevo.locklist.LockListModule();
      }
      if (lockListItemModule == null) {
        throw new IllegalStateException(com.nortafen.kevo.locklist.LockListItemModule.class.getCanonicalName() + " must be set");
      }
      if (addKeyDialog == null) {
        throw new IllegalStateException(android.support.design.widget.BottomSheetDialogFragment.class.getCanonicalName() + " must be set");
      }
      return new LockListComponentImpl(this);
    }
  }

  /**
   * Fills MainActivity with the shared logout handler, the given lock list fragment and the two
   * activity classes.
   */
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
      // Every main activity receives the single SingleCheck logout handler.
      com.nortafen.kevo.activities.MainActivityInjector.injectNetwork(instance, (com.nortafen.kevo.network.LogoutHandler) logoutProvider.get());
      com.nortafen.kevo.activities.MainActivityInjector.injectLockListFragment(instance, lockListFragment);
      com.nortafen.kevo.activities.MainActivityInjector.injectActivityClass(instance, primaryActivityClass);
      com.nortafen.kevo.activities.MainActivityInjector.injectFallbackClass(instance, secondaryActivityClass);
      return instance;
    }
  }

  /**
   * The three interface setters delegate to the public Value setters, which reject null. Both
   * class checks report the type java.lang.Class, so the order of the checks, primary before
   * fallback, tells which one was missing.
   */
  private final class MainActivityBuilder implements com.nortafen.kevo.activities.MainActivityComponent.MainActivityComponentBuilder {
    private LockListFragment lockListFragment;

    private Class primaryActivityClass;

    private Class secondaryActivityClass;

    @Override
    public com.nortafen.kevo.activities.MainActivityComponent.MainActivityComponentBuilder setLockListFragment(LockListFragment fragment) {
      return setLockListFragmentValue(fragment);
    }

    @Override
    public com.nortafen.kevo.activities.MainActivityComponent.MainActivityComponentBuilder setActivityClass(Class activityClass) {
      return setPrimaryActivityClassValue(activityClass);
    }

    @Override
    public com.nortafen.kevo.activities.MainActivityComponent.MainActivityComponentBuilder setFallbackClass(Class activityClass) {
      return setSecondaryActivityClassValue(activityClass);
    }

    @Override
    public com.nortafen.kevo.activities.MainActivityComponent build() {
      if (lockListFragment == null) {
        throw new IllegalStateException(LockListFragment.class.getCanonicalName() + " must be set");
      }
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

  /**
   * Keeps the listener from the builder; each inject pairs the shared logout handler with a new
   * ConnectionMonitor.
   */
  private final class SecurityQuestionsComponentImpl implements com.nortafen.kevo.activities.SecurityQuestionsActivityComponent {
    private com.nortafen.kevo.lockstate.ConnectionMonitor.KeyLoadListener callbacks;

    private SecurityQuestionsComponentImpl(SecurityQuestionsBuilder builder) {
      initialize(builder);
    }

    /**
     * A new ConnectionMonitor is built around the stored listener on every inject.
     */
    private com.nortafen.kevo.lockstate.ConnectionMonitor accountFlow() {
      return new com.nortafen.kevo.lockstate.ConnectionMonitor(callbacks);
    }

    private void initialize(SecurityQuestionsBuilder builder) {
      this.callbacks = builder.callbacks;
    }

    @Override
    public void inject(SecurityQuestionsActivity arg0) {
      injectMembers(arg0);
    }

    private SecurityQuestionsActivity injectMembers(SecurityQuestionsActivity instance) {
      com.nortafen.kevo.activities.SecurityQuestionsActivityInjector.injectNetwork(instance, (com.nortafen.kevo.network.LogoutHandler) logoutProvider.get());
      com.nortafen.kevo.activities.SecurityQuestionsActivityInjector.injectRepository(instance, accountFlow());
      return instance;
    }
  }

  /**
   * setRepositoryModule takes the key-load listener and stores it through setCallbacksValue, which
   * rejects null.
   */
  private final class SecurityQuestionsBuilder implements com.nortafen.kevo.activities.SecurityQuestionsActivityComponent.SecurityQuestionsActivityComponentBuilder {
    private com.nortafen.kevo.lockstate.ConnectionMonitor.KeyLoadListener callbacks;

    @Override
    public com.nortafen.kevo.activities.SecurityQuestionsActivityComponent.SecurityQuestionsActivityComponentBuilder setRepositoryModule(com.nortafen.kevo.lockstate.ConnectionMonitor.KeyLoadListener callbacks) {
      return setCallbacksValue(callbacks);
    }

    @Override
    public com.nortafen.kevo.activities.SecurityQuestionsActivityComponent build() {
      if (callbacks == null) {
        throw new IllegalStateException(com.nortafen.kevo.lockstate.ConnectionMonitor.KeyLoadListener.class.getCanonicalName() + " must be set");
      }
      return new SecurityQuestionsComponentImpl(this);
    }

    public SecurityQuestionsBuilder setCallbacksValue(com.nortafen.kevo.lockstate.ConnectionMonitor.KeyLoadListener callbacks) {
      this.callbacks = Preconditions.checkNotNull(callbacks);
      return this;
    }
  }

  /**
   * Built the same way as the security questions component; only the target activity type differs.
   */
  private final class WelcomeComponentImpl implements com.nortafen.kevo.activities.WelcomeActivityComponent {
    private com.nortafen.kevo.lockstate.ConnectionMonitor.KeyLoadListener callbacks;

    private WelcomeComponentImpl(WelcomeBuilder builder) {
      initialize(builder);
    }

    /**
     * Same as the security questions component: each inject gets a new ConnectionMonitor built on the
     * stored callbacks.
     */
    private com.nortafen.kevo.lockstate.ConnectionMonitor accountFlow() {
      return new com.nortafen.kevo.lockstate.ConnectionMonitor(callbacks);
    }

    private void initialize(WelcomeBuilder builder) {
      this.callbacks = builder.callbacks;
    }

    @Override
    public void inject(WelcomeActivity arg0) {
      injectMembers(arg0);
    }

    private WelcomeActivity injectMembers(WelcomeActivity instance) {
      com.nortafen.kevo.activities.WelcomeActivityInjector.injectNetwork(instance, (com.nortafen.kevo.network.LogoutHandler) logoutProvider.get());
      com.nortafen.kevo.activities.WelcomeActivityInjector.injectRepository(instance, accountFlow());
      return instance;
    }
  }

  /**
   * The listener is the only input and is required; build() throws IllegalStateException naming
   * the listener type if it is missing.
   */
  private final class WelcomeBuilder implements com.nortafen.kevo.activities.WelcomeActivityComponent.WelcomeActivityComponentBuilder {
    private com.nortafen.kevo.lockstate.ConnectionMonitor.KeyLoadListener callbacks;

    @Override
    public com.nortafen.kevo.activities.WelcomeActivityComponent.WelcomeActivityComponentBuilder setRepositoryModule(com.nortafen.kevo.lockstate.ConnectionMonitor.KeyLoadListener callbacks) {
      return setCallbacksValue(callbacks);
    }

    @Override
    public com.nortafen.kevo.activities.WelcomeActivityComponent build() {
      if (callbacks == null) {
        throw new IllegalStateException(com.nortafen.kevo.lockstate.ConnectionMonitor.KeyLoadListener.class.getCanonicalName() + " must be set");
      }
      return new WelcomeComponentImpl(this);
    }

    public WelcomeBuilder setCallbacksValue(com.nortafen.kevo.lockstate.ConnectionMonitor.KeyLoadListener callbacks) {
      this.callbacks = Preconditions.checkNotNull(callbacks);
      return this;
    }
  }

  /**
   * Fills SplashActivity. The router is cached per component, while the presenter and its
   * interactor and compatibility checks are rebuilt on each inject.
   */
  private final class SplashComponentImpl implements com.nortafen.kevo.splash.SplashComponent {
    private Provider<android.support.v4.app.FragmentManager> fragmentHostProvider;

    private Provider<Activity> activityProvider;

    private Provider<com.nortafen.kevo.splash.SplashRouter> routerProvider;

    private SplashComponentImpl(SplashBuilder builder) {
      initialize(builder);
    }

    /**
     * A new interactor over the raw context and the cached device info store.
     */
    private com.nortafen.kevo.splash.SplashInteractor splashInteractor() {
      return new com.nortafen.kevo.splash.SplashInteractor(context, deviceInfoProvider.get());
    }

    private com.nortafen.sdk.hardware.bluetooth.BluetoothManagerBleDevice deviceCompatibility() {
      return new com.nortafen.sdk.hardware.bluetooth.BluetoothManagerBleDevice(context);
    }

    /**
     * The compatibility check wraps a new BLE device helper; both are new per inject.
     */
    private com.nortafen.kevo.lockstate.ResidentialSharedPrefsBleDevice compatibilityCheck() {
      return new com.nortafen.kevo.lockstate.ResidentialSharedPrefsBleDevice(context, deviceCompatibility());
    }

    /**
     * routerProvider is DoubleCheck, so the presenter and the activity's router field get the same
     * router object.
     */
    private com.nortafen.presentation.Presenter presenter() {
      return com.nortafen.kevo.splash.SplashModule_ProvidePresenterFactory.providePresenter(splashInteractor(), compatibilityCheck(), routerProvider.get());
    }

    private void initialize(SplashBuilder builder) {
      this.fragmentHostProvider = InstanceFactory.create(builder.fragmentHost);
      this.activityProvider = InstanceFactory.create(builder.activity);
      // The router depends on the fragment host, the splash resources factory and the activity, so
      // it must be created after both InstanceFactory providers.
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

  /**
   * Both inputs are required; build() checks the fragment host before the activity.
   */
  private final class SplashBuilder implements com.nortafen.kevo.splash.SplashComponent.Builder {
    private android.support.v4.app.FragmentManager fragmentHost;

    private Activity activity;

    @Override
    public com.nortafen.kevo.splash.SplashComponent.Builder setActivity(Activity activity) {
      return setActivityValue(activity);
    }

    @Override
    public com.nortafen.kevo.splash.SplashComponent.Builder setFragmentHost(android.support.v4.app.FragmentManager fragmentHost) {
      return setFragmentHostValue(fragmentHost);
    }

    @Override
    public com.nortafen.kevo.splash.SplashComponent build() {
      if (fragmentHost == null) {
        throw new IllegalStateException(android.support.v4.app.FragmentManager.class.getCanonicalName() + " must be set");
      }
      if (activity == null) {
        throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
      }
      return new SplashComponentImpl(this);
    }

    public SplashBuilder setFragmentHostValue(android.support.v4.app.FragmentManager fragmentHost) {
      this.fragmentHost = Preconditions.checkNotNull(fragmentHost);
      return this;
    }

    public SplashBuilder setActivityValue(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }
  }

  /**
   * Fills LockDetailActivity with an intent factory, a broadcast manager, the lock for the stored
   * id and the given dashboard provider.
   */
  private final class LockDetailComponentImpl implements com.nortafen.kevo.fragments.sendekey.LockDetailComponent {
    private com.nortafen.kevo.fragments.sendekey.SendEkeyModule module;

    private UUID lockId;

    private com.nortafen.kevo.fragments.welcome.FragmentProvider dashboardProvider;

    private LockDetailComponentImpl(LockDetailBuilder builder) {
      initialize(builder);
    }

    /**
     * The lock is read from the repository for the stored lockId on every inject.
     */
    private com.nortafen.sdk.support.lockdata.Lock2 lock() {
      return bluetoothCommands().findLockById(lockId);
    }

    private void initialize(LockDetailBuilder builder) {
      this.module = builder.module;
      this.lockId = builder.lockId;
      this.dashboardProvider = builder.dashboardProvider;
    }

    @Override
    public void inject(LockDetailActivity arg0) {
      injectMembers(arg0);
    }

    private LockDetailActivity injectMembers(LockDetailActivity instance) {
      // The intent factory is asked of the module on every inject.
      com.nortafen.kevo.lockdetail.LockDetailInjector.injectIntentFactory(instance, com.nortafen.kevo.fragments.sendekey.SendEkeyModule_ProvideIntentFactoryFactory.provideNonNullIntentFactory(module));
      com.nortafen.kevo.lockdetail.LockDetailInjector.injectBroadcastManager(instance, localBroadcastManager());
      com.nortafen.kevo.lockdetail.LockDetailInjector.injectLock(instance, lock());
      com.nortafen.kevo.lockdetail.LockDetailInjector.injectDashboardProvider(instance, dashboardProvider);
      return instance;
    }
  }

  /**
   * setModule stores the dashboard provider. The SendEkeyModule has no setter and is defaulted in
   * build(); the lock id and dashboard provider are required.
   */
  private final class LockDetailBuilder implements com.nortafen.kevo.fragments.sendekey.LockDetailComponent.Builder {
    private com.nortafen.kevo.fragments.sendekey.SendEkeyModule module;

    private UUID lockId;

    private com.nortafen.kevo.fragments.welcome.FragmentProvider dashboardProvider;

    @Override
    public com.nortafen.kevo.fragments.sendekey.LockDetailComponent.Builder setModule(com.nortafen.kevo.fragments.welcome.FragmentProvider dashboardProvider) {
      this.dashboardProvider = Preconditions.checkNotNull(dashboardProvider);
      return this;
    }

    @Override
    public com.nortafen.kevo.fragments.sendekey.LockDetailComponent.Builder setLockId(UUID lockId) {
      this.lockId = Preconditions.checkNotNull(lockId);
      return this;
    }

    @Override
    public com.nortafen.kevo.fragments.sendekey.LockDetailComponent build() {
      if (module == null) {
        this.module = new com.nortafen.kevo.fragments.sendekey.SendEkeyModule();
      }
      if (lockId == null) {
        throw new IllegalStateException(UUID.class.getCanonicalName() + " must be set");
      }
      if (dashboardProvider == null) {
        throw new IllegalStateException(com.nortafen.kevo.fragments.welcome.FragmentProvider.class.getCanonicalName() + " must be set");
      }
      return new LockDetailComponentImpl(this);
    }
  }

  /**
   * Fills GcmIntentService with a handler chain; the component itself holds no state.
   */
  private final class GcmComponentImpl implements com.nortafen.kevo.notification.GcmServiceComponent {
    private GcmComponentImpl(GcmBuilder builder) {
    }

    /**
     * Every chain gets new handlers, each bound to its filter: eKey alerts open the app, other
     * alerts only notify, and a push without an alert reloads the devices.
     */
    private com.nortafen.kevo.notification.handler.AppLaunchHandler ekeyHandler() {
      return new com.nortafen.kevo.notification.handler.AppLaunchHandler(context, new com.nortafen.kevo.notification.filter.EKeyAlertFilter());
    }

    private com.nortafen.kevo.notification.handler.AlertHandler lockHandler() {
      return new com.nortafen.kevo.notification.handler.AlertHandler(context, new com.nortafen.kevo.notification.filter.NonEmptyAlertFilter());
    }

    private com.nortafen.kevo.notification.handler.DeviceListHandler accountHandler() {
      return new com.nortafen.kevo.notification.handler.DeviceListHandler(getFeatureComponent(), new com.nortafen.kevo.notification.filter.EmptyAlertFilter());
    }

    /**
     * The handlers are passed in the order eKey alert, non-empty alert, empty alert.
     */
    private com.nortafen.kevo.notification.HandlerChain dispatcher() {
      // The chain is built again each time a service instance is injected.
      return com.nortafen.kevo.notification.HandlerChainProvider.provideHandlerChain(ekeyHandler(), lockHandler(), accountHandler());
    }

    @Override
    public void inject(GcmIntentService arg0) {
      injectMembers(arg0);
    }

    /**
     * Each service instance receives its own chain and its own handlers.
     */
    private GcmIntentService injectMembers(GcmIntentService instance) {
      com.nortafen.kevo.network.GcmIntentServiceInjector.injectHandler(instance, dispatcher());
      return instance;
    }
  }

  /**
   * build() takes no inputs and always returns a new component.
   */
  private final class GcmBuilder implements com.nortafen.kevo.notification.GcmServiceComponent.Builder {
    @Override
    public com.nortafen.kevo.notification.GcmServiceComponent build() {
      return new GcmComponentImpl(this);
    }
  }

  /**
   * Keeps only the page provider given to the builder.
   */
  private final class MarketingComponentImpl implements com.nortafen.kevo.fragments.welcome.MarketingComponent {
    private com.nortafen.kevo.fragments.welcome.FragmentProvider<com.nortafen.kevo.fragments.ResultFragment> pageFactory;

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
      // The builder's page provider is injected unchanged as the activity's presenter member.
      com.nortafen.kevo.activities.MarketingActivityInjector.injectPresenter(instance, pageFactory);
      return instance;
    }
  }

  /**
   * The page provider is required; its setter rejects null and build() rejects a missing one.
   */
  private final class MarketingBuilder implements com.nortafen.kevo.fragments.welcome.MarketingComponent.Builder {
    private com.nortafen.kevo.fragments.welcome.FragmentProvider<com.nortafen.kevo.fragments.ResultFragment> pageFactory;

    /**
     * Stores the provider that makes each marketing page.
     */
    @Override
    public com.nortafen.kevo.fragments.welcome.MarketingComponent.Builder setFragmentProvider(com.nortafen.kevo.fragments.welcome.FragmentProvider<com.nortafen.kevo.fragments.ResultFragment> pageFactory) {
      return setPageFactoryValue(pageFactory);
    }

    @Override
    public com.nortafen.kevo.fragments.welcome.MarketingComponent build() {
      if (pageFactory == null) {
        throw new IllegalStateException(com.nortafen.kevo.fragments.welcome.FragmentProvider.class.getCanonicalName() + " must be set");
      }
      return new MarketingComponentImpl(this);
    }

    public MarketingBuilder setPageFactoryValue(com.nortafen.kevo.fragments.welcome.FragmentProvider<com.nortafen.kevo.fragments.ResultFragment> pageFactory) {
      this.pageFactory = Preconditions.checkNotNull(pageFactory);
      return this;
    }
  }

  /**
   * Static because it runs before any AppComponentImpl exists. There are no setters for the two
   * modules, so build() always supplies new defaults, and the Context is the only required input.
   */
  private static final class AppComponentBuilder implements AppComponent.Builder {
    private LockManagerModule lockManagerModule;

    private com.nortafen.kevo.user.AuthenticationModule authenticationModule;

    private Context context;

    @Override
    public AppComponent.Builder context(Context context) {
      return setContextValue(context);
    }

    @Override
    public AppComponent build() {
      // The defaults are filled before the context check, but an exception for a missing context
      // still stops construction.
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

    /**
     * checkNotNull throws NullPointerException on null, so build() only sees a null context when
     * this setter was never called.
     */
    public AppComponentBuilder setContextValue(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }
  }
}
