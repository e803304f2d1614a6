/*
 * Declares the application's Dagger graph: its Builder takes a Context and builds the component,
 * which injects the Application and hands out subcomponent builders for the screens. The nested
 * modules hold static provider methods that generated factories call, for example ActivityFactory
 * through ActivityModule and HardwareProtocolFactory through ProviderModule. Several providers
 * feed each other. The lock model record and callback dispatcher are read from the
 * HardwareManager, and the HardwareSelection adapter needs the Moshi instance. The Bluetooth
 * service configuration needs the stored server key and device info at the moment it is built.
 */
package com.nortafen.kevo.injection;

import android.app.Activity;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.nortafen.kevo.activities.MainActivityComponent;
import com.nortafen.kevo.activities.SecurityQuestionsActivityComponent;
import com.nortafen.kevo.activities.WelcomeActivityComponent;
import com.nortafen.kevo.broadcast.DeviceRepository;
import com.nortafen.kevo.fragments.sendekey.LockDetailComponent;
import com.nortafen.kevo.fragments.gatewayenroll.GatewaySetupComponent;
import com.nortafen.kevo.fragments.welcome.MarketingComponent;
import com.nortafen.kevo.notification.GcmServiceComponent;
import com.nortafen.kevo.help.compatibility.CompatibilityActivitySubcomponent;
import com.nortafen.kevo.notification.PersistentNotificationBuilder;
import com.nortafen.kevo.lockdetail.dashboard.LockDashboardSubcomponent;
import com.nortafen.kevo.lockdetail.settings.LockSettingsComponent;
import com.nortafen.kevo.locklist.LockListComponent;
import com.nortafen.kevo.locksetup.EnrollVideoFragment;
import com.nortafen.kevo.locksetup.LockEnrollFinishSubcomponent;
import com.nortafen.kevo.locksetup.LockSetupActivitySubcomponent;
import com.nortafen.kevo.locksetup.lockmodelselect.HardwareSelection;
import com.nortafen.kevo.lockupdate.LockUpgradeComponent;
import com.nortafen.kevo.lockupdate.LockVerifyComponent;
import com.nortafen.kevo.splash.SplashComponent;
import com.nortafen.sdk.residential.ResidentialSdk;
import com.nortafen.sdk.residential.hardware.HardwareManager;
import com.nortafen.sdk.residential.key.KeyManager;
import com.nortafen.sdk.residential.network.BaseJsonAdapterFactory;
import com.nortafen.sdk.support.bluetooth.advertising.SettingsBuilderProvider;
import com.nortafen.sdk.support.bluetooth.channel.Channel;
import com.nortafen.sdk.support.bluetooth.scan.ScanSettingsFactory;
import com.nortafen.sdk.support.bluetooth.service.ServiceConfiguration;
import com.nortafen.sdk.support.lockdata.DeviceInfoStore;
import com.nortafen.sdk.support.lockdata.KeyValueStore;
import com.nortafen.sdk.support.lockdata.PreferenceStore;
import com.nortafen.sdk.support.lockdata.SecureDatabase;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.model.certificate.CertificateDigest;
import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;
import com.nortafen.support.apiandroidclient.ApiClientFactory;
import com.nortafen.support.apiandroidclient.ConnectionManager;
import com.nortafen.support.apiandroidclient.model.DeviceInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.UUID;

import javax.inject.Provider;

/**
 * Specifies all activities and components.
 */
public interface AppComponent
{
    /* Inject application */
    void inject(KevoApplication application);

    /**
     * Every accessor in this block returns a subcomponent builder except getFeatureComponent,
     * which returns the DeviceRepository itself. Go by each return type, not the accessor name, to
     * see what a call builds. KevoApplication exposes these and pre-fills modules on some.
     */
    MainActivityComponent.MainActivityComponentBuilder getHelpComponent();
    SecurityQuestionsActivityComponent.SecurityQuestionsActivityComponentBuilder getLockListComponent();
    WelcomeActivityComponent.WelcomeActivityComponentBuilder getLockDetailComponent();
    LockVerifyComponent.Builder getLockUpdateComponent();
    DeviceRepository getFeatureComponent();
    LockSettingsComponent.Builder getLockSettingsComponent();
    CompatibilityActivitySubcomponent.Builder getChecklistComponent();


    SplashComponent.Builder getSplashComponent();
    GcmServiceComponent.Builder getDeviceComponent();

    LockListComponent.Builder getLockListBuilder();

    LockDashboardSubcomponent.Builder getLockDetailBuilder();
    MarketingComponent.Builder getFragmentComponent();
    LockDetailComponent.Builder getFragmentFactory();

    LockSetupActivitySubcomponent.Builder getLockSetupBuilder();
    LockEnrollFinishSubcomponent.Builder getLockSetupComponent();
    LockUpgradeComponent.Builder getLockUpdateHelper();
    GatewaySetupComponent.Builder getGatewayEnrollComponent();

    /**
     * Context is the only value this graph takes from outside, and every Context-taking provider
     * below reads that one instance.
     */
    interface Builder
    {
        Builder context(Context context);

        AppComponent build();
    }


    /**
     * Gives ActivityFactory the fragment's host activity; ActivityFactory rejects a null result.
     */
    abstract class ActivityModule
    {
        static Activity getActivity(EnrollVideoFragment fragment)
        {
            return fragment.getActivity();
        }
    }

