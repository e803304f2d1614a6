package com.nortafen.sdk.residential.key.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * One permission on a lock (an eKey or the device's own), with the secrets the lock and this
 * device share.
 */
public abstract class PermissionJson {

    public abstract String id();

    /**
     * certificate and both secret fields are opaque strings here; this type neither decodes nor
     * checks them.
     */
    public abstract String certificate();

    public abstract String message();

    public abstract String name();

    public abstract UserJson grantor();

    public abstract UserJson grantee();

    public abstract String type();

    public abstract String status();

    public abstract String start();

    public abstract String end();

    public abstract String secretBetweenDeviceAndHardwareEncryptedForMobileDevice();

    public abstract String secretBetweenDeviceAndHardwareEncryptedForHardware();

    /**
     * expiry, validFrom and validTo are separate fields from start and end; nothing here relates
     * them.
     */
    public abstract String expiry();

    public abstract String validFrom();

    public abstract String validTo();

    public abstract String created();

    /**
     * Decoding uses PermissionJsonValue.PermissionJsonValueJsonAdapter.
     */
    public static JsonAdapter<PermissionJson> jsonAdapter(Moshi moshi) {
        return new PermissionJsonValue.PermissionJsonValueJsonAdapter(moshi);
    }
}
