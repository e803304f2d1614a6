/*
 * Application entry point: onCreate builds the Dagger component, injects this instance and then
 * wires process-wide pieces such as logging, initializers, lock-event counting, analytics,
 * lifecycle callbacks and a power-save receiver. At run time the inner ActivityHook drives the
 * cycle. A resume makes sure the server's public certificate is cached, fetching it with retries,
 * and starts Bluetooth once API credentials exist. It also connects the API listeners for a
 * signed-in account and cancels any pending refresh, while a pause schedules the two-second
 * refresh task. The connected flag, the static Bluetooth flag and the timer fields are read and
 * written from both the main thread and the Timer thread. The remaining methods hand out
 * subcomponent builders, some pre-filled with modules.
 */
package com.nortafen.kevo.injection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.accountsettings.DefaultSettingsActivity;
import com.nortafen.kevo.activities.MainActivityComponent;
import com.nortafen.kevo.activities.SecurityQuestionsActivityComponent;
import com.nortafen.kevo.activities.WelcomeActivityComponent;
import com.nortafen.kevo.analytics.AnalyticsTracker;
import com.nortafen.kevo.factories.FirmwareUpgradeDelegate;
import com.nortafen.kevo.fragments.bluetooth.BluetoothFragment;
import com.nortafen.kevo.fragments.bluetooth.BluetoothFragmentAttacher;
import com.nortafen.kevo.fragments.sendekey.LockDetailComponent;
import com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupComponent;
import com.nortafen.kevo.fragments.welcome.WelcomeFragment;
import com.nortafen.kevo.fragments.welcome.MarketingComponent;
import com.nortafen.kevo.notification.GcmServiceComponent;
import com.nortafen.kevo.gcm.NotificationFactory;
import com.nortafen.kevo.help.DefaultHelpActivity;
import com.nortafen.kevo.help.compatibility.CompatibilityActivitySubcomponent;
import com.nortafen.kevo.help.compatibility.DefaultResidentialChecklistFragment;
import com.nortafen.kevo.lockdetail.dashboard.DefaultBoltJamDialogProvider;
import com.nortafen.kevo.lockdetail.dashboard.LockDashboard;
import com.nortafen.kevo.lockdetail.dashboard.LockDashboardSubcomponent;
import com.nortafen.kevo.lockdetail.settings.LockSettingsComponent;
import com.nortafen.kevo.locklist.LockListComponent;
import com.nortafen.kevo.locklist.LockListFragment;
import com.nortafen.kevo.locklist.LockListItemModule;
import com.nortafen.kevo.locklist.LockListModule;
import com.nortafen.kevo.locksetup.LockEnrollFinishSubcomponent;
import com.nortafen.kevo.locksetup.LockSetupActivitySubcomponent;
import com.nortafen.kevo.locksetup.DefaultLockEnrollmentFailureDialogProvider;
import com.nortafen.kevo.lockupdate.LockUpgradeComponent;
import com.nortafen.kevo.lockupdate.LockVerifyComponent;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.kevo.network.ObservableCallRequest;
import com.nortafen.kevo.splash.SplashActivity;
import com.nortafen.kevo.splash.SplashComponent;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.lockstate.AppPreferences;
import com.nortafen.kevo.lockstate.GuestKeyReceiver;
import com.nortafen.kevo.util.branding.LogoProvider;
import com.nortafen.sdk.common.RetryWithDelay;
import com.nortafen.sdk.common.util.SingletonHolder;
import com.nortafen.sdk.support.bluetooth.channel.Channel;
import com.nortafen.sdk.support.bluetooth.service.BluetoothServiceController;
import com.nortafen.sdk.support.lockdata.JsonStore;
import com.nortafen.sdk.support.lockdata.LockStatusListener;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;
import com.nortafen.sdk.support.log.LogConfig;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;
import com.nortafen.support.apiandroidclient.ApiClientFactory;
import com.nortafen.support.apiandroidclient.ConnectionManager;
import com.nortafen.support.apiandroidclient.SocketConnector;
import com.nortafen.support.apiandroidclient.model.DeviceInfo;

import dagger.Lazy;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasBroadcastReceiverInjector;
import dagger.android.support.HasSupportFragmentInjector;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Provider;

