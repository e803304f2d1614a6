/*
 * Immutable value that holds the Bluetooth service settings, plus the builder that checks them.
 * The builder's setters reject null for the required references, and build() names every unset
 * required property in one IllegalStateException before calling the private constructor. Only
 * persistentNotification may be null, so equals and hashCode can call methods on every other field
 * directly. equals compares against any ServiceConfiguration through its accessors, and hashCode
 * folds the same seven fields in the same order, so equal values give equal hashes.
 */
package com.nortafen.sdk.support.bluetooth.service;

import android.app.Notification;

import com.nortafen.sdk.support.bluetooth.advertising.AdvertiseSettingsProvider;
import com.nortafen.sdk.support.bluetooth.channel.Channel;
import com.nortafen.sdk.support.bluetooth.scan.ScanSettingsSpec;

import java.util.List;
import java.util.UUID;

import javax.inject.Provider;

final class AutoValue_ServiceConfiguration extends ServiceConfiguration {

  private final Provider<Channel> protocolMachineBuilder;

  private final Notification persistentNotification;

  private final ScanSettingsSpec scanSettingsBuilder;

  private final long gattServiceRegistrationDelayMs;

  private final AdvertiseSettingsProvider advertiseSettingsBuilder;

  private final List<UUID> gattServiceUUIDs;

  private final boolean slowDevice;

  /**
   * Private, so instances come only from Builder.build(), which has already checked the required
   * values; the list reference is stored as passed.
   */
  private AutoValue_ServiceConfiguration(
      Provider<Channel> protocolMachineBuilder,
      Notification persistentNotification,
      ScanSettingsSpec scanSettingsBuilder,
      long gattServiceRegistrationDelayMs,
      AdvertiseSettingsProvider advertiseSettingsBuilder,
      List<UUID> gattServiceUUIDs,
      boolean slowDevice) {
    this.protocolMachineBuilder = protocolMachineBuilder;
    this.persistentNotification = persistentNotification;
    this.scanSettingsBuilder = scanSettingsBuilder;
    this.gattServiceRegistrationDelayMs = gattServiceRegistrationDelayMs;
    this.advertiseSettingsBuilder = advertiseSettingsBuilder;
    this.gattServiceUUIDs = gattServiceUUIDs;
    this.slowDevice = slowDevice;
  }

  @Override
  public Provider<Channel> protocolMachineBuilder() {
    return protocolMachineBuilder;
  }

  @Override
  public Notification persistentNotification() {
    return persistentNotification;
  }

  @Override
  public ScanSettingsSpec scanSettingsBuilder() {
    return scanSettingsBuilder;
  }

  @Override
  public long gattServiceRegistrationDelayMs() {
    return gattServiceRegistrationDelayMs;
  }

  @Override
  public AdvertiseSettingsProvider advertiseSettingsBuilder() {
    return advertiseSettingsBuilder;
  }

  @Override
  public List<UUID> gattServiceUUIDs() {
    return gattServiceUUIDs;
  }

  @Override
  public boolean isSlowDevice() {
    return slowDevice;
  }

