/*
 * Supplies key material to the protocol layer through KeyStore2, reading the session
 * authentication and the stored keys from SdkDataStore and blocking the calling thread until each
 * read completes. Per-lock getters go through findLockRecord, which scans the stored keys for a
 * matching hardware id, and getLockKeyData, which takes that key's permission. A miss in either
 * throws LockUnknownException, which the public getters turn into a null return. saveDevice posts
 * a lock certificate to LockApi and hands the returned token, or null on any failure, to the
 * ReadingCallback.
 */
package com.nortafen.sdk.residential.hardware.enrollment;

import android.util.Base64;

import com.nortafen.sdk.residential.auth.SessionAuthentication;
import com.nortafen.sdk.residential.hardware.network.LockApi;
import com.nortafen.sdk.residential.hardware.network.VerifyRequest;
import com.nortafen.sdk.residential.hardware.network.VerifyResponse;
import com.nortafen.sdk.residential.key.Key2;
import com.nortafen.sdk.residential.key.Permission2;
import com.nortafen.sdk.support.lockdata.LockFeature2;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.protocol.callback.ReadingCallback;
import com.nortafen.sdk.support.protocol.callback.model.LockIdentity;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.exception.LockUnknownException;
import com.nortafen.sdk.support.protocol.model.certificate.LockCertificate;
import com.nortafen.sdk.support.protocol.pairing.ConnectionState;

import io.reactivex.Maybe;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HardwareKeyProvider implements KeyStore2 {
    private SdkDataStore lockRepository;

    private final LockApi apiService;
    /**
     * Holds the server key that getNonce decodes.
     */
    private final ServerKeyHolder certificateSource;

    @Override
    public byte[] getNonce() {
        // getNonce reads no other state; the stored server key string is Base64-decoded into raw
        // bytes on every call.
        byte[] encoded = Base64.decode(certificateSource.getServerKey(), Base64.DEFAULT);
        return encoded;
    }

    @Override
    public byte[] getMasterKey() {
            // blockingGet waits on the calling thread for the session; the cast assumes the source
            // emits a SessionAuthentication, and its signed public certificate text is
            // Base64-decoded into the master key.
            String masterKey = ((SessionAuthentication) lockRepository.getSessionAuthentication().blockingGet()).certificate().getSignedPublicCertificate();
            return Base64.decode(masterKey, Base64.DEFAULT);
    }

    @Override
    public UUID getLocalId() {
            // Same blocking session read as getMasterKey; the id comes from the session
            // certificate.
            UUID id = ((SessionAuthentication) lockRepository.getSessionAuthentication().blockingGet()).certificate().getUuid();
            return id;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public byte[] getPrivateKey() {
            // The session certificate's private key is stored as Base64 text and decoded on each
            // call.
            String privateKey = ((SessionAuthentication) lockRepository.getSessionAuthentication().blockingGet()).certificate().getPrivateKey();
            return Base64.decode(privateKey, Base64.DEFAULT);
    }

    @Override
    public byte[] getPublicKey() {
        return new byte[0];
    }

    @Override
    public ConnectionState getStatus() {
        return null;
    }

    @Override
    public int getKeyVersion() {
        return 0x384;
    }

    @Override
    public byte[] getIv() {
        return new byte[0];
    }

    @Override
    public String getDeviceName(UUID lockId) {
            try {
                // Returns the id of the matched stored key, not the lock id passed in; null when
                // no stored key has this hardware id.
                return findLockRecord(lockId).getId();
            } catch (LockUnknownException e) {
                return null;
            }
    }

    @Override
    public byte[] getDeviceKey(UUID lockId) {
            try {
                // Reaches the hardware secret through the lock's permission, so both an unknown
                // lock and a key with no permission give null.
                Permission2 permission = getLockKeyData(lockId);
                String key = permission.getHardwareSecret();
                byte[] secret = Base64.decode(key, Base64.DEFAULT);
                return secret;
            } catch (LockUnknownException e) {
                return null;
            }
    }

    @Override
    public LockCertificate getCertificate(UUID lockId) {
        try {
            // The certificate is decoded from Base64 and wrapped; an unknown lock or a missing
            // permission is logged and gives null.
            return new LockCertificate(Base64.decode(getLockKeyData(lockId).getCertificate(), Base64.DEFAULT));
        } catch (LockUnknownException e) {
            Logger.warn("Unable to grab permission certificate!");
            return null;
        }
    }

    @Override
    public Set<LockFeature2> getAccessRights(UUID lockId) {
        throw new UnsupportedOperationException();
    }


    /**
     * A key with no permission is reported as an unknown lock, so callers handle a single failure
     * type for both cases.
     */
    private Permission2 getLockKeyData(UUID lockId) throws LockUnknownException {
            Key2 key = findLockRecord(lockId);
            Permission2 permissions = key.getPermission();
            if (permissions == null)
                throw new LockUnknownException();

            return permissions;
    }

    private Key2 findLockRecord(UUID lockId) throws LockUnknownException {
            // Each lookup blocks on a fresh read of all stored keys and scans them in order; the
            // first key whose hardware id equals lockId wins, so duplicates resolve to the
            // earliest one.
            Collection<Key2> keys = lockRepository.getKeysMaybe().blockingGet();
            for (Key2 key : keys) {
                if (key.getHardware().getId().equals(lockId)) {
                    return key;
                }
            }
            throw new LockUnknownException();
    }

    /**
     * apiService may be null; saveDevice then does nothing.
     */
    public HardwareKeyProvider(SdkDataStore lockRepository, LockApi apiService, ServerKeyHolder certificateSource) {
        this.lockRepository = lockRepository;
        this.apiService = apiService;
        this.certificateSource = certificateSource;
    }

    @Override
    public void saveDevice(UUID hardwareId, String certificateSerial, byte[] certificate, ReadingCallback rpuResultHandler) {
        // With no API the method returns without calling rpuResultHandler, so the caller receives
        // no result at all.
        if (apiService == null) return; // Unable to upload certificate
        // The certificate travels as Base64 with no line breaks, alongside the hardware id as a
        // string and the certificate serial.
        Call<VerifyResponse> result = apiService.verifyPermission(hardwareId.toString(), certificateSerial, VerifyRequest.builder().setChallengeCertificate(Base64.encodeToString(certificate, Base64.NO_WRAP)).build());
        // The call runs asynchronously; saveDevice returns before either handler fires.
        result.enqueue(new Callback<VerifyResponse>() {
            @Override
            public void onResponse(Call<VerifyResponse> call, Response<VerifyResponse> response) {
                // An HTTP error status gives a null hash; only a successful response reads the
                // token from the body.
                String challengeHash = response.isSuccessful() ? response.body().getToken() : null;
                rpuResultHandler.onResult(new LockIdentity(hardwareId, challengeHash));
            }

            @Override
            public void onFailure(Call<VerifyResponse> call, Throwable t) {
                // Transport failures also report a null hash, so a non-null hash is the only sign
                // of success the handler gets.
                rpuResultHandler.onResult(new LockIdentity(hardwareId, null));
            }
        });
    }

    @Override
    public Maybe<List<String>> observeDeviceNames() {
        // Subscribers complete without receiving a list.
        return Maybe.empty();
    }
}