public class KevoApplication extends Application
        implements HasSupportFragmentInjector, HasActivityInjector, HasBroadcastReceiverInjector
{
    /**
     * Registered for power-save mode changes in initializeApp and unregistered in onTerminate.
     */
    private static GuestKeyReceiver powerSaveReceiver;
    /**
     * Static, so it tracks whether Bluetooth was started for the process rather than per instance;
     * initBluetooth sets it and resetBluetooth clears it.
     */
    private static boolean bluetoothInitialized = false;

    DispatchingAndroidInjector<Activity> activityInjector;
    DispatchingAndroidInjector<Fragment> fragmentInjector;
    DispatchingAndroidInjector<BroadcastReceiver> receiverInjector;

    /**
     * initializeApp uses appInitializer, preferenceInitializer and localBroadcastManager right
     * after component.inject(this), so those must be set by that call. The Lazy and Provider
     * fields create their values only on get().
     */
    ApiClientFactory apiClient;
    Lazy<CallbackDispatcher> callbackProvider;
    ConnectionManager apiClientManager;
    LocalBroadcastManager localBroadcastManager;
    Provider<Channel> bluetoothManagerProvider;
    Lazy<LockModelRecord> protocolProvider;
    JsonStore<DeviceInfo> deviceInfoCache;
    ServerKeyHolder certStore;
    Lazy<FirmwareUpgradeDelegate> bluetoothProvider;
    Lazy<MovementSensorSource> lockListProvider;
    Lazy<BluetoothServiceController> bluetoothServiceProvider;
    AppInitializer appInitializer;
    NotificationFactory preferenceInitializer;

    protected AppComponent component;
    /**
     * Makes connectApi add its listeners once per connect/disconnect cycle; only disconnectApi
     * resets it.
     */
    private boolean connected = false;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private SensorEventListener sensorListener = null;
    /**
     * Nulled by disconnectApi and recreated by the next connectApi, so each connection cycle
     * registers a fresh listener.
     */
    private LockStatusListener networkDispatcher;
    /**
     * Kept in a field because connectApi also adds it as an API message listener and onTerminate
     * unregisters it as lifecycle callbacks.
     */
    private LockResultNotifier lifecycleCallbacks;

    /**
     * On API 28 and later the refresh task sends this array to the transport as-is.
     */
    Command[] scanFilters;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // The component must exist before initInjection, which injects this instance and then runs
        // startup code that reads the injected fields.
        component = buildComponent();
        initInjection();
    }

    public void initInjection()
    {
        component.inject(this);
        initializeApp();
    }

    private void initializeApp()
    {
        final boolean isProduction = Objects.equals("staging", "production");

        if (isProduction)
        {
            LogConfig.configure();
        }

        LogConfig.init(isProduction, false, this, "", -1);

        appInitializer.initialize(this);

        preferenceInitializer.initialize();

        AppPreferences eventHandler = new AppPreferences(this);
        // The receiver is registered on the injected LocalBroadcastManager and never removed, so
        // lock events are counted for the life of the process.
        new LockEventReceiverRegistrar(localBroadcastManager, eventHandler).register();

        AnalyticsTracker.start(this);

        lifecycleCallbacks = new LockResultNotifier(this);
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        //register sessionLifeCycle Callback
        registerActivityLifecycleCallbacks(new SessionLifecycleCallbacks());

        // Stored in the static field so onTerminate unregisters this same instance.
        powerSaveReceiver = new GuestKeyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        registerReceiver(powerSaveReceiver, filter);
        com.nortafen.kevo.thermostat.ThermostatNotifier.init(this);

        RateAppFragment rateApp = new RateAppFragment();
        registerActivityLifecycleCallbacks(new RateAppFragment.FragmentAttacher(rateApp));

        BluetoothFragment bluetoothFragment = new BluetoothFragment();
        registerActivityLifecycleCallbacks(new BluetoothFragmentAttacher(bluetoothFragment));

        // Lifecycle callbacks run in registration order. On each resume LockResultNotifier has
        // therefore already recorded the activity before ActivityHook starts its work.
        registerActivityLifecycleCallbacks(new ActivityHook());
    }

    /**
     * A subclass can override this to supply a different component; onCreate calls it once, before
     * injection.
     */
    protected AppComponent buildComponent()
    {
        return AppComponentImpl.builder()
                .context(this)
                .build();
    }

    /**
     * Starts the app.
     *
     * @param context Application's environment.
     */
    public static void startApp(Context context)
    {
        startApp(context, null, null);
    }

    /**
     * Starts the app.
     *
     * @param context Application's environment.
     * @param data    Data set on the launch intent
     */
    public static void startApp(Context context, Uri data)
    {
        startApp(context, data, null);
    }

    /**
     * Starts the app.
     *
     * @param context Application's environment.
     * @param extras  Extra values added to the launch intent
     */
    public static void startApp(Context context, Bundle extras)
    {
        startApp(context, null, extras);
    }

    /**
     * A null context does nothing. Otherwise the package's launch intent gets the optional data
     * and extras plus FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing instance
     * of the launch activity in its task.
     */
    private static void startApp(Context context, Uri data, Bundle extras)
    {
        if (context != null)
        {
            Intent notifyIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());

            if (data != null)
            {
                notifyIntent.setData(data);
            }

            if (extras != null)
            {
                notifyIntent.putExtras(extras);
            }
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(notifyIntent);
        }
    }

    /**
     * Synchronized because ActivityHook calls it on the main thread while the refresh task calls
     * disconnectApi on the Timer thread. Repeated calls while connected do nothing.
     */
    public synchronized void connectApi()
    {
        if (!connected)
        {
            connected = true;
            if (this.networkDispatcher == null)
            {
                networkDispatcher = new LockStatusListener(this, new AndroidApiAuthProvider(), localBroadcastManager);
            }

            if (this.apiClientManager != null)
            {
                apiClientManager.addListener(networkDispatcher);
                apiClientManager.addListener(lifecycleCallbacks);
            }
        }
    }

    /**
     * The flag and status listener are reset even without a manager, so the next connectApi builds
     * a new listener. Listeners are removed before the manager is stopped.
     */
    public synchronized void disconnectApi()
    {
        if (apiClientManager != null)
        {
            apiClientManager.removeListener(networkDispatcher);
            apiClientManager.removeListener(lifecycleCallbacks);
            apiClientManager.stop();
        }
        this.networkDispatcher = null;
        connected = false;
    }

    /**
     * Schedules a one-shot task that, after 2 seconds, disconnects the API and hands commands to the transport.
     */
    public void startRefreshTimer()
    {
        // Each call makes a new Timer and task and overwrites the fields, so cancelRefreshTimer
        // reaches only the latest pair.
        refreshTimer = new Timer();
        refreshTask = new TimerTask()
        {
            private Disposable subscription;

            @Override
            public void run()
            {
                // The API listeners are removed and the manager stopped before any command is
                // sent.
                disconnectApi();

                // From API 28 on, the preset commands are sent directly
                if (Build.VERSION.SDK_INT < 28)
                {
                    // The subscription is kept so cancel() can dispose it. Every emission from the
                    // movement stream is sent, not just the first.
                    subscription = lockListProvider.get().observeMovement().subscribe(this::dispatchCommands);
                }
                else
                {
                    protocolProvider.get().send(scanFilters);
                }
            }

            private void dispatchCommands(Command[] commands)
            {
                // The transport gets its own copy, so later changes the producer makes to the
                // emitted array do not reach it.
                Command[] clone = new Command[commands.length];
                System.arraycopy(commands, 0, clone, 0, commands.length);
                protocolProvider.get().send(clone);
            }

            @Override
            public boolean cancel()
            {
                // The subscription outlives run(), so disposing it here is what stops further
                // sends once the task is cancelled.
                if (subscription != null)
                {
                    subscription.dispose();
                }
                return super.cancel();
            }
        };
        refreshTimer.schedule(refreshTask, 2 * 1000);
    }

    /**
     * Cancelling the task disposes any movement subscription, and cancelling the Timer ends its
     * thread. An exception from either is logged at debug level and swallowed. Fields are not
     * cleared, and repeated cancels are harmless no-ops.
     */
    public void cancelRefreshTimer()
    {
        if (refreshTask != null)
        {
            try
            {
                refreshTask.cancel();
            }
            catch (Exception e)
            {
                Logger.debug(e);
            }
        }

        if (refreshTimer != null)
        {
            try
            {
                refreshTimer.cancel();
            }
            catch (Exception e)
            {
                Logger.debug(e);
            }
        }
    }


    public void stopTimers()
    {
        cancelRefreshTimer();
    }


    @Override
    public void onTerminate()
    {
        // Android calls onTerminate only in emulated processes, never on production devices, so
        // this teardown does not run on real phones.
        resetBluetooth();
        unregisterSensor();

        AnalyticsTracker.stop(this);

        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        unregisterReceiver(powerSaveReceiver);

        super.onTerminate();
    }

    private void unregisterSensor()
    {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorListener != null && sensorManager != null)
        {
            sensorManager.unregisterListener(sensorListener);
        }

        sensorListener = null;
    }

    /**
     * Initializes Bluetooth components.
     */
    private static synchronized void initBluetooth(
            FirmwareUpgradeDelegate firmwareUpgradeDelegate, BluetoothServiceController bluetoothService
    )
    {
        // Synchronized on the class, so concurrent callers start the firmware delegate and the
        // service at most once until resetBluetooth clears the flag. The flag is set before the
        // service's start(), so if that start throws it is not retried.
        if (!bluetoothInitialized)
        {
            firmwareUpgradeDelegate.start();

            Logger.info("INITIALIZE THAT BLUETOOTH!");
            bluetoothInitialized = true;

            bluetoothService.start();
        }
    }

    private synchronized void resetBluetooth()
    {
        // A service initBluetooth never started is not built just to be stopped: building it
        // needs the server key, which a run that never left the launcher has not fetched.
        boolean started = bluetoothInitialized;
        // Clearing the flag first lets the next successful certificate check start Bluetooth
        // again.
        bluetoothInitialized = false;
        if (started)
        {
            bluetoothServiceProvider.get()
                    .stop();
        }
    }

    /**
     * Pre-fills a new LockListFragment and the settings and help activity classes; the caller adds
     * anything else and builds.
     */
    public MainActivityComponent.MainActivityComponentBuilder createMainActivityBuilder()
    {
        return component.getHelpComponent()
                .setLockListFragment(new LockListFragment())
                .setActivityClass(DefaultSettingsActivity.class)
                .setFallbackClass(DefaultHelpActivity.class);
    }

    public SecurityQuestionsActivityComponent.SecurityQuestionsActivityComponentBuilder getActivityComponent()
    {
        return component.getLockListComponent();
    }

    public WelcomeActivityComponent.WelcomeActivityComponentBuilder getFragmentComponent()
    {
        return component.getLockDetailComponent();
    }

    /**
     * New module instances are created on each call; the item module is given the lock_list_item
     * layout resource.
     */
    public LockListComponent.Builder createLockListBuilder()
    {
        return component.getLockListBuilder()
                .lockListModule(new LockListModule())            //module
                .lockListItemModule(new LockListItemModule(R.layout.lock_list_item));    //module
    }

    public LockDashboardSubcomponent.Builder createLockDetailBuilder()
    {
        return component.getLockDetailBuilder()
                .logoProvider(new LogoProvider())                 //module
                .boltJamDialogProvider(new DefaultBoltJamDialogProvider()); //module
    }

    public LockVerifyComponent.Builder getLockUpdateComponent()
    {
        return component.getLockUpdateComponent();
    }

    public SplashComponent.Builder getSplashComponent()
    {
        return component.getSplashComponent();
    }

    public GcmServiceComponent.Builder getDeviceComponent()
    {
        return component.getDeviceComponent();
    }

    public LockDetailComponent.Builder createDashboardBuilder()
    {
        return component.getFragmentFactory()
                .setModule(LockDashboard::new);
    }

    public CompatibilityActivitySubcomponent.Builder createChecklistBuilder()
    {
        return component.getChecklistComponent()
                .checklistFragment(new DefaultResidentialChecklistFragment());
    }

    public MarketingComponent.Builder createDeviceListBuilder()
    {
        return component.getFragmentComponent()
                .setFragmentProvider(WelcomeFragment::new);
    }

    public LockSetupActivitySubcomponent.Builder createLockSetupBuilder()
    {
        return component.getLockSetupBuilder()
                .dialogProvider(new DefaultLockEnrollmentFailureDialogProvider());
    }

    public LockEnrollFinishSubcomponent.Builder getLockSetupComponent()
    {
        return component.getLockSetupComponent();
    }

    public LockUpgradeComponent.Builder getLockUpdateHelper()
    {
        return component.getLockUpdateHelper();
    }

    public GatewaySetupComponent.Builder getGatewayEnrollComponent()
    {
        return component.getGatewayEnrollComponent();
    }

    public LockSettingsComponent.Builder getLockSettingsComponent()
    {
        return component.getLockSettingsComponent();
    }

    @Override
    public AndroidInjector<Activity> activityInjector()
    {
        return activityInjector;
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector()
    {
        return fragmentInjector;
    }

    @Override
    public AndroidInjector<BroadcastReceiver> broadcastReceiverInjector()
    {
        return receiverInjector;
    }

    private class ActivityHook
            implements Application.ActivityLifecycleCallbacks
    {
        /**
         * The Rx Disposable is not kept, hence the CheckResult suppression, so the chain runs to
         * success or error even after the activity pauses.
         */
        @SuppressLint("CheckResult")
        @Override
        public void onActivityResumed(final Activity activity)
        {
            if (activity.getLocalClassName().equals(SplashActivity.class.getName()))
            {
                return;
            }

            // Each retry re-subscribes and calls requestPublicCert again, as scheduled by
            // RetryWithDelay(3, 2000). singleOrError then turns the outcome back into one value or
            // error.
            Single
                    .create(emitter -> requestPublicCert(activity, emitter))
                    .toObservable()
                    .retryWhen(new RetryWithDelay(3, 2000))
                    .singleOrError()
                    .subscribe(new SingleObserver()
                    {
                        @Override
                        public void onSuccess(Object result)
                        {
                            handleResult((SingletonHolder) result);
                        }

                        public void handleResult(SingletonHolder singletonHolder)
                        {
                            // Bluetooth starts only after the certificate step succeeds and the
                            // API client can create credentials. Otherwise nothing starts and a
                            // later resume tries again.
                            if (isApiClientReady())
                            {
                                initBluetooth(bluetoothProvider.get(), bluetoothServiceProvider.get());
                            }
                        }

                        boolean isApiClientReady()
                        {
                            return apiClient.createCredentials(KevoApplication.this) != null;
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            // A failure after the retries is only logged, so Bluetooth stays off
                            // until a later resume gets through.
                            Logger.debug(e);
                        }

                        @Override
                        public void onSubscribe(Disposable d)
                        {
                            //Do nothing.
                        }
                    });

            // Only a signed-in account connects the API and reloads devices; the loaded list is
            // discarded and errors go to Logger.error.
            if (AccountSession.getAccount(activity) != null)
            {
                connectApi();
                component
                        .getFeatureComponent()
                        .loadDevices()
                        .subscribe(this::onDevicesLoaded, Logger::error);
            }
            // Runs on each resume that gets this far, right after the async work is started, so a
            // refresh scheduled by the previous pause is cancelled before it fires.
            unregisterSensor();
            stopTimers();
        }

        private void onDevicesLoaded(List devices)
        {
            //Does nothing
        }

        private void requestPublicCert(final Activity activity, SingleEmitter emitter)
        {
            // A cached server key completes at once. Otherwise ObservableCallRequest is handed the
            // emitter to complete or fail, and a failure feeds the retry above.
            if (certStore.getServerKey() != null)
            {
                Logger.debug("Public cert cached; skipping request");
                emitter.onSuccess(SingletonHolder.INSTANCE);
            }
            else
            {
                Logger.debug("Public cert unavailable; requesting from server");
                SocketConnector
                        .submitRequest(activity, new ObservableCallRequest(emitter));
            }
        }

        @Override
        public void onActivityPaused(Activity activity)
        {
            if (activity.getLocalClassName().equals(SplashActivity.class.getName()))
            {
                return;
            }

            // Switching screens pauses one activity and resumes the next, whose stopTimers cancels
            // this task. The refresh therefore only fires when no activity resumes within two
            // seconds.
            startRefreshTimer();
        }


        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { /* unused method */ }

        @Override
        public void onActivityStarted(Activity activity) { /* unused method */ }

        @Override
        public void onActivityStopped(Activity activity) { /* unused method */ }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { /* unused method */ }

        @Override
        public void onActivityDestroyed(Activity activity) { /* unused method */ }
    }
}
