/*
 * Keeps the latest firmware upgrade payload received over local broadcast and serves it, with a
 * decoded server key and a fixed key version, through the KeyStore2 getters that the lock protocol
 * reads. The constructor passes one shared CallbackDispatcher to the certificate repository, the
 * history service and a LockEventReceiver. start() then registers the broadcaster callbacks and
 * both receivers on the LocalBroadcastManager, so no upgrade data or lock events arrive before
 * start() runs. Success extras are Base64-decoded into the header, image and version fields, and a
 * clear broadcast nulls all three. saveDevice submits a request to the server and registers the
 * caller's callback on the same dispatcher.
 */
package com.nortafen.kevo.factories;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.nortafen.kevo.network.ExpiryNotifier;
import com.nortafen.kevo.history.requestfactory.LockHistoryService;
import com.nortafen.kevo.lockmodel.factory.TimeSyncCertCallback;
import com.nortafen.sdk.support.lockdata.CertificateStore;
import com.nortafen.sdk.support.lockdata.SecureDatabase;
import com.nortafen.sdk.support.lockdata.ServerKeyHolder;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.ReadingCallback;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.pairing.ConnectionState;
import com.nortafen.support.apiandroidclient.ApiClientFactory;
import com.nortafen.support.apiandroidclient.SocketConnector;

import io.reactivex.Maybe;

import java.util.List;
import java.util.UUID;

/**
 * Holds the firmware upgrade data received by broadcast and hands it to the lock protocol.
 */
public class FirmwareUpgradeDelegate extends CertificateStore implements KeyStore2 {

    /**
     * Holds the Base64 server key that getNonce decodes on every call.
     */
    private final ServerKeyHolder firmwareSource;
    private final LockHistoryService storage;
    private final CallbackDispatcher callback;
    private final TimeSyncCertCallback lockIdRepository;
    private final LocalBroadcastManager localBroadcastManager;

    /**
     * Kept here because start() passes the client to SecureDatabase after the constructor has
     * handed it to super.
     */
    private final ApiClientFactory apiClient2;
    /**
     * The three upgrade fields are null until the first success broadcast and again after a clear
     * broadcast. The receiver callback writes them and the KeyStore2 getters read them.
     */
    private byte[] firmwareHeader;
    private byte[] firmwareImage;
    private String firmwareVersion;

    private ConnectionState lockInfo;

    private final LockEventReceiver subscription;
    /**
     * UpgradeDataReceiver passes null for the clear action, so null wipes the stored data; any
     * other bundle is decoded and stored.
     */
    private final UpgradeDataReceiver receiver = new UpgradeDataReceiver(new UpgradeDataReceiver.UpgradeCallback() {
        @Override
        public void onUpgradeData(Bundle extras) {
            Logger.log("Received firmware upgrade data");

            if (extras == null) {
                clearUpgradeData();
            } else {
                storeUpgradeData(extras);
            }
        }
    });
    private static final int FIRMWARE_KEY_VERSION = 900;

    /**
     * Package-private and built through FirmwareUpgradeDelegateProvider. The same dispatcher goes
     * to the certificate repository, the history service and the LockEventReceiver here, and to
     * LockEventBroadcaster in start().
     */
    FirmwareUpgradeDelegate(Context context, CallbackDispatcher callback, ApiClientFactory apiClient, LocalBroadcastManager localBroadcastManager, TimeSyncCertCallback lockIdRepository, LockHistoryService storage, ServerKeyHolder firmwareSource) {
        super(context, apiClient);
        apiClient2 = apiClient;

        this.localBroadcastManager = localBroadcastManager;

        this.lockIdRepository = lockIdRepository;
        this.callback = callback;

        this.storage = storage;

        lockIdRepository.registerCallback(callback);
        storage.initializeLockHistory(callback);

        this.firmwareSource = firmwareSource;

        subscription = new LockEventReceiver(callback);
    }

    /**
     * Call after construction. Until it runs, no receiver is registered, so the getters return
     * null. The SecureDatabase.getInstance result is discarded; the call is made only for its
     * effect.
     */
    public void start() {
        SecureDatabase.getInstance(context, apiClient2);
        // The lock's protocol results reach the screens as local broadcasts from here on.
        new LockEventBroadcaster(context).registerCallbacks(callback);
        subscription.register(localBroadcastManager);
        receiver.register(localBroadcastManager);
    }

    /**
     * Returns the decoded firmware image bytes, or null when no upgrade data is held.
     */
    @Override
    public byte[] getPublicKey() {
        return firmwareImage;
    }

    /**
     * Returns the decoded firmware header bytes, or null when no upgrade data is held.
     */
    @Override
    public byte[] getIv() {
        return firmwareHeader;
    }

    /**
     * Returns the firmware version string from the last success broadcast, or null.
     */
    @Override
    public String getUserId() {
        return firmwareVersion;
    }

    /**
     * Sends the lock id, hardware version and challenge response to the server through
     * SocketConnector. NO_WRAP keeps the Base64 text on one line. The caller's callback is then
     * registered on the shared dispatcher so that a later result reaches it.
     */
    @Override
    public void saveDevice(UUID lockId, String hardwareVersion, byte[] challengeResponse, ReadingCallback callback) {
        SocketConnector.submitRequest(context, new ExpiryNotifier(lockId, hardwareVersion, Base64.encodeToString(challengeResponse, 0, challengeResponse.length, Base64.NO_WRAP)));
        this.callback.register(callback);
    }

    @Override
    public Maybe<List<String>> observeDeviceNames() {
        return lockIdRepository.getServerTimingInfoCertMaybe();
    }

    @Override
    public ConnectionState getStatus() {
        return lockInfo;
    }

    /**
     * The key is decoded on every call, so each caller gets a new array that reflects whatever the
     * holder returns at that moment.
     */
    @Override
    public byte[] getNonce() {
        return Base64.decode(firmwareSource.getServerKey(), Base64.DEFAULT);
    }

    /**
     * Constant key version reported to the protocol, whatever upgrade data is held.
     */
    @Override
    public int getKeyVersion() {
        return FIRMWARE_KEY_VERSION;
    }

    /**
     * Stores the firmware header, image and version.
     *
     * @param extras extras carrying the Base64 encoded firmware header and image and the firmware version.
     */
    private void storeUpgradeData(Bundle extras) {
        String headerEncodedStr = extras.getString("com.nortafen.kevo.LOCK_FIRMWARE_HEADER_KEY");
        String imageEncodedStr = extras.getString("com.nortafen.kevo.LOCK_FIRMWARE_IMAGE_KEY");

        // Each encoded string is decoded into raw bytes, and the fields are replaced rather than
        // merged, so the data from any earlier broadcast is gone.
        firmwareHeader = Base64.decode(headerEncodedStr, Base64.DEFAULT);
        firmwareImage = Base64.decode(imageEncodedStr, Base64.DEFAULT);

        Logger.log("Setting upgrade data in data delegate");

        firmwareVersion = extras.getString("com.nortafen.kevo.LOCK_VERSION_KEY");
    }

    /**
     * Clears the firmware header, image and version.
     */
    private void clearUpgradeData() {
        // All three are cleared together so the getters never mix a header from one payload with
        // an image from another.
        firmwareHeader = null;
        firmwareImage = null;
        firmwareVersion = null;
    }
}
