/*
 * Drives one BLE advertiser, scanner and GATT server built together by the Factory from a
 * ServiceConfiguration. initialize opens the GATT server, registers the connection listener and
 * starts advertising, and shutdown tears these down in reverse. Scanning and advertising take
 * turns: startScanning pauses advertising, and stopScanning resumes it while the worker is
 * initialized. Every public method locks the worker instance, so these transitions never
 * interleave. startScanning needs a prior initialize.
 */
package com.nortafen.sdk.support.bluetooth.service

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.AdvertiseData
import android.content.Context
import com.nortafen.sdk.support.bluetooth.adapter.BluetoothFactory
import com.nortafen.sdk.support.bluetooth.adapter.Factory as AdapterFactory
import com.nortafen.sdk.support.bluetooth.advertising.Advertiser
import com.nortafen.sdk.support.bluetooth.advertising.DataBuilderProvider
import com.nortafen.sdk.support.bluetooth.advertising.ManufacturerDataBuilderProvider
import com.nortafen.sdk.support.bluetooth.channel.ChannelCache
import com.nortafen.sdk.support.bluetooth.error.BluetoothIllegalStateException
import com.nortafen.sdk.support.bluetooth.gatt.DeviceConnectionListener
import com.nortafen.sdk.support.bluetooth.gatt.GattServer
import com.nortafen.sdk.support.bluetooth.gatt.GattServerCallbackHandler
import com.nortafen.sdk.support.bluetooth.gatt.makeServices
import com.nortafen.sdk.support.bluetooth.helpers.filtersEqual
import com.nortafen.sdk.support.bluetooth.scan.Scanner
import com.nortafen.sdk.support.bluetooth.scan.ScanCallbackAdapter
import com.nortafen.sdk.support.bluetooth.scan.ScanFilterSpec
import com.nortafen.sdk.support.bluetooth.scan.ScanResultListener
import java.util.Observable

