/*
 * Implements Configuration as an immutable record of a Context, an ApplicationInfo, a slow-mode
 * flag and a persistent Notification, plus the Builder that fills them in. Object setters throw
 * NullPointerException on null, and build() checks all four fields before calling the private
 * constructor, so a built instance has no null field. equals and hashCode combine every field in
 * declaration order, relying on the equals and hashCode that Context, ApplicationInfo and
 * Notification define.
 */
package com.nortafen.sdk;

import android.app.Notification;
import android.content.Context;

final class AutoValue_Configuration extends Configuration {

  private final Context context;
  private final ApplicationInfo applicationInfo;
  private final boolean slowMode;
  private final Notification persistentNotification;

  private AutoValue_Configuration(
      Context context,
      ApplicationInfo applicationInfo,
      boolean slowMode,
      Notification persistentNotification) {
    this.context = context;
    this.applicationInfo = applicationInfo;
    this.slowMode = slowMode;
    this.persistentNotification = persistentNotification;
  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public ApplicationInfo getApplicationInfo() {
    return applicationInfo;
  }

  @Override
  public boolean isSlowMode() {
    return slowMode;
  }

  @Override
  public Notification getPersistentNotification() {
    return persistentNotification;
  }

  @Override
  public String toString() {
    return "Configuration{"
        + "context=" + context + ", "
        + "applicationInfo=" + applicationInfo + ", "
        + "slowMode=" + slowMode + ", "
        + "persistentNotification=" + persistentNotification
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Configuration) {
      Configuration that = (Configuration) o;
      // Uses each field's equals against the other object's getters, so two configurations match
      // only if their Context and Notification objects themselves compare equal under those
      // classes' own equals.
      return (this.context.equals(that.getContext()))
           && (this.applicationInfo.equals(that.getApplicationInfo()))
           && (this.slowMode == that.isSlowMode())
           && (this.persistentNotification.equals(that.getPersistentNotification()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= context.hashCode();
    h$ *= 1000003;
    h$ ^= applicationInfo.hashCode();
    h$ *= 1000003;
    // Mixes in the flag with the same constants Boolean.hashCode uses, 1231 for true and 1237 for
    // false.
    h$ ^= slowMode ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= persistentNotification.hashCode();
    return h$;
  }

  static final class Builder extends Configuration.Builder {
    private Context context;
    private ApplicationInfo applicationInfo;
    /**
     * Boxed so that null can mean never set, which build() reports; setSlowMode autoboxes its
     * primitive argument into it.
     */
    private Boolean slowMode;
    private Notification persistentNotification;
    Builder() {
    }
    @Override
    public Configuration.Builder setContext(Context context) {
      if (context == null) {
        throw new NullPointerException("Null context");
      }
      this.context = context;
      return this;
    }
    @Override
    public Configuration.Builder setApplicationInfo(ApplicationInfo applicationInfo) {
      if (applicationInfo == null) {
        throw new NullPointerException("Null applicationInfo");
      }
      this.applicationInfo = applicationInfo;
      return this;
    }
    @Override
    public Configuration.Builder setSlowMode(boolean slowMode) {
      this.slowMode = slowMode;
      return this;
    }
    @Override
    public Configuration.Builder setPersistentNotification(Notification persistentNotification) {
      if (persistentNotification == null) {
        throw new NullPointerException("Null persistentNotification");
      }
      this.persistentNotification = persistentNotification;
      return this;
    }
    @Override
    public Configuration build() {
      // A Builder from Configuration.builder() already has slowMode set to true, so there only
      // context, applicationInfo and persistentNotification can appear in the message, e.g. "
      // context persistentNotification" if both were skipped.
      String missing = "";
      if (context == null) {
        missing += " context";
      }
      if (applicationInfo == null) {
        missing += " applicationInfo";
      }
      if (slowMode == null) {
        missing += " slowMode";
      }
      if (persistentNotification == null) {
        missing += " persistentNotification";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Configuration(
          this.context,
          this.applicationInfo,
          this.slowMode,
          this.persistentNotification);
    }
  }

}
