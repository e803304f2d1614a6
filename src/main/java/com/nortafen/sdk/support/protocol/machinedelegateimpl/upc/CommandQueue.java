/*
 * Drives the command phase after authentication. sendNextCommand takes the next queued command,
 * writes it into a signed certificate and sends it; when the queue is empty, it ends the session
 * with a null command instead. processResultCertificate passes the lock's acknowledgement through
 * a handler chain that is built anew for each ack. The queue is the deque returned by the lock
 * model, or a new empty list when there is no model, and the same deque is handed to
 * LockHistoryResultHandler. Each send records the command in SessionData with setCallback, and the
 * ack handlers read it from there.
 */
package com.nortafen.sdk.support.protocol.machinedelegateimpl.upc;

import android.util.Base64;

import com.nortafen.sdk.common.Pair2;
import com.nortafen.sdk.support.codec.CertificateDescriber;
import com.nortafen.sdk.support.codec.DebugLog;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.logging.UnikeyLogTags;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.DeviceListCallback;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.result.AbstractResultHandler;
import com.nortafen.sdk.support.protocol.result.ConnectionInfoUpdatingResultHandler;
import com.nortafen.sdk.support.protocol.result.DoorPositionCommandResultHandler;
import com.nortafen.sdk.support.protocol.result.FirmwareUpgradeResultHandler;
import com.nortafen.sdk.support.protocol.result.LockActionResultHandler;
import com.nortafen.sdk.support.protocol.result.LockEnrollResultHandler;
import com.nortafen.sdk.support.protocol.result.LockHistoryResultHandler;
import com.nortafen.sdk.support.protocol.result.LockInformationResultHandler;
import com.nortafen.sdk.support.protocol.result.LockStatusQueryResultHandler;
import com.nortafen.sdk.support.protocol.result.ResultHandler;
import com.nortafen.sdk.support.protocol.machinedelegateimpl.upc.result.SessionResultHandler;
import com.nortafen.sdk.support.protocol.model.ChunkReader;
import com.nortafen.sdk.support.protocol.model.MessageBuffer;
import com.nortafen.sdk.support.protocol.model.SessionData;
import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.CommandValue;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;
import com.nortafen.sdk.support.protocol.model.certificate.Certificate;
import com.nortafen.sdk.support.protocol.model.certificate.CertificateEntries;
import com.nortafen.sdk.support.protocol.model.certificate.LockInformationCertificate;
import com.nortafen.sdk.support.state.SessionCallbacks;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/*
 * Sends next command to lock or indicates that all commands are sent back to the state machine.
 */
public class CommandQueue {
    private final CallbackDispatcher callbacks;
    private final KeyStore2 keyStore;
    private final MessageBuffer buffer;
    private final LoggingCertificateSigner signer;
    private final CertProvider certProvider;
    private final SdkDataStore sdkDataStore;
    private final SessionData sessionData;
    /**
     * Stays null when the constructor gets no lock model. pollNextCommand reads it when a command
     * is cancelled.
     */
    private LockModelRecord lockModel;
    /**
     * Holds the first device name the key store reported. It is base64-decoded into the
     * certificate when a type 24 command is sent.
     */
    private String stiToken;
    private final Deque<Command> queue;

    public CommandQueue(final CallbackDispatcher callbacks, final MessageBuffer buffer,
                        final KeyStore2 keyStore, final SessionData sessionData, final CertProvider certProvider,
                        final LoggingCertificateSigner signer, final LockModelRecord lockModel,
                        final SdkDataStore sdkDataStore) {
        this.buffer = buffer;
        this.callbacks = callbacks;
        this.keyStore = keyStore;
        this.sessionData = sessionData;
        this.certProvider = certProvider;
        this.signer = signer;
        this.sdkDataStore = sdkDataStore;

        if (lockModel != null) {
            this.lockModel = lockModel;
            queue = lockModel.getCommandQueue();
        } else {
            queue = new LinkedList<>();
        }
    }

    /**
     * Passes the ack to a chain of handlers created fresh on each call.
     */
    public void processResultCertificate(SessionCallbacks machine, byte[] pendingData, ChunkReader certBuilder) {
        Logger.verbose("Processing result certificate");
        // The pending bytes are parsed as a lock information certificate before the chain runs.
        final LockInformationCertificate ack = new LockInformationCertificate(pendingData);

        final ResultHandler handler = buildHandlerChain(machine, certBuilder);
        // chain responsibility -- pass the ack certificate along the linked list until it doesn't forward it
        // any further or until there are no more links.
        handler.handleResult(ack);
    }

