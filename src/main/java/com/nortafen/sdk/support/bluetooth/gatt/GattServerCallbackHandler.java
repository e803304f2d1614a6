/*
 * Turns GATT server callbacks into operations on a per-device Channel found by device address in
 * the ChannelCache. Reads may start, stop or reset the channel, then answer with one MTU-sized
 * chunk of its read() payload; writes pass the value to the channel. Connection changes open or
 * close each address's channel once and tell weak-referenced listeners. MTU changes and
 * disconnects maintain the per-address chunk sizes and state read positions that sendChunk uses.
 */
package com.nortafen.sdk.support.bluetooth.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.nortafen.sdk.support.bluetooth.channel.Channel;
import com.nortafen.sdk.support.bluetooth.channel.ChannelCache;
import com.nortafen.sdk.support.bluetooth.error.BluetoothIllegalStateException;
import com.nortafen.sdk.support.logging.Logger;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * This sits between the channel system and the GATT server layer. The goal is to abstract as much
 * of the GATT work as possible while still allowing the GATT server to perform the actually work.
 */
public class GattServerCallbackHandler extends BluetoothGattServerCallback {

    /**
     * Chunk size used for a device until its own MTU has been negotiated.
     */
    private static int maxChunkSize = 22;
    /** Chunk size per device address, set when that device's MTU changes. */
    private final HashMap<String, Integer> chunkSizes = new HashMap<>();

    /**
     * When this has no channel for an address, read, write and connection callbacks return early
     * and send no response.
     */
    private ChannelCache channelCache;
    /**
     * Held weakly, so once the GattServer is collected sendChunk returns without responding.
     */
    private WeakReference<GattServer> serverRef;
    /**
     * State read position per device address. It is reset by a write from that device and grows
     * with each state read response to that device.
     */
    private final HashMap<String, Integer> stateReadOffsets = new HashMap<>();

    /**
     * WeakReference does not override equals, so adding the same listener twice stores two entries
     * and notifies it twice; cleared entries are pruned in notifyConnection.
     */
    private HashSet<WeakReference<DeviceConnectionListener>> listeners = new HashSet<>();
    /**
     * Addresses whose channel is open; it makes a repeated CONNECTED event, or a DISCONNECTED
     * event for an unknown address, do nothing.
     */
    private HashSet<String> subscribedAddresses = new HashSet<>();

    public GattServerCallbackHandler(GattServer gattServer, ChannelCache channelCache) {
        this.channelCache = channelCache;
        this.serverRef = new WeakReference<>(gattServer);
    }

    public synchronized void addListener(DeviceConnectionListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        Logger.debug("read request " + characteristic.getUuid());
        String address = (device != null) ? device.getAddress() : null;
        Channel deviceChannel = channelCache.getChannel(address);
        if(deviceChannel == null) { return; }
        long msb = characteristic.getUuid().getMostSignificantBits();

        int useOffset = offset;
        // The state characteristic ignores the client's offset and resumes from the stored
        // position, so several reads walk one payload: with the default limit of 22 and a 50-byte
        // payload, reads send bytes 0-21, 22-43 and 44-49, then empty chunks, provided read()
        // keeps returning the same bytes.
        if(msb == GattUuids.stateUuid.getMostSignificantBits()) {
            //treat as all one buffer
            synchronized (this) {
                Integer stored = stateReadOffsets.get(address);
                useOffset = (stored != null) ? stored : 0;
            }
        }

        // Side effects fire only at position zero, the first read of a sequence, and before read()
        // is called for the reply.
        if(useOffset == 0) {
            if(msb == GattUuids.statusUuid.getMostSignificantBits()) {
                deviceChannel.start();
            } else if(msb == GattUuids.dataUuid.getMostSignificantBits()) {
                deviceChannel.stop();
            } else if(msb == GattUuids.stateUuid.getMostSignificantBits()){
                deviceChannel.reset();
            }
        }

        try {
            // If read() throws BluetoothIllegalStateException the exception is dropped and this
            // request gets no response.
            byte[] payload = deviceChannel.read();
            sendChunk(device, requestId, useOffset, payload, msb == GattUuids.stateUuid.getMostSignificantBits());
        } catch (BluetoothIllegalStateException e) {
        }
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        Logger.debug("write request " + characteristic.getUuid());
        // A write restarts this device's state-read position at zero.
        String address = (device != null) ? device.getAddress() : null;
        // Removed before the channel lookup, so the position resets even when the device has no
        // channel.
        synchronized (this) {
            stateReadOffsets.remove(address);
        }
        Channel deviceChannel = channelCache.getChannel(address);
        if(deviceChannel == null) {
            return;
        }

        long msb = characteristic.getUuid().getMostSignificantBits();
        // Characteristics other than these three are not forwarded but still get a response if one
        // is needed.
        if(msb == GattUuids.dataUuid.getMostSignificantBits()) {
            deviceChannel.writeAck(value);
        } else if(msb == GattUuids.commandUuid.getMostSignificantBits()) {
            deviceChannel.write(value);
        } else if(msb == GattUuids.stateUuid.getMostSignificantBits()) {
            deviceChannel.writeNoResponse(value);
        }

        int useOffset = offset;
        if(useOffset != 0) {
            // out-of-range offset, so the response carries no data
            useOffset = Integer.MIN_VALUE;
        }
        // With null data sendChunk replies with an empty value at offset 0, whatever offset is
        // passed.
        if(responseNeeded) {
            try {
                sendChunk(device, requestId, useOffset, null, false);
            } catch (BluetoothIllegalStateException e) {}
        }
    }