/** Coordinates the Bluetooth advertiser, scanner and GATT server. */
open class BluetoothServiceWorker internal constructor(
    uniKeyBluetoothAdvertiser: Advertiser,
    uniKeyBluetoothScanner: Scanner,
    uniKeyBluetoothGattServer: GattServer,
    uniKeyBluetoothGattServerCallbacks: GattServerCallbackHandler,
    private val gattServiceRegistrationDelayMs: Long
) : Observable() {

    /**
     * Written only inside synchronized methods. It gates startScanning and decides whether
     * stopScanning resumes advertising.
     */
    @get:Synchronized
    var isInitialized = false
        private set

    private val scanner = uniKeyBluetoothScanner
    private val gattServerCallbacks = uniKeyBluetoothGattServerCallbacks
    @get:Synchronized
    val gattServer = uniKeyBluetoothGattServer

    private val advertiser = uniKeyBluetoothAdvertiser;
    private val scanCallback = ScanCallbackAdapter();
    private val connectionCallbacks = ConnectionCallbacks()

    private var lastConnectedDevice: BluetoothDevice? = null
    /**
     * Filters of the running scan, or null when none runs. startScanning compares against it so
     * that repeating the same filters does not restart the scanner.
     */
    private var filterBuilders: List<ScanFilterSpec>? = null

    /**
     * If open throws, the flag stays false, so a later call retries from the start. Calling again
     * once initialized does nothing.
     */
    @Synchronized @Throws(InterruptedException::class) open fun initialize() {
        if (!isInitialized) {
            gattServer.open(gattServerCallbacks, gattServiceRegistrationDelayMs)
            gattServer.registerConnectionCallbacks(connectionCallbacks)
            isInitialized = true
            advertiser.startAdvertising()
        }
    }

    /**
     * Clearing the stored filters means that after a new initialize, startScanning restarts the
     * scanner even with the filters used before.
     */
    @Synchronized open fun shutdown() {
        if (isInitialized) {
            scanner.stop()
            advertiser.stopAdvertising()
            gattServer.close()
            filterBuilders = null
            isInitialized = false
        }
    }

    /**
     * When filtersEqual reports the new list matches the stored one, the call does nothing and the
     * current scan keeps running. Passing equal lists twice therefore starts the scanner once.
     */
    @Synchronized open fun startScanning(filterBuilders: List<ScanFilterSpec>) {
        if (!isInitialized) throw BluetoothIllegalStateException()

        if (!filterBuilders.filtersEqual(this.filterBuilders)) {
            advertiser.stopAdvertising()
            // The old scan is stopped first so only one scan runs, with the new filters.
            scanner.stop()
            scanner.start(filterBuilders, scanCallback)
            this.filterBuilders = filterBuilders
        }
    }

    /**
     * Allowed before initialize or after shutdown. In those states the scanner is stopped but
     * advertising is not restarted.
     */
    @Synchronized open fun stopScanning() {
        scanner.stop()
        this.filterBuilders = null
        if (isInitialized) {
            advertiser.startAdvertising()
        }
    }

    /**
     * Swaps the listener on the same adapter object that every scanner.start call receives, so a
     * running scan is not restarted.
     */
    @Synchronized open fun setScanCallback(listener: ScanResultListener) {
        scanCallback.setListener(listener)
    }



    /**
     * Records the most recently connected device. Disconnects are ignored, so the field keeps the
     * last device after it leaves.
     */
    private inner class ConnectionCallbacks : DeviceConnectionListener {
        override fun onDeviceConnected(device: BluetoothDevice) {
            lastConnectedDevice = device
        }

        override fun onDeviceDisconnected(device: BluetoothDevice) {
        }
    }

    companion object Factory {
        /**
         * Every component shares one adapter factory. The GATT callback handler gets the same
         * server instance the worker holds, plus a channel cache built from the configuration's
         * protocol machine builder.
         */
        fun from(context: Context, configuration: ServiceConfiguration): BluetoothServiceWorker {
            val bluetoothFactory = adapterFactory(context)
            val ukBluetoothScanner = Scanner(
                bluetoothFactory,
                configuration.scanSettingsBuilder())
            val gattServiceRegistrationDelayMs = configuration.gattServiceRegistrationDelayMs();
            val dataBuilderProvider: DataBuilderProvider;
            // Slow devices advertise through the manufacturer-data builder. The same flag also
            // shapes the services that makeServices builds.
            if (configuration.isSlowDevice) {
                dataBuilderProvider = ManufacturerDataBuilderProvider(
                    AdvertiseData.Builder())
            } else {
                dataBuilderProvider = DataBuilderProvider(
                    AdvertiseData.Builder())
            }
            val ukBluetoothAdvertiser = Advertiser(
                bluetoothFactory,
                dataBuilderProvider,
                configuration.advertiseSettingsBuilder())
            val uuids = configuration.gattServiceUUIDs();
            // Each configured UUID becomes a primary service.
            val services = makeServices(uuids, configuration.isSlowDevice) { serviceUUID ->
                BluetoothGattService(serviceUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            }
            val ukBluetoothGattServer = GattServer(bluetoothFactory, services)
            val channelCache = ChannelCache(configuration.protocolMachineBuilder())
            val ukBluetoothGattServerCallbacks = GattServerCallbackHandler(ukBluetoothGattServer, channelCache)
            return BluetoothServiceWorker(
                ukBluetoothAdvertiser,
                ukBluetoothScanner,
                ukBluetoothGattServer,
                ukBluetoothGattServerCallbacks,
                gattServiceRegistrationDelayMs)
        }

        /**
         * The radio: the system's, unless the system property names another adapter Factory class
         * (one with a Context constructor), as a device stand-in under test.
         */
        private fun adapterFactory(context: Context): AdapterFactory =
            System.getProperty("com.nortafen.sdk.bluetooth.adapterFactory")?.let {
                // A named class that is missing, lacks a public Context constructor or is not an
                // AdapterFactory throws here, so from fails instead of falling back. Only an unset
                // property selects BluetoothFactory.
                Class.forName(it).getConstructor(Context::class.java).newInstance(context) as AdapterFactory
            } ?: BluetoothFactory(context)
    }
}
