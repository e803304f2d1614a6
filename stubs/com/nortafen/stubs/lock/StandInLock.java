/*
 * Stand-in for the Bluetooth LE lock device. A plain lock, not a rebuilt one: it advertises its
 * id, and when the phone asks it to connect (a scan result reaching the app's GATT server) it
 * connects to that server and plays the lock's side of the exchange over the four
 * characteristics (command and data writes, status and data reads), which the app's own channel
 * and protocol code drive: the id exchange, then the path the phone chose from the current
 * command (the stored-secret session for status, lock and unlock; first contact without a stored
 * secret; enrollment; firmware transfer), or, for a lock that keeps a history, the certificate
 * exchange (CertificateSession). It keeps its bolt state and battery, and a log of the
 * steps it ran (steps()). Like a lock, it takes a firmware image a chunk at a time over the air
 * and into its flash, so the transfer takes seconds, not the moment a copy in memory would.
 */
package com.nortafen.stubs.lock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import com.nortafen.sdk.support.bluetooth.gatt.GattServerCallbackHandler;
import com.nortafen.sdk.support.bluetooth.gatt.GattUuids;
import com.nortafen.sdk.support.crypto.keys.KeyOps;
import com.nortafen.sdk.support.protocol.model.certificate.Certificate;
import com.nortafen.sdk.support.protocol.model.certificate.HardwarePublicCertificate;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInLock {

    /** Bolt states as the lock reports them (Hardware.stateFromCode). */
    public static final byte LOCKED = 1;
    public static final byte UNLOCKED = 2;

    /** The command types that move the bolt (the app's CommandValue types; 0x12 is status). */
    private static final byte LOCK = 0x13;
    private static final byte UNLOCK = 0x14;

    /** Certificate tags with no constant in the app: the lock's id (as SecurityUtils writes it), its key. */
    private static final byte HARDWARE_ID_TAG = 50;
    private static final byte KEY_TAG = 53;

    private static final int MTU = 185;
    /** How long a lock takes to receive a 256-byte firmware chunk and write it to its flash. */
    private static final long FIRMWARE_CHUNK_MS = 50;
    private static final AtomicInteger addresses = new AtomicInteger();
    private static final AtomicInteger requests = new AtomicInteger();

    private final UUID id;
    private final String address;
    private volatile byte boltState = LOCKED;
    volatile int battery = 80;
    private volatile boolean answering = true;
    private volatile boolean setupMode;
    private volatile byte[] sharedSecret;
    volatile int dataCounter;
    private volatile byte[] firmware;
    volatile int[] version = { 2, 1, 0 };
    private volatile boolean certificates;
    private final List<String> steps = Collections.synchronizedList(new ArrayList<>());
    private int sessionsEnded;
    private volatile boolean connected;

    private RadioGattServer server;
    private BluetoothDevice device;

    public StandInLock(UUID id) {
        this.id = id;
        int n = addresses.incrementAndGet();
        this.address = String.format("4C:0C:00:00:%02X:%02X", (n >> 8) & 0xFF, n & 0xFF);
    }

    public UUID getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public byte getBoltState() {
        return boltState;
    }

    public void setBoltState(byte state) {
        boltState = state;
        dataCounter++;
    }

    public void setBattery(int percent) {
        battery = percent;
    }

    /** A lock that doesn't answer: it is seen, but never connects when asked. */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    /** Held in setup mode (new, or its button pressed) it advertises for enrollment. */
    public void setSetupMode(boolean setupMode) {
        this.setupMode = setupMode;
    }

    /** The secret this lock shares with the phone; when set, the phone's answers are checked. */
    public void setSharedSecret(byte[] secret) {
        sharedSecret = secret;
    }

    /** A lock that keeps a history: it speaks certificates over the state characteristic (CertificateSession). */
    public void setCertificates(boolean certificates) {
        this.certificates = certificates;
    }

    /** The steps of the exchanges run so far, in order. */
    public List<String> steps() {
        synchronized (steps) {
            return new ArrayList<>(steps);
        }
    }

    /** The firmware version the lock reports, major.minor.patch. */
    public void setFirmwareVersion(int major, int minor, int patch) {
        version = new int[] { major, minor, patch };
    }

    /** The firmware image last sent to this lock, or null. */
    public byte[] getFirmware() {
        return firmware;
    }

    public boolean isSetupMode() {
        return setupMode;
    }

    /** Waits until this many connections (or refused connection requests) have ended in all. */
    public synchronized boolean awaitSessions(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (sessionsEnded < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    private synchronized void sessionEnded() {
        sessionsEnded++;
        notifyAll();
    }

    /**
     * The advertisement a scan sees. In setup mode it is the proximity message (type 3, company
     * 350) the admin scan looks for; otherwise the lock's id with its data counter, under company
     * 24065 (id and a change byte) and 350 (service-data message, type 2).
     */
    ScanResult scanResult() {
        ByteBuffer record = ByteBuffer.allocate(62);
        if (setupMode) {
            record.put((byte) 20).put((byte) 0xFF).put((byte) 0x5E).put((byte) 0x01);
            record.put((byte) 0x03).put(new byte[16]);
        } else {
            record.put((byte) 20).put((byte) 0xFF).put((byte) 0x01).put((byte) 0x5E);
            record.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits());
            record.put((byte) dataCounter);
            record.put((byte) 24).put((byte) 0xFF).put((byte) 0x5E).put((byte) 0x01);
            record.put((byte) 0x02);
            record.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits());
            record.putInt(dataCounter);
        }
        ScanRecord scanRecord = ScanRecord.parseFromBytes(Arrays.copyOf(record.array(), record.position()));
        return new ScanResult(remoteDevice(), scanRecord, -45, SystemClock.elapsedRealtimeNanos());
    }

    private BluetoothDevice remoteDevice() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    /** The phone asked this lock to connect to its GATT server: the exchange runs on its own thread. */
    synchronized void connectTo(RadioGattServer server, BluetoothDevice device) {
        if (connected) {
            return; // already connected: a platform ignores the request
        }
        this.server = server;
        this.device = device;
        if (!answering) {
            step("not answering");
            sessionEnded();
            return;
        }
        connected = true;
        Thread thread = new Thread(this::runSession, "stand-in lock " + address);
        thread.setDaemon(true);
        thread.start();
    }

    private void runSession() {
        GattServerCallbackHandler phone = server.callbacks();
        try {
            step("connected");
            phone.onMtuChanged(device, MTU);
            phone.onConnectionStateChange(device, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            exchange();
        } catch (RuntimeException e) {
            step("stopped: " + e);
        } finally {
            phone.onConnectionStateChange(device, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            step("disconnected");
            connected = false;
            sessionEnded();
        }
    }

    private void exchange() {
        if (certificates) {
            new CertificateSession(this).run();
            return;
        }
        // Ready, and its firmware version; then the id exchange: the phone's id for the lock's.
        write(GattUuids.commandUuid, message(1, 0, 0, 0x01));
        write(GattUuids.commandUuid, message(version[2], version[1], version[0], 0x9a));
        byte[] phoneId = read(GattUuids.dataUuid);
        step("phone id " + hex(phoneId));
        write(GattUuids.dataUuid, idBytes());
        write(GattUuids.commandUuid, message(0, 0, 0, 0x01));

        // The phone's next status answers which path it took.
        byte[] status = read(GattUuids.statusUuid);
        if (status != null && status.length == 4 && status[3] == (byte) 0x9b) {
            step("firmware offered " + hex(status));
            if (authenticate(status) != null) {
                write(GattUuids.commandUuid, message(1, 0, 0, 0x9b));
                receiveFirmware();
            }
        } else if (status != null && status.length == 4) {
            runCommand(status);
        } else if (setupMode) {
            enroll();
        } else {
            firstContact();
        }
    }

    /**
     * The phone's command, once it has proven it holds the shared secret. With no command given
     * (after first contact) the lock finds it as the one the phone's HMAC is bound to; without
     * a secret to check that, it only reports its state.
     */
    private void runCommand(byte[] given) {
        byte[] command = authenticate(given);
        if (command == null) {
            return;
        }
        step("command " + command[3]);
        if (command[3] == LOCK) {
            setBoltState(LOCKED);
        } else if (command[3] == UNLOCK) {
            setBoltState(UNLOCKED);
        }
        step("state " + boltState);
        write(GattUuids.commandUuid, message(boltState, 0, boltState, 0x02));
        write(GattUuids.commandUuid, message(1, battery, 0, 0x04));
    }

    /**
     * The session for a phone holding this lock's secret: the lock reports its state, sends a
     * challenge and checks the phone's HMAC of it, mixed with the phone's command message.
     * Returns the command the HMAC is bound to, or null when the lock refuses.
     */
    private byte[] authenticate(byte[] given) {
        write(GattUuids.commandUuid, message(boltState, 0, boltState, 0x02));
        byte[] challenge = new byte[16];
        new SecureRandom().nextBytes(challenge);
        write(GattUuids.dataUuid, challenge);
        write(GattUuids.commandUuid, message(0, 0, 0, 0x03));
        byte[] answer = read(GattUuids.dataUuid);
        byte[] secret = sharedSecret;
        List<byte[]> candidates = given != null ? Collections.singletonList(given)
                : Arrays.asList(message(0, 0, 0, 0x12), message(0, 0, 0, LOCK), message(0, 0, 0, UNLOCK));
        if (secret == null) {
            step("authenticated");
            return candidates.get(0);
        }
        for (byte[] command : candidates) {
            if (Arrays.equals(answer, hmac(secret, mix(challenge, command)))) {
                step("authenticated");
                return command;
            }
        }
        step("refused");
        write(GattUuids.commandUuid, message(0, 0, 0, 0x04));
        return null;
    }

    /**
     * First contact with a phone that has no stored secret for this lock yet: the phone shows its
     * key certificate, server key and identity, answers the lock's challenge with an HMAC under
     * the secret it derived from its key, stores that secret when the lock accepts (0x42), and
     * the command then runs as with a stored secret.
     */
    private void firstContact() {
        step("first contact");
        write(GattUuids.commandUuid, message(0, 0, 0, 0x30));
        byte[] keyCertificate = read(GattUuids.dataUuid);
        step("key certificate " + hex(keyCertificate));
        write(GattUuids.commandUuid, message(0, 0, 0, 0x03));
        byte[] challenge = new byte[16];
        new SecureRandom().nextBytes(challenge);
        write(GattUuids.dataUuid, challenge);
        byte[] nonce = read(GattUuids.statusUuid);
        write(GattUuids.commandUuid, message(0, 0, 0, 0x21));
        write(GattUuids.commandUuid, message(0, 0, 0, 0x22));
        read(GattUuids.dataUuid);
        write(GattUuids.commandUuid, message(1, 0, 0, 0x24));
        read(GattUuids.dataUuid);
        write(GattUuids.commandUuid, message(1, 0, 0, 0x31));
        byte[] answer = read(GattUuids.dataUuid);
        byte[] secret = sharedSecret;
        if (secret != null && nonce != null && !Arrays.equals(answer, hmac(secret, mix(challenge, nonce)))) {
            step("refused");
            write(GattUuids.commandUuid, message(0xF0, 0, 0, 0x24));
            return;
        }
        write(GattUuids.commandUuid, message(1, 0, 0, 0x24));
        write(GattUuids.commandUuid, message(0, 0, 0, 0x42));
        read(GattUuids.dataUuid);
        byte[] status = read(GattUuids.statusUuid);
        if (status != null && status.length == 4 && status[3] == 0x10) {
            runCommand(null);
        }
    }

    /**
     * Enrollment: the lock gives its hardware certificate (type, id, public key) and its secret
     * certificate (its X25519 key, tag 53), takes the server key, the phone's identity certificate
     * and a nonce, answers with its key and signature, and keeps the secret both sides derive: the
     * X25519 agreement of its key with the phone's (tag 53 of the phone's certificate), HMAC'd
     * over its key and the nonce.
     */
    private void enroll() {
        step("enroll");
        byte[] lockPrivate;
        byte[] lockPublic;
        try {
            byte[] raw = new byte[32];
            new SecureRandom().nextBytes(raw);
            lockPrivate = KeyOps.createPrivateKey(raw);
            lockPublic = KeyOps.derivePublicKey(lockPrivate);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        HardwarePublicCertificate certificate = new HardwarePublicCertificate(null);
        certificate.putSingle(HardwarePublicCertificate.HARDWARE_TYPE_TAG, (byte) 0x03);
        certificate.put(HardwarePublicCertificate.PUBLIC_KEY_TAG, lockPublic);
        certificate.put(HARDWARE_ID_TAG, idBytes());
        Certificate secret = new Certificate();
        secret.put(KEY_TAG, lockPublic);

        write(GattUuids.commandUuid, message(1, 0, 0, 0x15));
        write(GattUuids.dataUuid, certificate.encode());
        write(GattUuids.commandUuid, message(0, 0, 0, 0x21));
        write(GattUuids.dataUuid, secret.encode());
        write(GattUuids.commandUuid, message(0, 0, 0, 0x22));
        byte[] serverKey = read(GattUuids.dataUuid);
        step("server key " + hex(serverKey));
        write(GattUuids.commandUuid, message(1, 0, 0, 0x24));
        byte[] phoneDevice = read(GattUuids.dataUuid);
        write(GattUuids.commandUuid, message(1, 0, 0, 0x24));
        byte[] nonce = read(GattUuids.dataUuid);
        byte[] lockKey = new byte[32];
        new SecureRandom().nextBytes(lockKey);
        pause(300); // making its key takes a lock a moment, as the phone's screens expect
        write(GattUuids.dataUuid, lockKey);
        write(GattUuids.commandUuid, message(1, 0, 0, 0x40));
        write(GattUuids.commandUuid, message(0, 0, 0, 0x42));
        write(GattUuids.dataUuid, hmac(lockKey, certificate.encode()));
        write(GattUuids.commandUuid, message(1, 0, 0, 0x60));

        byte[] phoneKey = phoneDevice == null ? null : new Certificate(phoneDevice).get(KEY_TAG);
        if (phoneKey != null && nonce != null && nonce.length == 32) {
            try {
                sharedSecret = hmac(KeyOps.encrypt(lockPrivate, phoneKey), concat(lockKey, nonce));
            } catch (Exception e) {
                step("no shared secret: " + e);
            }
        }
        setupMode = false;
        step("enrolled");
    }

    /**
     * Firmware transfer: the lock reads the IV, then for each 256-byte chunk its header (length,
     * CRC) and its bytes, asking for the next offset, until a short chunk; then it reports done
     * and restarts, out of setup mode.
     */
    private void receiveFirmware() {
        byte[] iv = read(GattUuids.dataUuid);
        step("firmware iv " + hex(iv));
        write(GattUuids.commandUuid, message(1, 0, 0, 0x97));
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        while (true) {
            byte[] header = read(GattUuids.dataUuid);
            int length = header == null || header.length < 4
                    ? 0 : ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
            if (length == 0) {
                break;
            }
            write(GattUuids.commandUuid, offsetMessage(image.size(), 0x9D));
            byte[] chunk = read(GattUuids.dataUuid);
            if (chunk == null || chunk.length != length) {
                step("firmware chunk lost at " + image.size());
                return;
            }
            image.write(chunk, 0, chunk.length);
            pause(FIRMWARE_CHUNK_MS);
            if (length < 256) {
                break;
            }
            write(GattUuids.commandUuid, offsetMessage(image.size(), 0x98));
        }
        firmware = image.toByteArray();
        step("firmware received " + firmware.length);
        // The image's header names its version (tag 1) and digest (tag 2): a whole image is run
        // from now on, and the lock reports that version.
        Certificate header = new Certificate(iv == null ? new byte[0] : iv);
        byte[] named = header.get((byte) 1);
        if (named != null && Arrays.equals(header.get((byte) 2), sha256(firmware))) {
            String[] parts = new String(named, StandardCharsets.UTF_8).split("\\.");
            version = new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]) };
            step("firmware version " + new String(named, StandardCharsets.UTF_8));
        }
        setupMode = false; // it restarts into the new firmware, out of setup mode
        write(GattUuids.commandUuid, message(0, 0, 0, 0x9E));
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] offsetMessage(int offset, int type) {
        return new byte[] { (byte) offset, (byte) (offset >> 8), (byte) (offset >> 16), (byte) type };
    }

    static byte[] mix(byte[] challenge, byte[] command) {
        byte[] mixed = challenge.clone();
        for (int i = 0; i < Math.min(mixed.length, command.length); i++) {
            mixed[i] ^= command[i];
        }
        return mixed;
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    byte[] idBytes() {
        return ByteBuffer.allocate(16)
                .putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array();
    }

    private static byte[] message(int b0, int b1, int b2, int type) {
        return new byte[] { (byte) b0, (byte) b1, (byte) b2, (byte) type };
    }

    /** A write request with response, as the lock's GATT client makes it. */
    void write(UUID characteristic, byte[] value) {
        int requestId = requests.incrementAndGet();
        server.callbacks().onCharacteristicWriteRequest(
                device, requestId, characteristic(characteristic), false, true, 0, value);
        server.takeResponse(requestId);
    }

    /** A long read: chunks at growing offsets until one comes back short. Null if unanswered. */
    byte[] read(UUID characteristic) {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        int offset = 0;
        while (true) {
            int requestId = requests.incrementAndGet();
            server.callbacks().onCharacteristicReadRequest(
                    device, requestId, offset, characteristic(characteristic));
            byte[] chunk = server.takeResponse(requestId);
            if (chunk == null) {
                return offset == 0 ? null : value.toByteArray();
            }
            value.write(chunk, 0, chunk.length);
            offset += chunk.length;
            if (chunk.length < MTU - 1) {
                return value.toByteArray();
            }
        }
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        for (BluetoothGattService service : server.getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
            if (characteristic != null) {
                return characteristic;
            }
        }
        return new BluetoothGattCharacteristic(uuid, 0, 0);
    }

    void step(String step) {
        steps.add(step);
    }

    static String hex(byte[] bytes) {
        if (bytes == null) {
            return "none";
        }
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
