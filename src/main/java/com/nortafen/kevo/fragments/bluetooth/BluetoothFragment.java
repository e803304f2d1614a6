/*
 * Headless fragment that prompts the user to keep Bluetooth on while its activity is in the
 * foreground. On attach it builds an adapter wrapper from the application context; it starts the
 * presenter on resume and stops it on pause. The presenter asks it to show a rationale dialog or
 * open the system enable screen, and the result comes back through onActivityResult to the stored
 * callback.
 */
package com.nortafen.kevo.fragments.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;

import com.nortafen.kevo.view.BluetoothDisabledDialog;

public class BluetoothFragment extends Fragment implements BluetoothContract {

  /**
   * Created once with the retained fragment, so the presenter's state carries over when the
   * fragment moves to another activity.
   */
  private BluetoothPresenter presenter = new BluetoothPresenter(this);
  private EnableCallback callback;
  private boolean awaitingResult;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // This is cleared before the callback so the fragment can be removed on the next pause. Any
    // result code other than RESULT_OK counts as refused.
    awaitingResult = false;
    callback.onEnableResult(resultCode == Activity.RESULT_OK);
  }

  /**
   * True while the enable screen is open; the fragment stays with its activity until the result
   * arrives.
   */
  boolean isAwaitingResult() {
    return awaitingResult;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Still added when its screen is rebuilt under the enable screen, the shared instance is kept
    // rather than restored as a second one.
    setRetainInstance(true);

    // A new wrapper on each attach replaces the previous one in the presenter and rereads the
    // enabled state.
    BluetoothAdapterWrapper wrapper = new AndroidBluetoothAdapter(getActivity());
    presenter.attach(wrapper);
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.start();
  }

  @Override
  public void onPause() {
    super.onPause();
    presenter.stop();
  }

  @Override
  public void showRationale(final RationaleCallback rationale) {
    BluetoothDisabledDialog.create(getActivity(), new BluetoothDisabledDialog.ChoiceListener() {
      @Override
      public void onResult(boolean b) {
        rationale.onRationaleResult(b);
      }
    }).create().show();
  }

  @Override
  public void requestEnable(EnableCallback callback) {
    this.callback = callback;

    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    // With no activity, no screen is opened and awaitingResult stays false, so the callback is
    // stored but never called.
    if (getActivity() != null) {
      awaitingResult = true;
      startActivityForResult(enableBtIntent, 0);
    }
  }

  private static class AndroidBluetoothAdapter implements BluetoothAdapterWrapper {

    private final Context context;
    private final BluetoothAdapter adapter;

    private BroadcastReceiver stateReceiver;

    private AndroidBluetoothAdapter(Context context) {
      // The application context is held so that the registered receiver is not tied to the
      // activity that created the wrapper.
      this.context = context.getApplicationContext();
      this.adapter = ((BluetoothManager) (this.context.getSystemService(Context.BLUETOOTH_SERVICE))).getAdapter();
    }

    @Override
    public boolean isEnabled() {
      return adapter.isEnabled();
    }

    @Override
    public void startListening(final StateListener listener) {
      IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
      stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // Intents without the state extra give Integer.MIN_VALUE, which matches no adapter state
          // and is ignored. Only STATE_OFF is reported, not intermediate states.
          int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
          if (state == BluetoothAdapter.STATE_OFF) {
            listener.onDisabled();
          }
        }
      };
      context.registerReceiver(stateReceiver, filter);
    }

    @Override
    public void stopListening() {
      context.unregisterReceiver(stateReceiver);
      stateReceiver = null;
    }
  }

}
