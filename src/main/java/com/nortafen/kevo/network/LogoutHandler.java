/*
 * Tears down the signed-in state and restarts the app, passing the reason for logout along as a
 * bundle extra.
 */
package com.nortafen.kevo.network;

import android.content.Context;
import android.os.Bundle;

import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.sdk.residential.auth.Authenticator;
import com.nortafen.sdk.support.bluetooth.service.BluetoothServiceController;
import com.nortafen.sdk.support.lockdata.LockRepository2;

public class LogoutHandler
{
    private final Authenticator residentialManager;
    private final BluetoothServiceController bluetoothService;
    private final Context context;
    private final LockRepository2 sessionManager;

    /**
     * Package-private; instances come from LogoutHandler_Factory, which supplies all four
     * dependencies.
     */
    LogoutHandler(
            Authenticator senderMobileManager,
            BluetoothServiceController bluetoothService,
            Context context,
            LockRepository2 lockStateTracker)
    {
        this.residentialManager = senderMobileManager;
        this.bluetoothService = bluetoothService;
        this.context = context;
        this.sessionManager = lockStateTracker;
    }

    public void logout(int stimulus)
    {
        // A stimulus of 1 skips the Authenticator logout; any other value, including 0, calls it.
        if (stimulus != 1)
        {
            residentialManager.logout();
        }

        // Create a bundle containing the logout stimulus
        Bundle bundle = new Bundle();
        // The restarted app can read the stimulus back under this key.
        bundle.putInt("com.nortafen.kevo.LOGOUT_STIMULUS_KEY", stimulus);

        // Clean up: the app's stored account goes with the SDK session, so the restart opens the
        // sign-in path.
        AccountSession.getInstance(context).signOut();
        // These run before startApp, so the restart happens only after the account, Bluetooth
        // service and repository have been shut down.
        bluetoothService.stop();
        sessionManager.close();

        // Application start activity
        KevoApplication.startApp(context, bundle);
    }
}
