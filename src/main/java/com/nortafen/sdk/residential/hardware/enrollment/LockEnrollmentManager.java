/*
 * Drives lock enrollment by reacting to three dispatcher callbacks and reporting progress to the
 * listener taken from EnrollInteractionMode. register must run before results arrive, and
 * unregister removes the same three handler instances. A hardware bundle decides whether the
 * interaction starts or fails, a certificate bundle reports an already-enrolled lock or an error,
 * and an enroll result verifies the hardware certificate and then posts a CreateLockRequest. On a
 * successful reply the manager parses the returned device JSON into keys, saves the lock secret
 * and the raw JSON, and finishes with the first key.
 */
package com.nortafen.sdk.residential.hardware.enrollment;

import android.os.Bundle;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.nortafen.sdk.residential.auth.SessionAuthentication;
import com.nortafen.sdk.residential.hardware.EnrollInteractionMode;
import com.nortafen.sdk.residential.hardware.network.CreateLockRequest;
import com.nortafen.sdk.residential.hardware.network.LockApi;
import com.nortafen.sdk.residential.key.Key2;
import com.nortafen.sdk.residential.key.LegacyKeyStore;
import com.nortafen.sdk.residential.key.network.Device;
import com.nortafen.sdk.residential.key.network.KeyResponseParser;
import com.nortafen.sdk.support.codec.ByteUtils;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.protocol.callback.BundleCallback;
import com.nortafen.sdk.support.protocol.callback.BundleResultCallback;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.LockEnrollCallback;
import com.nortafen.sdk.support.protocol.callback.model.LockEnrollResult;
import com.nortafen.sdk.support.protocol.model.certificate.Certificate;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LockEnrollmentManager implements CallbackRegistrar {

    private final int enrollmentVersion = 3;
    /**
     * Package-visible so InteractionCallback can report through the same listener.
     */
    final EnrollInteractionMode.Listener interactionListener;
    private final EnrollInteractionMode hardwareContext;
    private final SessionAuthentication clientCredentials;
    private final LockApi lockApi;
    private final LegacyKeyStore lockDataStore;
    /**
     * Built once from the given Moshi and used to parse the createLock response.
     */
    private final JsonAdapter<Device> lockEnrollAdapter;
    private final SdkDataStore accountStore;

    /**
     * Each handler is created once per manager, so unregister passes the exact instances register
     * added.
     */
    private final EnrollResultHandler enrollResultHandler = new EnrollResultHandler();
    private final CertificateResultHandler certificateHandler = new CertificateResultHandler();
    private final RpuEnrollmentHandler interactionHandler = new RpuEnrollmentHandler();

    public LockEnrollmentManager(EnrollInteractionMode hardwareContext, SessionAuthentication clientCredentials,
                                 LockApi lockApi, SdkDataStore accountStore, LegacyKeyStore lockDataStore, Moshi moshi) {
        this.hardwareContext = hardwareContext;
        // The listener is captured once; a listener set on hardwareContext later is not seen.
        this.interactionListener = hardwareContext.getListener();
        this.clientCredentials = clientCredentials;
        this.lockApi = lockApi;
        this.accountStore = accountStore;
        this.lockDataStore = lockDataStore;
        this.lockEnrollAdapter = moshi.adapter(Device.class);
    }

    @Override
    public void register(CallbackDispatcher dispatcher) {
        dispatcher.register(enrollResultHandler);
        dispatcher.register(certificateHandler);
        dispatcher.register(interactionHandler);
    }

    @Override
    public void unregister(CallbackDispatcher dispatcher) {
        dispatcher.unregister(enrollResultHandler);
        dispatcher.unregister(certificateHandler);
        dispatcher.unregister(interactionHandler);
    }

    /**
     * Returns true only when the big-endian value read from the certificate's 0x73 field is 0x03
     * or 0x13; a null bundle gives false.
     */
    private boolean isHardwareCertificate(Bundle hardwareResult) {
        if (hardwareResult == null) return false;
        byte[] certificateData = hardwareResult.getByteArray("com.nortafen.kevo.HARDWARE_CERTIFICATE_KEY");
        byte[] hardwareIdRaw = new Certificate(certificateData).get((byte) 0x73);
        int hardwareId = ByteUtils.readShortBigEndian(hardwareIdRaw);
        if (hardwareId == 0x03 || hardwareId == 0x13)
            return true;
        return false;
    }

    private void notifyServerOfEnrollment(final LockEnrollResult result) {
        Logger.info("notifying server of enrolled lock");
        //Notify the server of this new lock addition//
        SimpleDateFormat dateFormat = new SimpleDateFormat("ZZZZZ", Locale.getDefault());
        // The GMT calendar only fixes the instant; the formatter uses the device's default zone,
        // so the offset is the local one at this moment, daylight saving included.
        Date today = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();

        String localOffset = dateFormat.format(today);
        if ("Z".equals(localOffset)) {
            localOffset = "+00:00";
        }
        // The colon becomes a decimal point, so "-05:00" parses to -5.0 and "+05:30" to 5.3, with
        // minutes landing in the hundredths.
        double offsetInResponseFormat = Double.parseDouble(localOffset.replace(':', '.'));

        // Client id and description stay as the empty strings preset by builder(); the hardware
        // certificate is sent as its serial only.
        CreateLockRequest newLock = CreateLockRequest.builder()
                .setBrand(hardwareContext.getBrand())
                .setDeviceCert(result.deviceCert())
                .setHardwareCert(result.hardwareCert().getSerial())
                .setSessionCert(result.sessionCert())
                .setLockVersion(result.deviceVersion())
                .setTimeOffset(offsetInResponseFormat)
                .setZipcode(hardwareContext.getZipcode())
                .setName(hardwareContext.getName())
                .build();

        Call<ResponseBody> out = lockApi.createLock(newLock);

        out.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An HTTP error stores nothing and ends with a not-authorized error.
                if (!response.isSuccessful()) {
                    Logger.info("dispatch onNotAuthorizedInteractionError");
                    interactionListener.onNotAuthorizedInteractionError();
                    return;
                }

                try {
                    ResponseBody responseBody = response.body();
                    // A missing body is raised as a JSONException so it takes the same error path
                    // as unparsable JSON.
                    if (responseBody == null) {
                        throw new JSONException("empty body");
                    }
                    String json = responseBody.string();
                    Device serverResponse = lockEnrollAdapter.fromJson(json);

                    //Parse new keys from JSON & return in native format
                    KeyResponseParser parser = new KeyResponseParser();
                    Collection<Key2> lockKeys = parser.toKeys(clientCredentials, serverResponse);

                    // Uses the first parsed key as the result; the collection must not be empty,
                    // since next() on an empty collection throws NoSuchElementException.
                    Key2 keyObject = lockKeys.iterator().next();
                    Logger.info("dispatch LockEnroll onInteractionFinish");
                    // blockingAwait holds the callback until the lock secret is saved, so the raw
                    // JSON is stored and the listener finishes only after that.
                    accountStore.saveLockSecret(result.lockId(), result.secret()).blockingAwait();
                    // The raw response JSON is stored, not the parsed Device.
                    lockDataStore.addKey(new JSONObject(json));
                    interactionListener.onInteractionFinish(keyObject);
                } catch (JSONException | IOException e) {
                    Logger.error(e);
                    interactionListener.onInteractionError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                interactionListener.onNetworkError();
            }

        });
    }

    /**
     * A bundle whose certificate carries one of the checked ids reports a failure; any other
     * bundle, including null, starts the interaction.
     */
    private final class RpuEnrollmentHandler implements BundleCallback {
        @Override
        public void onResult(Bundle rpuResult) {
            handleRpuResult(rpuResult);
        }

        public void handleRpuResult(Bundle hardwareResult) {
            if (isHardwareCertificate(hardwareResult)) {
                Logger.info("dispatching Lock Enroll onRpuEnrollmentFailure");
                interactionListener.onRpuEnrollmentFailure();
            } else {
                Logger.info("dispatching Lock Enroll onInteractionStart");
                interactionListener.onInteractionStart();
            }
        }
    }

    private final class EnrollResultHandler implements LockEnrollCallback {
        @Override
        public void onResult(LockEnrollResult result) {
            handleEnrollResult(result);
        }

        public void handleEnrollResult(LockEnrollResult result) {
            // The server is contacted only after verify returns.
            result.hardwareCert().verify();

            notifyServerOfEnrollment(result);
        }
    }

    private final class CertificateResultHandler implements BundleResultCallback {
        @Override
        public void onResult(Bundle result) {
            handleCertificateResult(result);
        }

        public void handleCertificateResult(Bundle verifyResult) {
            if (verifyResult == null) {
                // A missing bundle is treated as an ordinary interaction error.
                interactionListener.onInteractionError();
            } else {
                // getInt yields 0 when the key is absent, so a bundle without a result code falls
                // to the generic error branch.
                final int certResult = verifyResult.getInt("com.nortafen.kevo.CERT_RESULT_KEY");
                final UUID clientId = (UUID) verifyResult.getSerializable("com.nortafen.kevo.CLIENT_ID");
                // -11 reports a lock that is already enrolled
                if (certResult == -11) {
                    interactionListener.onLockAlreadyEnrolled(clientId);
                } else {
                    interactionListener.onInteractionError();
                }
            }
        }
    }
}