    abstract class ProviderModule
    {
        static SensorManager getSensorManager(Context context)
        {
            return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        /**
         * The array always holds two commands: a new CertificateCommandHandler first and the
         * injected command second. Any consumer iterating it therefore meets the certificate
         * handler before the other command.
         */
        static Command[] createProtocolArray(Command command)
        {
            return new Command[] {
                new CertificateCommandHandler(),
                command,
            };
        }

        static Resources getResources(Context context)
        {
            return context.getResources();
        }

        /**
         * The preferences file is named after ServerKeyHolder's simple class name, so renaming
         * that class points the store at a different, empty file.
         */
        static KeyValueStore createDeviceInfoStore(final Context context)
        {
            String name = ServerKeyHolder.class.getSimpleName();
            return new PreferenceStore(context, name);
        }

        /**
         * The key and hardware managers come from ResidentialSdk's static accessors. The lock
         * model record and callback dispatcher below are then read from that HardwareManager.
         */
        static KeyManager getResidentialKey()
        {
            return ResidentialSdk.getKeyManager();
        }

        static HardwareManager getResidentialHardware()
        {
            return ResidentialSdk.getHardwareComponent();
        }

        static LockModelRecord getProtocolModel(HardwareManager hardware)
        {
            return hardware.getTransport();
        }

        static CallbackDispatcher getCallbackProvider(HardwareManager hardware)
        {
            return hardware.getCallback();
        }

        /**
         * Each call creates a new Timer, which starts its own background thread.
         */
        static Timer createTimer()
        {
            return new Timer();
        }

        static LocalBroadcastManager getLocalBroadcastManager(Context context)
        {
            return LocalBroadcastManager.getInstance(context);
        }

        static ConnectionManager getApiClientManager(Context context)
        {
            return ConnectionManager.getInstance(context);
        }

        /**
         * Returns whatever the store loaded. createBluetoothService guards its own load against
         * null, treating a missing record as no limitation.
         */
        static DeviceInfo getDeviceInfo(DeviceInfoStore store)
        {
            return store.load();
        }

        /**
         * new Handler() binds to the calling thread's Looper, so this must be resolved on a thread
         * that has one, such as the main thread.
         */
        static Handler createHandler()
        {
            return new Handler();
        }

        static SharedPreferences getSharedPreferences(Context context)
        {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }

        static SecureDatabase createDeviceManager(Context context, ApiClientFactory factory)
        {
            return SecureDatabase.getInstance(context, factory);
        }

        /**
         * Registers the SDK's base adapter factory, so the HardwareSelection adapter built from
         * this instance has the SDK adapters available.
         */
        static Moshi createMoshi()
        {
            return new Moshi.Builder()
                    .add(BaseJsonAdapterFactory.factory())
                    .build();
        }

        static JsonAdapter<HardwareSelection> createHardwareSelectionAdapter(Moshi moshi)
        {
            return HardwareSelection.jsonAdapter(moshi);
        }

        /**
         * Builds the Bluetooth service settings from the key-derived UUIDs, the stored device
         * limitations and the notification. The server key must already be stored, since
         * createServiceUuids decodes it first.
         */
        static ServiceConfiguration createBluetoothService(
                ServerKeyHolder keyHolder, Provider<Channel> bluetoothManagerProvider, DeviceInfoStore deviceInfoStore,
                PersistentNotificationBuilder notificationBuilder
        )
        {
            ArrayList<UUID> uuids = createServiceUuids(keyHolder);
            DeviceInfo info = deviceInfoStore.load();
            // A stored DeviceInfo with limitation type 3 sets the slow-device option; no stored
            // record leaves it false.
            boolean noBluetooth = info != null && info.hasLimitationWithType(3);

            // The Channel provider is passed as-is, so channels are obtained when the service asks
            // for them rather than here. GATT service registration waits 500 ms.
            return ServiceConfiguration.newBuilder()
                    .setPersistentNotification(notificationBuilder.build())
                    .setProtocolMachineBuilder(bluetoothManagerProvider)
                    .setGattServiceUUIDs(uuids)
                    .setAdvertiseSettingsBuilder(new SettingsBuilderProvider(new AdvertiseSettings.Builder()))
                    .setScanSettingsBuilder(new ScanSettingsFactory(new ScanSettings.Builder()))
                    .setSlowDevice(noBluetooth)
                    .setGattServiceRegistrationDelayMs(500L)
                    .build();
        }

        private static ArrayList<UUID> createServiceUuids(ServerKeyHolder keyHolder)
        {
            // The stored key is Base64 text. Invalid Base64 makes decode throw
            // IllegalArgumentException, so no configuration is built.
            byte[] serverKey = Base64.decode(keyHolder.getServerKey(), Base64.DEFAULT);
            byte[] uuidBytes = new CertificateDigest(serverKey).digest((byte) 32);  // Generate service UUID bytes from the server key.

            ArrayList<UUID> uuids = new ArrayList<>();

            if (!"".isEmpty())
            {
                uuids.add(UUID.fromString(""));
            }

            if (!"brandalpha".equals("brandbeta")
                    && !"brandalpha".equals("brandgamma"))
            {
                // Only the first 16 digest bytes are read: bytes 0 to 7 become the most
                // significant long and bytes 8 to 15 the least, big-endian. A digest starting 00
                // 01 … 0F yields 00010203-0405-0607-0809-0a0b0c0d0e0f. wrap throws
                // IndexOutOfBoundsException if the digest is shorter than 16 bytes.
                ByteBuffer bb = ByteBuffer.wrap(uuidBytes, 0, 16);
                long mostSigBits = bb.getLong();
                long leastSigBits = bb.getLong();
                uuids.add(new UUID(mostSigBits, leastSigBits));
            }

            return uuids;
        }
    }
}
