/*
 * Dagger-style factory for PersistentNotificationBuilder. newInstance resolves the context
 * provider immediately but passes the SecureDatabase provider itself, unresolved, so the builder
 * decides when to obtain the database. Each get() or provide() builds a new instance.
 */
package com.nortafen.kevo.notification;

import android.content.Context;

import com.nortafen.sdk.support.lockdata.SecureDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotifierProvider implements Factory {
    private final Provider<Context> applicationContext;
    private final Provider<SecureDatabase> client;

    @Override
    public Object get() {
        return provide();
    }

    public NotifierProvider(Provider<Context> applicationContext, Provider<SecureDatabase> client) {
        this.applicationContext = applicationContext;
        this.client = client;
    }

    public PersistentNotificationBuilder provide() {
        return newInstance(this.applicationContext, this.client);
    }

    /**
     * Only the context is resolved here; the database provider is passed through as is.
     */
    public static PersistentNotificationBuilder newInstance(Provider<Context> applicationContext, Provider<SecureDatabase> client) {
        return new PersistentNotificationBuilder(applicationContext.get(), client);
    }

    public static NotifierProvider create(Provider<Context> applicationContext, Provider<SecureDatabase> client) {
        return new NotifierProvider(applicationContext, client);
    }
}
