/*
 * Abstract settings for the Bluetooth service, plus the builder contract that
 * AutoValue_ServiceConfiguration implements with null checks and a required-property check in
 * build().
 */
package com.nortafen.sdk.support.bluetooth.service;

import android.app.Notification;

import com.nortafen.sdk.support.bluetooth.advertising.AdvertiseSettingsProvider;
import com.nortafen.sdk.support.bluetooth.channel.Channel;
import com.nortafen.sdk.support.bluetooth.scan.ScanSettingsSpec;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.inject.Provider;

public abstract class ServiceConfiguration {
    public static Builder newBuilder() {
        // Presets an empty UUID list, so gattServiceUUIDs is the one required property a caller
        // may skip; protocolMachineBuilder, scanSettingsBuilder, advertiseSettingsBuilder, the
        // delay and slowDevice must still be set.
        return new AutoValue_ServiceConfiguration.Builder()
                .setGattServiceUUIDs(Collections.emptyList());
    }

    public abstract Provider<Channel>
    protocolMachineBuilder();
    /**
     * May be null, since neither the setter nor build() requires it.
     */
    public abstract Notification persistentNotification();
    public abstract ScanSettingsSpec scanSettingsBuilder();
    public abstract long gattServiceRegistrationDelayMs();
    public abstract AdvertiseSettingsProvider advertiseSettingsBuilder();
    public abstract List<UUID> gattServiceUUIDs();
    public abstract boolean isSlowDevice();

    public static abstract class Builder {
        public abstract Builder setProtocolMachineBuilder(Provider<Channel> protocolMachineBuilder);
        public abstract Builder setPersistentNotification(Notification persistentNotification);
        public abstract Builder setScanSettingsBuilder(ScanSettingsSpec scanSettingsBuilder);
        public abstract Builder setGattServiceRegistrationDelayMs(long gattServiceRegistrationDelayMs);
        public abstract Builder setAdvertiseSettingsBuilder(AdvertiseSettingsProvider advertiseSettingsBuilder);
        public abstract Builder setGattServiceUUIDs(List<UUID> gattServiceUUIDs);
        public abstract Builder setSlowDevice(boolean slowDevice);

        /**
         * Throws IllegalStateException naming every required property left unset.
         */
        public abstract ServiceConfiguration build();
    }
}
