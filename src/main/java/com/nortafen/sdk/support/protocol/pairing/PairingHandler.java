/*
 * Each certificate exchange follows the same path: a request certificate from CertProvider is
 * filled by the session's callback through populateDiqr, signed by LoggingCertificateSigner,
 * encoded and sent on the MessageBuffer, after which connect() moves the session on. Responses are
 * parsed into Certificate objects and checked by verifyCertificate, where a failed check sends a
 * null-command certificate and aborts. Accepted responses store element 0x17 as the first key in
 * SessionData. Enrollment then picks linkUp or linkDown by connection state, and verification
 * dispatches the certificate's device settings. firstMessage sends the first verification list to
 * CertificateListCallback and later ones to DeviceListCallback until resetState rearms it.
 */
package com.nortafen.sdk.support.protocol.pairing;

import com.nortafen.sdk.common.DeviceSetting;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.DeviceListCallback;
import com.nortafen.sdk.support.protocol.machinedelegateimpl.upc.CertProvider;
import com.nortafen.sdk.support.protocol.machinedelegateimpl.upc.LoggingCertificateSigner;
import com.nortafen.sdk.support.protocol.machinedelegateimpl.upc.UpcErrorHandler;
import com.nortafen.sdk.support.protocol.model.MessageBuffer;
import com.nortafen.sdk.support.protocol.model.SessionData;
import com.nortafen.sdk.support.protocol.model.certificate.Certificate;
import com.nortafen.sdk.support.protocol.model.certificate.CertificateEntries;
import com.nortafen.sdk.support.state.SessionCallbacks;

import java.util.List;

/**
 * Builds, signs and sends the certificates for enrollment and verification
 * and handles the lock's certificate responses.
 */
class PairingHandler
{
    // ==================================================================================
    // P R I V A T E  F I E L D S 
    // ==================================================================================

    private final CallbackDispatcher dispatcher;

    private final SessionData identity;

    private final CertProvider certFactory;

    private final LoggingCertificateSigner signer;

    private final SdkDataStore keyStore;

    private final MessageBuffer channel;

    /**
     * Read only through isDisconnected() to choose the link transition after enrollment.
     */
    private final ConnectionState connection;

    /**
     * True until the first accepted verification response; resetState sets it back.
     */
    private boolean firstMessage = true;

    // ==================================================================================
    // C O N S T R U C T O R 
    // ==================================================================================

    PairingHandler(CallbackDispatcher dispatcher, SessionData identity, ConnectionState connection,
                   MessageBuffer channel, SdkDataStore keyStore, CertProvider certFactory,
                   LoggingCertificateSigner signer)
    {
        this.signer = signer;
        this.dispatcher = dispatcher;
        this.identity = identity;
        this.connection = connection;
        this.channel = channel;
        this.keyStore = keyStore;
        this.certFactory = certFactory;
    }

    // ==================================================================================
    // I N T E N T  M E T H O D S 
    // ==================================================================================

    //--------------------------------------------------
    // Start Enrollment 
    //--------------------------------------------------
    void beginEnrollment(SessionCallbacks callbacks)
    {
        // Built fresh each time; the fields are filled before signAndLog and encode, so the
        // encoded bytes include them.
        Certificate request = certFactory.constructDefaultCertificate();

        identity.getCallback().populateDiqr(request, identity);

        signer.signAndLog(request);
        byte[] data = request.encode();

        channel.send(data);
        // connect() is called only after the request has been handed to the channel.
        callbacks.connect();
    }

    //--------------------------------------------------
    // End Enrollment 
    //--------------------------------------------------
    void handleEnrollResponse(SessionCallbacks callbacks, byte[] response)
    {
        Certificate certificate = new Certificate(response);

        // verifyCertificate returns true when the response fails the signature check or carries an
        // error status; it has then already sent the null command and aborted, so nothing more is
        // read from the certificate.
        boolean success = verifyCertificate(callbacks, certificate);

        if (success) {
            callbacks.abort();
            return;
        }

        // Element 0x17 is stored as the session's first key before the link decision.
        byte[] sessionKey = certificate.get((byte) 0x17);
        identity.setFirstKey(sessionKey);

        // Not connected leads to linkUp, connected to linkDown.
        if (isDisconnected()) {
            callbacks.linkUp();
        }
        else {
            callbacks.linkDown();
        }
    }

    //--------------------------------------------------
    // Verify Enrollment 
    //--------------------------------------------------
    void beginVerification(SessionCallbacks callbacks)
    {
        Certificate certificate = certFactory.constructDefaultCertificate();

        identity.getCallback().populateDiqr(certificate, identity);

        signer.signAndLog(certificate);
        byte[] data = certificate.encode();

        channel.send(data);
        callbacks.connect();
    }

    //--------------------------------------------------
    // End Verification
    //--------------------------------------------------
    void handleVerifyResponse(SessionCallbacks callbacks, byte[] response)
    {
        Certificate certificate = new Certificate(response);

        boolean success = verifyCertificate(callbacks, certificate);

        if (success) {
            callbacks.abort();
            return;
        }

        byte[] sessionKey = certificate.get((byte) 0x17);
        identity.setFirstKey(sessionKey);

        // Settings are read from the same verified certificate that supplied the first key.
        List<DeviceSetting> entries = CertificateEntries.readEntries(certificate);
        // Only the first list after construction or resetState goes to CertificateListCallback.
        if (firstMessage) {
            dispatcher.dispatch(CertificateListCallback.class, entries);
            firstMessage = false;
        }
        else {
            dispatcher.dispatch(DeviceListCallback.class, entries);
        }
    }

    //--------------------------------------------------
    // Reset Device
    //--------------------------------------------------
    void resetState(SessionCallbacks callbacks)
    {
        // Sends the reset certificate first, then rearms firstMessage so the next verification
        // list is treated as the first.
        buildResetCommand();
        firstMessage = true;
    }

    private void buildResetCommand()
    {
        Certificate certificate = certFactory.constructDefaultCertificate();

        // Adds two single-byte entries on top of the default certificate before it is signed like
        // the other requests.
        certificate.putSingle((byte) -80, (byte) -80);
        certificate.putSingle((byte) -74, (byte) 0);

        signer.signAndLog(certificate);

        byte[] buffer = certificate.encode();
        channel.send(buffer);
    }

    // ==================================================================================
    // P R I V A T E  M E T H O D S 
    // ==================================================================================

    //--------------------------------------------------
    // Common Helpers 
    //--------------------------------------------------
    private boolean verifyCertificate(SessionCallbacks callbacks, Certificate certificate)
    {
        // notifyOnErrorCode is only called when verifyAndLog succeeds; a true result from either
        // check counts as failure.
        if (!signer.verifyAndLog(certificate) ||
                UpcErrorHandler.notifyOnErrorCode(identity, keyStore, dispatcher, certificate.getStatus())) {
            // The null-command certificate goes out before abort().
            sendIdentity();
            callbacks.abort();
            return true;
        }
        return false;
    }

    private boolean isDisconnected()
    {
        return !connection.isConnected();
    }

    private void sendIdentity()
    {
        Certificate certificate = certFactory.constructNullCommandCertificate();
        channel.send(certificate.encode());
    }
}
