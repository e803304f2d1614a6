/*
 * Reads the local device's credentials and per-lock data from SecureDatabase and the lock
 * repository to answer KeyStore2 lookups. Each query method gets the shared SecureDatabase
 * instance from the stored context and apiClient, runs one single-table query, reads only the
 * first row and closes the cursor. Base64 text columns are decoded to bytes. getDeviceKey depends
 * on getLocalId, so the Certificates table must hold a row before any device key can be found.
 */
package com.nortafen.sdk.support.lockdata;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.nortafen.sdk.support.cache.LockFeatureItem;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.protocol.model.certificate.LockCertificate;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.support.apiandroidclient.ApiClientFactory;
import com.nortafen.support.apiandroidclient.account.Account;

import java.util.Set;
import java.util.UUID;

public abstract class CertificateStore implements KeyStore2 {

    /**
     * Kept for subclasses and passed to every SecureDatabase and LockRepository getInstance call.
     */
    protected Context context;
    /**
     * Handed to SecureDatabase and LockRepository getInstance, and used by getDeviceName to get
     * the signed-in account.
     */
    private ApiClientFactory apiClient;

    public CertificateStore(Context aContext, ApiClientFactory apiClient) {
        this.apiClient = apiClient;
        context = aContext;
    }


    /**
     * Looks up the Devices row whose lock_id equals the UUID's string form and Base64-decodes its
     * certificate column. When no row matches, only a warning is logged. When the cursor is null,
     * nothing is logged. In both cases a LockCertificate is still returned, built from null data.
     */
    @Override
    public LockCertificate getCertificate(UUID aLockId) {

        final SecureDatabase database = SecureDatabase.getInstance(context, apiClient);
        final String[] selectColumns = {"lock_id", "certificate"};
        // The selection is a literal SQL string with the UUID text quoted inline, in the form
        // lock_id='<uuid>'.
        final String selection = "lock_id='" + aLockId.toString() + "'";
        final Cursor devices = database.query("Devices", selectColumns, selection);
        byte[] certData = null;

        if (devices != null) {
            if (devices.moveToFirst()) {
                int col = devices.getColumnIndex("certificate");
                String certString = devices.getString(col);
                certData = Base64.decode(certString, Base64.DEFAULT);
            } else {
                Logger.warn("Something went wrong getting the permission certificate!");
            }

            // Runs on both the found and not-found branches, but only when the query returned a
            // cursor.
            devices.close();
        }

        return new LockCertificate(certData);
    }

    /**
     * Returns the name on the signed-in user's permission entry for the lock. It returns null when
     * there is no account, no cached lock, or no permission for that user id. A missing account
     * returns null before the lock is examined.
     */
    @Override
    public String getDeviceName(UUID aLockId) {
        LockRepository repository = LockRepository.getInstance(context, apiClient);
        final Lock2 lock = repository.findLockById(aLockId);
        Account loginToken = apiClient.createCredentials(context);
        String name = null;
        if (loginToken == null) {
            return null;
        }
        String userId = loginToken.getUserId();

        if (lock != null) {
            final LockPermission permission = lock.findUser(userId);

            if (permission != null) {
                name = permission.getName();
            }
        }

        return name;
    }

    /**
     * Reads the UUID column of the first Certificates row, with no selection. Returns null when
     * the database, cursor or row is missing. A stored value that is not in UUID form makes
     * UUID.fromString throw IllegalArgumentException.
     */
    @Override
    public UUID getLocalId() {
        final SecureDatabase database = SecureDatabase.getInstance(context, apiClient);
        final String[] columns = {"UUID"};
        UUID uuid = null;

        if (database != null) {
            final Cursor certificates = database.query("Certificates", columns, null);

            if (certificates != null) {
                if (certificates.moveToFirst()) {
                    final int index = certificates.getColumnIndex("UUID");
                    final String value = certificates.getString(index);

                    uuid = UUID.fromString(value);
                }

                certificates.close();
            }
        }

        return uuid;
    }

    /**
     * Base64-decodes the PrivateKey column of the first Certificates row, or returns null when
     * there is no cursor or no row.
     */
    @Override
    public byte[] getPrivateKey() {
        final SecureDatabase database = SecureDatabase.getInstance(context, apiClient);
        final String[] columns = {"PrivateKey"};
        byte[] pk = null;
        final Cursor certificates = database.query("Certificates", columns, null);
        if (certificates != null) {
            if (certificates.moveToFirst()) {
                final int index = certificates.getColumnIndex("PrivateKey");
                final String encoded = certificates.getString(index);

                pk = Base64.decode(encoded, Base64.DEFAULT);
            }
            certificates.close();
        }

        return pk;
    }

    /**
     * Returns the decoded SignedPublicCertificate column of the first Certificates row. A null
     * database, a null cursor or an empty table each give null.
     */
    @Override
    public byte[] getMasterKey() {
        final SecureDatabase database = SecureDatabase.getInstance(context, apiClient);
        final String[] columns = {"SignedPublicCertificate"};
        byte[] signedPublicCertificate = null;
        final Cursor certificates;
        if (database != null) {
            certificates = database.query("Certificates", columns, null);
        } else {
            certificates = null;
        }
        if (certificates != null) {
            if (certificates.moveToFirst()) {
                final int index = certificates.getColumnIndex("SignedPublicCertificate");
                final String encoded = certificates.getString(index);
                signedPublicCertificate = Base64.decode(encoded, Base64.DEFAULT);
            }
            certificates.close();
        }
        return signedPublicCertificate;
    }

    /**
     * Returns the decoded deviceVerificationToken of the devices row for this lock whose
     * grantee_device_id is the local id from getLocalId. The key is therefore tied to both the
     * lock and this device.
     */
    @Override
    public byte[] getDeviceKey(UUID aLockId) {
        byte[] deviceKey = null;
        // getLocalId() returns null when there is no certificate row; there is then no device key.
        final UUID localId = getLocalId();
        if (localId == null) {
            return deviceKey;
        }
        final String localDeviceUuid = localId.toString();
        final SecureDatabase database = SecureDatabase.getInstance(context, apiClient);
        final String[] selectColumns = {"lock_id", "grantee_device_id", "deviceVerificationToken"};
        // Both conditions must hold, so a row for the same lock but a different grantee device id
        // is not returned.
        final String selection = "lock_id='" + aLockId.toString() + "'" + " AND " +
                "grantee_device_id='" + localDeviceUuid + "'";
        final Cursor devices = database.query("devices", selectColumns, selection);

        if (devices != null) {
            if (devices.moveToFirst()) {
                int col = devices.getColumnIndex("deviceVerificationToken");
                String deviceKeyString = devices.getString(col);
                deviceKey = Base64.decode(deviceKeyString, Base64.DEFAULT);
            }
            devices.close();
        }

        return deviceKey;
    }

    /**
     * Passes all columns of this lock's LockFeatures rows to LockFeatureItem.readFeatures. The
     * cursor is closed only after the set is built, so readFeatures must finish reading before it
     * returns.
     */
    @Override
    public Set<LockFeature2> getAccessRights(UUID aLockId) {
        final SecureDatabase database = SecureDatabase.getInstance(context, apiClient);
        final String selection = "lock_id='" + aLockId.toString() + "'";
        final Cursor features = database.query("LockFeatures", null, selection);
        final Set<LockFeature2> results = LockFeatureItem.readFeatures(features);

        features.close();

        return results;
    }

}