  @Override
  public String toString() {
    // Prints every field, with a null notification shown as "null", under the
    // BluetoothServiceConfiguration label.
    return "BluetoothServiceConfiguration{"
        + "protocolMachineBuilder=" + protocolMachineBuilder + ", "
        + "persistentNotification=" + persistentNotification + ", "
        + "scanSettingsBuilder=" + scanSettingsBuilder + ", "
        + "gattServiceRegistrationDelayMs=" + gattServiceRegistrationDelayMs + ", "
        + "advertiseSettingsBuilder=" + advertiseSettingsBuilder + ", "
        + "gattServiceUUIDs=" + gattServiceUUIDs + ", "
        + "slowDevice=" + slowDevice
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any ServiceConfiguration subtype and reads the other side through its accessors, so
    // the comparison does not depend on the other object's fields.
    if (o instanceof ServiceConfiguration) {
      ServiceConfiguration that = (ServiceConfiguration) o;
      // Only the notification needs a null-aware check, because build() guarantees the other
      // references on this side are non-null.
      return (this.protocolMachineBuilder.equals(that.protocolMachineBuilder()))
           && ((this.persistentNotification == null) ? (that.persistentNotification() == null) : this.persistentNotification.equals(that.persistentNotification()))
           && (this.scanSettingsBuilder.equals(that.scanSettingsBuilder()))
           && (this.gattServiceRegistrationDelayMs == that.gattServiceRegistrationDelayMs())
           && (this.advertiseSettingsBuilder.equals(that.advertiseSettingsBuilder()))
           && (this.gattServiceUUIDs.equals(that.gattServiceUUIDs()))
           && (this.slowDevice == that.isSlowDevice());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in one field, in declaration order; a null
    // notification contributes 0.
    int h = 1;
    h *= 1000003;
    h ^= this.protocolMachineBuilder.hashCode();
    h *= 1000003;
    h ^= (persistentNotification == null) ? 0 : this.persistentNotification.hashCode();
    h *= 1000003;
    h ^= this.scanSettingsBuilder.hashCode();
    h *= 1000003;
    // Folds the long delay to 32 bits by XORing its two halves, and the compound ^= narrows the
    // result to int. For example, 5000 has a zero high half, so it contributes 5000.
    h ^= (gattServiceRegistrationDelayMs >>> 32) ^ gattServiceRegistrationDelayMs;
    h *= 1000003;
    h ^= this.advertiseSettingsBuilder.hashCode();
    h *= 1000003;
    h ^= this.gattServiceUUIDs.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    h ^= this.slowDevice ? 1231 : 1237;
    return h;
  }

  /**
   * Setters return this for chaining and may be called again to overwrite a value; build() reads
   * the current values each time it is called.
   */
  static final class Builder extends ServiceConfiguration.Builder {
    private Provider<Channel> protocolMachineBuilder;
    private Notification persistentNotification;
    private ScanSettingsSpec scanSettingsBuilder;
    /**
     * The delay and slowDevice are boxed so that null can mean "never set"; a primitive would
     * default to 0 or false and hide a missing call.
     */
    private Long gattServiceRegistrationDelayMs;
    private AdvertiseSettingsProvider advertiseSettingsBuilder;
    private List<UUID> gattServiceUUIDs;
    private Boolean slowDevice;
    Builder() {
    }
    @Override
    public ServiceConfiguration.Builder setProtocolMachineBuilder(Provider<Channel> protocolMachineBuilder) {
      // Required references fail here with NullPointerException, so a null never reaches build().
      if (protocolMachineBuilder == null) {
        throw new NullPointerException("Null protocolMachineBuilder");
      }
      this.protocolMachineBuilder = protocolMachineBuilder;
      return this;
    }
    @Override
    public ServiceConfiguration.Builder setPersistentNotification(Notification persistentNotification) {
      // The only setter with no null check, because the notification is optional and build() does
      // not require it.
      this.persistentNotification = persistentNotification;
      return this;
    }
    @Override
    public ServiceConfiguration.Builder setScanSettingsBuilder(ScanSettingsSpec scanSettingsBuilder) {
      if (scanSettingsBuilder == null) {
        throw new NullPointerException("Null scanSettingsBuilder");
      }
      this.scanSettingsBuilder = scanSettingsBuilder;
      return this;
    }
    @Override
    public ServiceConfiguration.Builder setGattServiceRegistrationDelayMs(long gattServiceRegistrationDelayMs) {
      this.gattServiceRegistrationDelayMs = gattServiceRegistrationDelayMs;
      return this;
    }
    @Override
    public ServiceConfiguration.Builder setAdvertiseSettingsBuilder(AdvertiseSettingsProvider advertiseSettingsBuilder) {
      if (advertiseSettingsBuilder == null) {
        throw new NullPointerException("Null advertiseSettingsBuilder");
      }
      this.advertiseSettingsBuilder = advertiseSettingsBuilder;
      return this;
    }
    @Override
    public ServiceConfiguration.Builder setGattServiceUUIDs(List<UUID> gattServiceUUIDs) {
      if (gattServiceUUIDs == null) {
        throw new NullPointerException("Null gattServiceUUIDs");
      }
      this.gattServiceUUIDs = gattServiceUUIDs;
      return this;
    }
    @Override
    public ServiceConfiguration.Builder setSlowDevice(boolean slowDevice) {
      this.slowDevice = slowDevice;
      return this;
    }
    @Override
    public ServiceConfiguration build() {
      // Gathers every missing name before failing. For example, if a builder had every required
      // value except the delay and slowDevice, the message is "Missing required properties:
      // gattServiceRegistrationDelayMs slowDevice".
      String missing = "";
      if (protocolMachineBuilder == null) {
        missing += " protocolMachineBuilder";
      }
      if (scanSettingsBuilder == null) {
        missing += " scanSettingsBuilder";
      }
      if (gattServiceRegistrationDelayMs == null) {
        missing += " gattServiceRegistrationDelayMs";
      }
      if (advertiseSettingsBuilder == null) {
        missing += " advertiseSettingsBuilder";
      }
      if (gattServiceUUIDs == null) {
        missing += " gattServiceUUIDs";
      }
      if (slowDevice == null) {
        missing += " slowDevice";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The boxed delay and slowDevice are unboxed into the constructor's primitives; the checks
      // above ensure neither is null at this point, where a null would throw NullPointerException.
      return new AutoValue_ServiceConfiguration(
          this.protocolMachineBuilder,
          this.persistentNotification,
          this.scanSettingsBuilder,
          this.gattServiceRegistrationDelayMs,
          this.advertiseSettingsBuilder,
          this.gattServiceUUIDs,
          this.slowDevice);
    }
  }

}
