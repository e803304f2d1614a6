/*
 * Decides when to ask the user to turn on Bluetooth, and attach must be called before start. start
 * refreshes the state and shows the rationale when Bluetooth is off and not refused, then listens
 * for the adapter turning off.
 */
package com.nortafen.kevo.fragments.bluetooth;

class BluetoothPresenter implements BluetoothAdapterWrapper.StateListener,
    BluetoothContract.EnableCallback,
    BluetoothContract.RationaleCallback {

  private final BluetoothContract view;

  private BluetoothAdapterWrapper adapter;

  private boolean enabled;
  /**
   * Set when the user refuses; it suppresses the prompt on start until Bluetooth is seen going
   * from on to off.
   */
  private boolean denied;

  BluetoothPresenter(BluetoothContract view) {
    this.view = view;
  }

  void attach(BluetoothAdapterWrapper adapter) {
    this.adapter = adapter;
    enabled = adapter.isEnabled();
  }

  void start() {
    updateState();

    if (!enabled && !denied) {
      view.showRationale(this);
    }

    adapter.startListening(this);
  }

  void stop() {
    adapter.stopListening();
  }

  @Override
  public void onRationaleResult(boolean isPermissionGranted) {
    if (isPermissionGranted) {
      view.requestEnable(this);
    } else {
      denied = true;
    }
  }

  @Override
  public void onEnableResult(boolean isEnabled) {
    if (!isEnabled) {
      denied = true;
    }
  }

  @Override
  public void onDisabled() {
    view.showRationale(this);
  }

  private void updateState() {
    // Example: if enabled was true at the last check and the adapter is now off, changed is true,
    // so a refusal is forgotten and start prompts again.
    boolean changed = enabled && !adapter.isEnabled();
    enabled = adapter.isEnabled();
    if (changed) {
      denied = false;
    }
  }
}