    /**
     * Descriptor requests, execute-write and service-added events are ignored, so a descriptor
     * request needing a response gets none here.
     */
    @Override
    public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {

    }

    @Override
    public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {

    }

    @Override
    public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {

    }

    @Override
    public void onServiceAdded(int status, BluetoothGattService service) {

    }

    //based on the device being notfied gets called for sub and unsub
    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {

        String address = (device != null) ? device.getAddress() : null;
        // Chunk size and state position are cleared before the channel lookup, so they are dropped
        // even when no channel exists.
        if(newState == BluetoothProfile.STATE_DISCONNECTED) {
            synchronized (this) {
                chunkSizes.remove(address);
                stateReadOffsets.remove(address);
            }
        }
        Channel deviceChannel = channelCache.getChannel(address);
        if(deviceChannel == null) {
            return;
        }
        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:
                if(subscribedAddresses.contains(address)) {
                    //if we have the address in subscribed addresses we've already connected
                    return;
                }
                notifyConnection(device, true);
                // The channel is stored again under its address before opening; on disconnect it
                // leaves the cache before being closed.
                channelCache.putChannel(address, deviceChannel);
                deviceChannel.open();
                subscribedAddresses.add(address);
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                if(!subscribedAddresses.contains(address)) {
                    //if there the address not currently subscribed then we can't disconnect
                    return;
                }
                notifyConnection(device, false);
                channelCache.removeChannel(address);
                deviceChannel.close();
                subscribedAddresses.remove(address);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMtuChanged(BluetoothDevice device, int mtu) {
        //one byte of the MTU is reserved
        synchronized (this) {
            // An MTU of 185 gives a chunk limit of 184, while 23 gives 22, the same as the
            // default.
            chunkSizes.put((device != null) ? device.getAddress() : null, mtu - 1);
        }
    }

    /**
     * Copies data from offset to its end, trims it to the device's chunk limit and sends it with
     * offset as the response offset; null data or an offset outside 0 to length-1 gives an empty
     * chunk at offset 0.
     */
    private synchronized void sendChunk(BluetoothDevice device, int requestId, int offset, byte[] data, boolean reportBytes) throws BluetoothIllegalStateException {
        // send a chunk pulled from the current buffer
        int dataIdx = 0;
        byte[] chunk = null;
        GattServer server = serverRef.get();
        if(server == null) {
            return;
        }
        if(data != null && offset >= 0 && offset < data.length) {
            dataIdx = offset;
            chunk = Arrays.copyOfRange(data, dataIdx, data.length);
        }
        String address = (device != null) ? device.getAddress() : null;
        Integer deviceChunkSize = chunkSizes.get(address);
        int chunkLimit = (deviceChunkSize != null) ? deviceChunkSize : maxChunkSize;
        if(chunk != null && chunk.length > chunkLimit) {
            //get the chunk of data of the max chunk size for the MTU
            chunk = Arrays.copyOf(chunk, chunkLimit);
        }
        if(chunk == null) {
            chunk = new byte[0];
        }

        server.sendResponse(device, requestId, dataIdx, chunk);
        // Only state reads advance the stored position, by the bytes actually sent, so an empty
        // chunk leaves it at the payload's end.
        if(reportBytes) {
            Integer stored = stateReadOffsets.get(address);
            stateReadOffsets.put(address, ((stored != null) ? stored : 0) + chunk.length);
        }
    }

    private synchronized void notifyConnection(BluetoothDevice device,
                                               boolean connect) {
        // Cleared references are collected first and removed after the loop, since removing from
        // the HashSet while iterating it would throw ConcurrentModificationException.
        HashSet<WeakReference<DeviceConnectionListener>> toRemove = new HashSet<>();
        for (WeakReference<DeviceConnectionListener> reference : listeners) {
            DeviceConnectionListener listener = reference.get();
            // Listeners run while this handler's monitor is held, so a slow listener also delays
            // sendChunk and MTU updates.
            if (listener != null) {
                if (connect) {
                    listener.onDeviceConnected(device);
                }
                else {
                    listener.onDeviceDisconnected(device);
                }
            }
            else {
                toRemove.add(reference);
            }
        }

        for (WeakReference reference : toRemove) {
            listeners.remove(reference);
        }
    }
}
