/*
 * Stand-in for the Bluetooth LE lock device: the radio the phone shares with the stand-in locks.
 * It is the SDK's adapter Factory (sdk/support/bluetooth/adapter/Factory): install() names it in
 * the system property BluetoothServiceWorker.from reads, so every worker the app builds (the
 * Bluetooth service's, HardwareManager's) talks to the locks in range here instead of the phone's
 * radio. The app's own GATT server callbacks, channels and protocol code run unchanged; the
 * locks (StandInLock) connect to that server and play the lock's side of the exchange.
 */
package com.nortafen.stubs.lock;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.nortafen.sdk.support.bluetooth.adapter.Adapter;
import com.nortafen.sdk.support.bluetooth.adapter.Factory;
import com.nortafen.sdk.support.bluetooth.adapter.GattServer;
import com.nortafen.sdk.support.bluetooth.gatt.GattServerCallbackHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LockRadio implements Factory {

    /** The property BluetoothServiceWorker.from reads to choose the adapter Factory. */
    public static final String PROPERTY = "com.nortafen.sdk.bluetooth.adapterFactory";

    private static final List<StandInLock> inRange = new CopyOnWriteArrayList<>();
    private static final List<Scan> scans = new CopyOnWriteArrayList<>();
    private static volatile boolean enabled = true;
    private static final long ADVERTISING_INTERVAL_MS = 300;
    private static Thread advertiser;

    /** Called by BluetoothServiceWorker.from through the property. */
    public LockRadio(Context context) {
    }

    /** Makes the app's Bluetooth workers use this radio; call it where runs and tests start. */
    public static void install() {
        System.setProperty(PROPERTY, LockRadio.class.getName());
    }

    /** Back to the phone's own radio, and no locks in range. */
    public static void uninstall() {
        System.clearProperty(PROPERTY);
        inRange.clear();
        scans.clear();
        enabled = true;
    }

    /** Turns the phone's Bluetooth on or off. */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** A lock comes within reach: running scans that match its advertisement see it. */
    public static void bringIntoRange(StandInLock lock) {
        if (!inRange.contains(lock)) {
            inRange.add(lock);
        }
        for (Scan scan : scans) {
            scan.report(lock);
        }
    }

    public static void takeOutOfRange(StandInLock lock) {
        inRange.remove(lock);
    }

    static List<StandInLock> locksInRange() {
        return new ArrayList<>(inRange);
    }

    static StandInLock lockAt(String address) {
        for (StandInLock lock : inRange) {
            if (lock.getAddress().equals(address)) {
                return lock;
            }
        }
        return null;
    }

    static void startScan(List<ScanFilter> filters, ScanCallback callback) {
        Scan scan = new Scan(filters, callback);
        scans.add(scan);
        for (StandInLock lock : inRange) {
            scan.report(lock);
        }
        advertising();
    }

    /**
     * Locks advertise over and over, as devices do: each running scan sees the locks in range
     * again every ADVERTISING_INTERVAL_MS, from one daemon thread started with the first scan.
     */
    private static synchronized void advertising() {
        if (advertiser != null) {
            return;
        }
        advertiser = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(ADVERTISING_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
                // Scans keep getting results while LockRadio is disabled. With Android's adapter
                // off, no scan results arrive.
                for (Scan scan : scans) {
                    for (StandInLock lock : inRange) {
                        scan.report(lock);
                    }
                }
            }
        }, "stand-in lock advertisements");
        advertiser.setDaemon(true);
        advertiser.start();
    }

    static void stopScan(ScanCallback callback) {
        for (Scan scan : scans) {
            if (scan.callback == callback) {
                scans.remove(scan);
            }
        }
    }

    @Override
    public Adapter createAdapter() {
        return new RadioAdapter();
    }

    @Override
    public GattServer createGattServer(GattServerCallbackHandler callback) {
        return new RadioGattServer(callback);
    }

    /** A running scan: its filters and the callback its results go to. */
    private static class Scan {
        private final List<ScanFilter> filters;
        private final ScanCallback callback;

        Scan(List<ScanFilter> filters, ScanCallback callback) {
            this.filters = filters;
            this.callback = callback;
        }

        void report(StandInLock lock) {
            ScanResult result = lock.scanResult();
            boolean matches = filters == null || filters.isEmpty();
            if (filters != null) {
                for (ScanFilter filter : filters) {
                    matches |= filter.matches(result);
                }
            }
            if (matches) {
                // Results always come as CALLBACK_TYPE_ALL_MATCHES, because the scan's
                // ScanSettings are never looked at. Android delivers the callback type the
                // settings ask for.
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }
}
