package com.nortafen.kevo.splash;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nortafen.kevo.activities.BaseActivity2;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.presentation.BluetoothWarningDialogFragment;
import com.nortafen.presentation.Presenter;
import com.nortafen.presentation.dialogs.AlertDialogFragment;

import javax.inject.Inject;

/**
 * The launcher. Checks the phone's compatibility and routes to the first screen for the stored
 * account (see SplashRouter). It hosts the router's two dialogs: Bluetooth off, and compatibility
 * unknown because the server could not be reached.
 */
public class SplashActivity extends BaseActivity2
        implements BluetoothWarningDialogFragment.BluetoothWarningListener, AlertDialogFragment.AlertDialogListener {

    @Inject
    Presenter presenter;

    @Inject
    SplashRouter router;

    /**
     * Injection runs after super.onCreate, and presenter and router stay null until then. The
     * component is handed this activity and its fragment manager, which SplashRouter takes in its
     * constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((KevoApplication) getApplication())
                .getSplashComponent()
                .setActivity(this)
                .setFragmentHost(getSupportFragmentManager())
                .build()
                .inject(this);
    }

    /**
     * Runs the check each time the screen shows, so it runs again after the user turns Bluetooth
     * on in the system prompt.
     */
    @Override
    protected void onStart() {
        super.onStart();
        presenter.present();
    }

    @Override
    protected void onStop() {
        // The presenter stops before super.onStop, so its work ends while the activity is still
        // started.
        presenter.stop();
        super.onStop();
    }

    @Override
    public void onBluetoothWarningPositiveClick(DialogFragment dialog) {
        // Opens the system prompt to turn Bluetooth on; its result is not awaited here.
        startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    /**
     * Without Bluetooth the app still opens; the lock screens ask again when they need it.
     */
    @Override
    public void onBluetoothWarningNegativeClick(DialogFragment dialog) {
        router.toMainView();
    }

    /**
     * The only alert here is the unable-to-detect one; its OK runs the check again.
     */
    @Override
    public void onAlertButtonClick(int whichButton, String tag, Bundle extra) {
        // Stopping first ends the earlier check, so two checks never run at once.
        presenter.stop();
        presenter.present();
    }
}
