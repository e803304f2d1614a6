/*
 * Declares the key and identity store that the pairing code reads and writes. It covers the local
 * id and the per-device keys, certificates, names and access rights looked up by device UUID, plus
 * session status and nonce.
 */
package com.nortafen.sdk.support.protocol.crypto;

import com.nortafen.sdk.support.lockdata.LockFeature2;
import com.nortafen.sdk.support.protocol.callback.ReadingCallback;
import com.nortafen.sdk.support.protocol.model.certificate.LockCertificate;
import com.nortafen.sdk.support.protocol.pairing.ConnectionState;

import io.reactivex.Maybe;

import java.util.List;
import java.util.Set;
import java.util.UUID;

public interface KeyStore2 {

    UUID getLocalId();

    byte[] getMasterKey();

    byte[] getDeviceKey(UUID uuid);

    byte[] getPrivateKey();

    byte[] getPublicKey();

    byte[] getIv();

    LockCertificate getCertificate(UUID uuid);

    int getKeyVersion();

    void saveDevice(UUID uuid, String lockModel, byte[] publicKey, ReadingCallback callback);

    /**
     * ProtocolStateFactory.onClosingRelease splits this value on dots and parses three integers
     * from it.
     */
    String getUserId();

    String getDeviceName(UUID uuid);

    Maybe<List<String>> observeDeviceNames();

    ConnectionState getStatus();

    byte[] getNonce();

    Set<LockFeature2> getAccessRights(UUID uuid);

}
