package com.nortafen.sdk.support.bluetooth.gatt

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattService
import com.nortafen.sdk.support.bluetooth.error.BluetoothIllegalStateException
import com.nortafen.sdk.support.bluetooth.error.BluetoothInternalErrorException
import com.nortafen.sdk.support.bluetooth.adapter.Factory
import com.nortafen.sdk.support.bluetooth.adapter.GattServer as HardwareGattServer
import com.nortafen.sdk.support.logging.Logger
import java.lang.ref.WeakReference
import java.util.UUID

open class GattServer(
    private val mHardwareManager: Factory,
    private val initialGattServices: List<BluetoothGattService>
) {
    private var gatt: HardwareGattServer? = null

    private var isOpen: Boolean = false

    /**
     * Held weakly so this server does not keep the caller's callbacks alive; once they are
     * collected, registerConnectionCallbacks silently does nothing.
     */
    private var callbacksRef: WeakReference<GattServerCallbackHandler> = WeakReference(null)

    /**
     * Opens the gatt server and registers the initial services
     */
    @Synchronized
    @Throws(InterruptedException::class)
    open fun open(callbacks: GattServerCallbackHandler, serviceRegistrationDelayMs: Long) {
        Logger.log("Opening the Gatt Server")

        if (isOpen) {
            // If the Gatt Server is already open, we don't need to re-open it
            Logger.log("Gatt Server is Already Open")
            return
        }

        // Checked only when the server is not already open, so a second open() with a bad delay
        // returns quietly instead of throwing.
        if (serviceRegistrationDelayMs < 0) {
            Logger.log("Can't have a negative service registration delay.")
            throw BluetoothInternalErrorException()
        }

        // Make sure that the Bluetooth adapter is available
        val adapter = mHardwareManager.createAdapter()
        if (!adapter.isEnabled) {
            Logger.log("Couldn't Access Bluetooth Adapter")
            throw BluetoothIllegalStateException()
        }

        // Prepare our GattServerCallbackHandler for receiving callbacks from the gatt server
        gatt = mHardwareManager.createGattServer(callbacks)

        // Make sure the GattServer is actually open
        if (!gatt!!.isOpen) {
            // Cleared so a failed open leaves no half-built server behind; isOpen stays false and
            // a later open() can retry.
            gatt = null
            Logger.log("Gatt Server is Disabled")
            throw BluetoothInternalErrorException()
        }

        // Register any initial services
        val result = if (initialGattServices.isNotEmpty()) initialGattServices.map {
            // Wait the given delay before registering each service
            Thread.sleep(serviceRegistrationDelayMs)
            // Every service is attempted even after one fails, since map runs fully before all()
            // checks the results; an empty list skips registration and counts as success.
            gatt!!.addService(it)
        }.all { it } else true

        if (!result) {
            // If we failed to create our required services, we need to bail out as well.
            gatt!!.close()
            gatt = null
            Logger.log("Gatt Server unable to register services")
            throw BluetoothInternalErrorException()
        }

        // Keep a callback reference for managing child callbacks
        callbacksRef = WeakReference(callbacks)

        // Set last, so any exception above leaves the server closed and connect or sendResponse
        // throw.
        isOpen = true
    }

    @Synchronized
    open fun close() {
        Logger.log("Closing Gatt Server")
        if (isOpen) {
            isOpen = false
            // Safe to dereference because isOpen is only true after gatt was assigned and every
            // service was added.
            gatt!!.close()
            gatt = null
        }
    }

    @Synchronized
    open fun connect(device: BluetoothDevice): Boolean {
        throwIfIllegalState()
        return gatt!!.connect(device)
    }

    @Synchronized
    open fun sendResponse(device: BluetoothDevice, requestId: Int, offset: Int, response: ByteArray) {
        throwIfIllegalState()
        gatt!!.sendResponse(device, requestId, offset, response)
    }

    @Synchronized
    open fun registerConnectionCallbacks(callbacks: DeviceConnectionListener) {
        // Listeners go to the callbacks from the most recent successful open(); before any open
        // the reference is empty and the listener is dropped.
        callbacksRef.get()?.addListener(callbacks)
    }

    /**
     * Gets the service UUIDs that this gatt server exposes
     *
     * This returns the services currently registered to the gatt server, not the
     * initial services given to the gatt server.
     */
    fun getServerServiceUUIDs(): List<UUID> = gatt!!.services.map {
        it.uuid
    }

    @Synchronized
    private fun throwIfIllegalState() {
        if (!isOpen) {
            throw BluetoothIllegalStateException()
        }
    }

}
