/*
 * Stand-in for the Bluetooth LE lock device. A plain lock, not a rebuilt one: it advertises its
 * id, and when the phone asks it to connect (a scan result reaching the app's GATT server) it
 * connects to that server and plays the lock's side of the exchange over the four
 * characteristics (command and data writes, status and data reads), which the app's own channel
 * and protocol code drive: the id exchange, then the path the phone chose from the current
 * command (the stored-secret session for status, lock and unlock; enrollment; firmware). It keeps
 * its bolt state and battery, and a log of the steps it ran (steps()).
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

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInLock {

    /** Bolt states as the lock reports them (Hardware.stateFromCode). */
    public static final byte LOCKED = 1;
    public static final byte UNLOCKED = 2;

    /** Command types the phone sends (the app's CommandValue types). */
    static final byte STATUS = 0x12;
    static final byte LOCK = 0x13;
    static final byte UNLOCK = 0x14;
    static final byte ENROLL = 21;
    static final byte FIRMWARE = -101;

    private static final int MTU = 185;
    private static final AtomicInteger addresses = new AtomicInteger();
    private static final AtomicInteger requests = new AtomicInteger();

    private final UUID id;
    private final String address;
    private volatile byte boltState = LOCKED;
    private volatile int battery = 80;
    private volatile boolean answering = true;
    private volatile boolean setupMode;
    private volatile byte[] sharedSecret;
    private volatile int dataCounter;
    private final List<String> steps = Collections.synchronizedList(new ArrayList<>());
    private volatile CountDownLatch session = new CountDownLatch(1);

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

    /** A lock that doesn't answer: it is seen and connects, then never replies. */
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

    /** The steps of the exchanges run so far, in order. */
    public List<String> steps() {
        synchronized (steps) {
            return new ArrayList<>(steps);
        }
    }

    /** Waits for the current connection to end; true if it ended in time. */
    public boolean awaitSession(long timeoutMs) throws InterruptedException {
        return session.await(timeoutMs, TimeUnit.MILLISECONDS);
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
        this.server = server;
        this.device = device;
        session = new CountDownLatch(1);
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
            if (answering) {
                exchange();
            } else {
                step("not answering");
            }
        } catch (RuntimeException e) {
            step("stopped: " + e);
        } finally {
            phone.onConnectionStateChange(device, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            step("disconnected");
            session.countDown();
        }
    }

    private void exchange() {
        // Ready; then the id exchange: the phone's id for the lock's.
        write(GattUuids.commandUuid, message(1, 0, 0, 0x01));
        byte[] phoneId = read(GattUuids.dataUuid);
        step("phone id " + hex(phoneId));
        write(GattUuids.dataUuid, idBytes());
        write(GattUuids.commandUuid, message(0, 0, 0, 0x01));

        // The phone's next status answers which path it took.
        byte[] status = read(GattUuids.statusUuid);
        if (status != null && status.length == 4 && status[3] == (byte) 0x9b) {
            step("firmware offered " + hex(status));
        } else if (status != null && status.length == 4) {
            storedSecretSession(status[3]);
        } else if (setupMode) {
            step("enroll");
        } else {
            step("no stored secret");
        }
    }

    /**
     * The session for a phone holding this lock's secret: the lock reports its state, sends a
     * challenge, checks the phone's HMAC of it (mixed with the command), runs the command and
     * reports the result with its battery.
     */
    private void storedSecretSession(byte command) {
        step("command " + command);
        write(GattUuids.commandUuid, message(boltState, 0, boltState, 0x02));
        byte[] challenge = new byte[16];
        new SecureRandom().nextBytes(challenge);
        write(GattUuids.dataUuid, challenge);
        write(GattUuids.commandUuid, message(0, 0, 0, 0x03));
        byte[] answer = read(GattUuids.dataUuid);
        byte[] secret = sharedSecret;
        if (secret != null && !Arrays.equals(answer, hmac(secret, mix(challenge, message(0, 0, 0, command))))) {
            step("refused");
            write(GattUuids.commandUuid, message(0, 0, 0, 0x04));
            return;
        }
        if (command == LOCK) {
            setBoltState(LOCKED);
        } else if (command == UNLOCK) {
            setBoltState(UNLOCKED);
        }
        step("state " + boltState);
        write(GattUuids.commandUuid, message(boltState, 0, boltState, 0x02));
        write(GattUuids.commandUuid, message(1, battery, 0, 0x04));
    }

    private static byte[] mix(byte[] challenge, byte[] command) {
        byte[] mixed = challenge.clone();
        for (int i = 0; i < Math.min(mixed.length, command.length); i++) {
            mixed[i] ^= command[i];
        }
        return mixed;
    }

    private static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] idBytes() {
        return ByteBuffer.allocate(16)
                .putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits()).array();
    }

    private static byte[] message(int b0, int b1, int b2, int type) {
        return new byte[] { (byte) b0, (byte) b1, (byte) b2, (byte) type };
    }

    /** A write request with response, as the lock's GATT client makes it. */
    private void write(UUID characteristic, byte[] value) {
        int requestId = requests.incrementAndGet();
        server.callbacks().onCharacteristicWriteRequest(
                device, requestId, characteristic(characteristic), false, true, 0, value);
        server.takeResponse(requestId);
    }

    /** A long read: chunks at growing offsets until one comes back short. Null if unanswered. */
    private byte[] read(UUID characteristic) {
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

    private void step(String step) {
        steps.add(step);
    }

    private static String hex(byte[] bytes) {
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
