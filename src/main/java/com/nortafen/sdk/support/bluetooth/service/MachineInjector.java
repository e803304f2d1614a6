package com.nortafen.sdk.support.bluetooth.service;

/**
 * Hands the service controller to a protocol machine.
 */
public final class MachineInjector {
    /**
     * Writes the field directly, so any controller already on the machine is replaced.
     */
    public static void injectMachine(BluetoothService channelMachine, ServiceController controller) {
        channelMachine.controller = controller;
    }
}
