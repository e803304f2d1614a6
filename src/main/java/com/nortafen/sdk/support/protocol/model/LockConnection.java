/*
 * Adapts the Channel interface to two state machines that share one ReceiveBuffer, dispatcher and
 * command record. Incoming bytes are stored in the buffer before a machine is triggered, and read
 * returns the buffer's sent bytes. open starts both machines and then announces ConnectedCallback;
 * close stops them and announces DisconnectedCallback.
 */
package com.nortafen.sdk.support.protocol.model;

import com.nortafen.sdk.support.bluetooth.channel.Channel;
import com.nortafen.sdk.support.codec.ByteUtils;
import com.nortafen.sdk.support.crypto.SecretHolder;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.ConnectedCallback;
import com.nortafen.sdk.support.protocol.callback.DisconnectedCallback;
import com.nortafen.sdk.support.protocol.crypto.CryptoUtils;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;
import com.nortafen.sdk.support.protocol.pairing.ProtocolSession;
import com.nortafen.sdk.support.protocol.pairing.ProtocolStateFactory;
import com.nortafen.sdk.support.state.Listener;
import com.nortafen.sdk.support.state.StateMachine;
import com.nortafen.sdk.support.state.StateMachine2;

public class LockConnection implements Channel {

    private final LockModelRecord state;
    private StateMachine eventRunner;
    private Listener protocolHandler;
    private MessageBuffer.ReceiveBuffer receiver;
    private CallbackDispatcher dispatcher;

    LockConnection(KeyStore2 keyStore,
                   CryptoUtils utils,
                   CallbackDispatcher dispatcher,
                   LockModelRecord state,
                   SecretHolder.SecretBuilder secretBuilder,
                   SdkDataStore dataStore) {

        this.dispatcher = dispatcher;
        this.state = state;
        this.receiver = new MessageBuffer.ReceiveBuffer();

        // protocolHandler, driven through Listener methods, and eventRunner, driven through
        // StateMachine, get the same collaborators, so both see one buffer and one command record.
        this.protocolHandler = new StateMachine2(
                new ProtocolStateFactory(
                        keyStore, utils, receiver, dispatcher, state, secretBuilder, dataStore));

        this.eventRunner = new StateMachine(
                new ProtocolSession(keyStore, utils, receiver, dispatcher, state, secretBuilder, dataStore));
    }

    @Override
    public void open() {

        Byte interactionState = state.getCurrentCommand().getType();
        Logger.info("Connecting to device with interaction state: " +
                        ByteUtils.toUnsignedString(interactionState));

        // The Byte is unboxed and compared as signed. A state of -101 shows as 155 in the unsigned
        // log above. Any other state skips both start calls but still runs arm.
        if ( interactionState == 21 ) {
            protocolHandler.activate();
        } else if ( interactionState == -101 ) {
            protocolHandler.prepare();
        }

        // arm runs for every interaction state, after any start call, and only then does
        // eventRunner begin.
        protocolHandler.arm();

        eventRunner.begin();

        // Delivery is posted, not run inline; a second open within 500 ms replaces a still-pending
        // notice from the first.
        dispatcher.dispatch(ConnectedCallback.class, null);
    }

    @Override
    public void close() {

        Logger.info("Disconnecting from device");

        protocolHandler.disconnect();
        eventRunner.reset();
        dispatcher.dispatch(DisconnectedCallback.class, null);
    }

    @Override
    public void start() {
        protocolHandler.release(0);
    }

    @Override
    public void stop() {
        protocolHandler.hold(0, 0);
    }

    @Override
    public void write(byte[] bytes) {
        // Bytes are stored before each trigger so the machine finds them in the buffer; write
        // wakes press, writeAck wakes cancel and writeNoResponse wakes eventRunner.update.
        receiver.store(bytes);
        protocolHandler.press(0);
    }

    @Override
    public void writeAck(byte[] bytes) {
        receiver.store(bytes);
        protocolHandler.cancel(0, 0);
    }

    @Override
    public void writeNoResponse(byte[] bytes) {
        receiver.store(bytes);
        eventRunner.update();
    }

    @Override
    public byte[] read() {
        // Returns the last array passed to the buffer's send, or null before any send.
        return receiver.getSent();
    }

    @Override
    public void reset() {
        // reset drives eventRunner.process and clears nothing in this class.
        eventRunner.process();
    }
}