    public void sendNextCommand(final SessionCallbacks machine) {
        Logger.verbose("Sending new command to lock");

         // When the key store reports at least one device name, the first is kept as the token and
         // a type 24 command is pushed to the front of the queue, so it goes ahead of every queued
         // command once this observer has run. An empty list adds nothing.
         keyStore.observeDeviceNames().subscribe(new MaybeObserver<List<String>>() {
            @Override
            public void onSuccess(List<String> deviceNames) {
                if (!deviceNames.isEmpty()) {
                    stiToken = deviceNames.get(0);
                    queue.addFirst(new CommandValue((byte) 24, null));
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                // Keep the token of any type 24 command still queued.
            }

            @Override
            public void onComplete() {
                // Keep the token of any type 24 command still queued.
            }
        });

        // Ends the session with a null command when the queue is empty. Otherwise the next
        // command is sent.
        if (queue.isEmpty()) {
            Logger.debug("Command queue empty");

            // finishCommunication sends the null command and resets the machine, so nothing below
            // runs for an empty queue.
            finishCommunication(machine);
            return;
        }

        // The second value is true when the polled command was cancelled and replaced. It is
        // stored as the connected flag.
        final Pair2<Command, Boolean> value = pollNextCommand();
        final Command command = value.first;
        byte commandByte = command.getType();
        sessionData.setConnected(value.second);
        // The command is recorded before the certificate is filled, so the ack handlers can match
        // the lock's response to it.
        sessionData.setCallback(command);

        final Certificate certificate = certProvider.constructDefaultCertificate();
        // A type 24 command carries only the decoded token, under tag 96. Every other command
        // either cancels with a tag -80 entry of 0 or writes its own entries.
        if (commandByte == 24) {
            Logger.log("Sending STI to lock");
            certificate.put((byte) 96, Base64.decode(stiToken, Base64.DEFAULT));
        } else {
            if (command.shouldCancel(sessionData)) {
                certificate.putSingle((byte) -80, (byte) 0);
            } else {
                command.populateDiqr(certificate, sessionData);
            }
        }
        // Signing comes after all entries are added, so the signature covers every entry.
        signer.signAndLog(certificate);
        buffer.send(certificate.encode());
    }

    private Pair2<Command, Boolean> pollNextCommand() {
        // Takes the head of the queue and relies on the caller having found the queue non-empty.
        // If that command asks to cancel, every remaining queued command is dropped and the lock
        // model's current command is sent in its place. Example: with three commands queued and
        // the first cancelling, the queue ends empty and the result is the current command paired
        // with true.
        Command command = queue.poll();
        boolean canceled = false;

        if (command.shouldCancel(sessionData)) { // cancel remaining commands
            queue.clear();

            command = lockModel.getCurrentCommand();
            canceled = true;
        }

        return Pair2.of(command, canceled);
    }

    /*
     * Helper method to build the result handler responsibility chain.
     */
    private ResultHandler buildHandlerChain(SessionCallbacks machine, ChunkReader certBuilder) {
        // Creates new handler instances on every call and links them in a fixed order, from the
        // session handler through to the anonymous device-list handler, then returns the first as
        // the chain's entry. Changing the setSuccessor order changes which handler sees the ack
        // first, and whether later handlers see it at all.
        final SessionResultHandler sessionResultHandler = new SessionResultHandler(callbacks, buffer,
                sdkDataStore, sessionData, certProvider, signer, machine);
        final ConnectionInfoUpdatingResultHandler connectionStateHandler = new ConnectionInfoUpdatingResultHandler(sessionData);
        final LockEnrollResultHandler lockEnrollResultHandler = new LockEnrollResultHandler(callbacks, keyStore, sessionData);
        final LockStatusQueryResultHandler lockStatusQueryResultHandler = new LockStatusQueryResultHandler(callbacks, sessionData);
        final LockActionResultHandler lockActionResultHandler = new LockActionResultHandler(callbacks, sessionData, keyStore);
        final LockHistoryResultHandler lockHistoryResultHandler = new LockHistoryResultHandler(callbacks, sessionData, queue);
        final FirmwareUpgradeResultHandler firmwareUpgradeResultHandler =
                new FirmwareUpgradeResultHandler(callbacks, keyStore, sessionData, certBuilder);
        final DoorPositionCommandResultHandler doorPositionCommandResultHandler = new DoorPositionCommandResultHandler(callbacks, sessionData);
        final LockInformationResultHandler lockInformationResultHandler = new LockInformationResultHandler(callbacks, sessionData, keyStore);
        // The final link dispatches the device list entries only when the current command is type
        // -80 and the ack has a tag -73 entry. No successor is set for it.
        final AbstractResultHandler lockInfoResultHandler = new AbstractResultHandler() {
            @Override
            public void handleResult(LockInformationCertificate result) {
                if (sessionData.getCallback().getType() == -80 && result.get((byte) -73) != null) {
                    callbacks.dispatch(DeviceListCallback.class, CertificateEntries.readEntries(result));
                }
            }
        };

        // build the chain
        sessionResultHandler.setSuccessor(connectionStateHandler);
        connectionStateHandler.setSuccessor(lockEnrollResultHandler);
        lockEnrollResultHandler.setSuccessor(lockStatusQueryResultHandler);
        lockStatusQueryResultHandler.setSuccessor(lockActionResultHandler);
        lockActionResultHandler.setSuccessor(lockHistoryResultHandler);
        lockHistoryResultHandler.setSuccessor(firmwareUpgradeResultHandler);
        firmwareUpgradeResultHandler.setSuccessor(doorPositionCommandResultHandler);
        doorPositionCommandResultHandler.setSuccessor(lockInformationResultHandler);
        lockInformationResultHandler.setSuccessor(lockInfoResultHandler);

        return sessionResultHandler;
    }

    private void finishCommunication(final SessionCallbacks machine) {
        // The null command certificate is sent as built, with no signAndLog call, and then the
        // machine is reset.
        final Certificate ackDiq = certProvider.constructNullCommandCertificate();

        DebugLog.logMessage(new CertificateDescriber(ackDiq));
        buffer.send(ackDiq.encode());

        Logger.log(UnikeyLogTags.ACCESS_CONTROL_DEVICE_COMM_STATE, "Ending communication with Acme-Powered Device");
        machine.reset();
    }
}
