/*
 * Declares the abstract configuration value: a Context, an ApplicationInfo, a slow-mode flag and a
 * persistent Notification. builder() hands back the generated Builder with slowMode preset, and
 * callers must still set the other three before build(), or it throws IllegalStateException.
 */
package com.nortafen.sdk;

import android.app.Notification;
import android.content.Context;

public abstract class Configuration {
    // Slow mode is on unless the caller turns it off.
    public static Builder builder() {
        return new AutoValue_Configuration.Builder().setSlowMode(true);
    }

    public abstract Context getContext();

    public abstract ApplicationInfo getApplicationInfo();

    public abstract boolean isSlowMode();

    public abstract Notification getPersistentNotification();

    public abstract static class Builder {
        public abstract Builder setPersistentNotification(Notification persistentNotification);

        public abstract Configuration build();

        public abstract Builder setContext(Context context);

        public abstract Builder setApplicationInfo(ApplicationInfo applicationInfo);

        public abstract Builder setSlowMode(boolean slowMode);
    }
}
