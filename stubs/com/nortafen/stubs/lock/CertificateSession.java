/*
 * Stand-in for the lock's side of the certificate exchange (a lock whose firmware keeps a history
 * and lock information): the certificates go over the state characteristic, which the app's
 * certificate machine (ProtocolSession) drives. The lock opens with its identity query (its id, a
 * nonce and a fresh X25519 key); both sides derive the session key from that key and the phone's
 * (tag 53 of the phone's certificate, which the phone appends), HMAC'd over the two nonces, and
 * every certificate after that is signed with it (CertificateSigner: HMAC of the certificate with
 * the other side's last nonce mixed in). The lock then answers each command the phone sends
 * (status, lock and unlock with its lock information, history, the server's timing information)
 * until the phone sends the null command.
 */
package com.nortafen.stubs.lock;

import com.nortafen.sdk.support.bluetooth.gatt.GattUuids;
import com.nortafen.sdk.support.crypto.keys.KeyOps;
import com.nortafen.sdk.support.protocol.model.certificate.Certificate;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;


class CertificateSession {

    /** Tags as the app's certificate code reads and writes them. */
    private static final byte FLAGS = 17;
    private static final byte NONCE = 23;
    private static final byte SIGNATURE = 34;
    private static final byte KEY = 53;
    private static final byte LOCK_ID = 114;
    private static final byte LOCK_KEY = -111;
    private static final byte PHONE_CERTIFICATE = -92;
    private static final byte COMMAND = -80;
    private static final byte STATUS = -67;
    private static final byte HISTORY_SEQUENCE = -68;
    private static final byte TIMING = 96;
    /** LockInformationCertificate's tags. */
    private static final byte LOCK_STATUS = 64;
    private static final byte BATTERY = 65;
    private static final byte SEQUENCE = 66;
    private static final byte LAST_EVENT = 70;
    private static final byte HISTORY_TYPE = 71;
    private static final byte FEATURE_LEVEL = 72;
    private static final byte RETRY_COUNT = 73;
    private static final byte FIRMWARE_VERSION = 76;

    private final StandInLock lock;
    private final SecureRandom random = new SecureRandom();
    private byte[] sessionKey;
    private byte[] lockNonce;
    /** The history sent in this session reaches this sequence number. */
    private int historySent = -1;

    CertificateSession(StandInLock lock) {
        this.lock = lock;
    }

    void run() {
        lock.step("certificates");
        StandInLock.pause(600); // waking and connecting takes a lock a moment, as the phone's callbacks expect
        byte[] lockPrivate = KeyOps.createPrivateKey(nonce());
        Certificate key = new Certificate();
        Certificate query = new Certificate();
        try {
            key.put(KEY, KeyOps.derivePublicKey(lockPrivate));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        lockNonce = nonce();
        query.putSingle(FLAGS, (byte) 112);
        query.put(LOCK_ID, lock.idBytes());
        query.put(NONCE, lockNonce);
        query.put(LOCK_KEY, key.encode());
        lock.write(GattUuids.stateUuid, query.encode());

        Certificate phone = new Certificate(lock.read(GattUuids.stateUuid));
        byte[] phoneKey = phone.get(PHONE_CERTIFICATE) == null ? null : new Certificate(phone.get(PHONE_CERTIFICATE)).get(KEY);
        if (phoneKey == null || phone.get(NONCE) == null) {
            lock.step("refused");
            return;
        }
        try {
            sessionKey = StandInLock.hmac(KeyOps.encrypt(lockPrivate, phoneKey), StandInLock.concat(lockNonce, phone.get(NONCE)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        while (true) {
            byte command = phone.get(COMMAND) == null ? 0 : phone.get(COMMAND)[0];
            if (command == 0) {
                lock.step("session ended"); // the null command, unsigned
                return;
            }
            if (!verified(phone)) {
                lock.step("refused");
                return;
            }
            lock.write(GattUuids.stateUuid, signed(answer(command, phone), phone.get(NONCE)).encode());
            phone = new Certificate(lock.read(GattUuids.stateUuid));
        }
    }

    /** The lock's answer to the phone's certificate. */
    private Certificate answer(byte command, Certificate phone) {
        Certificate result = new Certificate();
        result.putSingle(STATUS, (byte) 1);
        result.put(RETRY_COUNT, le(3));
        if (command == 24) {
            lock.step("time synced " + StandInLock.hex(phone.get(TIMING)));
            return result;
        }
        if (command == 25) {
            int from = phone.get(HISTORY_SEQUENCE) == null ? 0 : ByteBuffer.wrap(Arrays.copyOf(phone.get(HISTORY_SEQUENCE), 4))
                    .order(ByteOrder.LITTLE_ENDIAN).getInt();
            lock.step("history from " + from);
            int last = lock.dataCounter;
            // History type 2: entries follow; the phone asks for the next page until there is none.
            boolean entries = Math.max(from, historySent) < last;
            result.put(HISTORY_TYPE, le(entries ? 2 : 1));
            if (entries) {
                result.put(HISTORY_SEQUENCE, le(last));
                historySent = last;
                lock.step("history sent to " + last);
            }
            return result;
        }
        if (command == 19 || command == 20) {
            lock.setBoltState(command == 19 ? StandInLock.LOCKED : StandInLock.UNLOCKED);
            result.put(LAST_EVENT, le(lock.getBoltState()));
        }
        lock.step("command " + command);
        result.put(LOCK_STATUS, le(lock.getBoltState()));
        result.put(BATTERY, le(lock.battery));
        result.put(SEQUENCE, le(lock.dataCounter));
        result.put(FEATURE_LEVEL, le(3));
        result.put(FIRMWARE_VERSION, (lock.version[0] + "." + lock.version[1] + "." + lock.version[2]).getBytes(StandardCharsets.UTF_8));
        return result;
    }

    /** Checks the phone's signature (made with the lock's last nonce). */
    private boolean verified(Certificate phone) {
        byte[] signature = phone.get(SIGNATURE);
        Certificate copy = new Certificate(phone.encode());
        copy.remove(SIGNATURE);
        copy.remove((byte) 33);
        return signature != null && Arrays.equals(signature, StandInLock.hmac(sessionKey, StandInLock.mix(copy.encode(), lockNonce)));
    }

    /** Adds a fresh nonce and the signature, made with the phone's nonce. */
    private Certificate signed(Certificate result, byte[] phoneNonce) {
        lockNonce = nonce();
        result.put(NONCE, lockNonce);
        result.put(SIGNATURE, StandInLock.hmac(sessionKey, StandInLock.mix(result.encode(), phoneNonce)));
        return result;
    }

    private byte[] nonce() {
        byte[] nonce = new byte[32];
        random.nextBytes(nonce);
        return nonce;
    }

    private static byte[] le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }
}
