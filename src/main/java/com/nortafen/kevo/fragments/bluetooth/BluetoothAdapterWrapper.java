/*
 * Bluetooth adapter state as the presenter sees it: whether the adapter is enabled, plus a
 * listener called when it turns off.
 */
package com.nortafen.kevo.fragments.bluetooth;

interface BluetoothAdapterWrapper {

  boolean isEnabled();
  void startListening(StateListener listener);
  void stopListening();

  interface StateListener {
    void onDisabled();
  }
}
