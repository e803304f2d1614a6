/*
 * Hosts the signed-in lock list screen and the dialogs and navigation that surround it. onCreate
 * injects dependencies, clears web cookies, asks NetworkService for the user's profile, checks
 * Google Play services, puts the injected lock list fragment in the content frame and follows any
 * "unikey" deep link from the launch intent. onResume shows a Bluetooth warning once per activity
 * instance when Bluetooth is missing or off. The lock list and dialogs call back into it: a
 * warning action shows a non-cancelable progress dialog that onWarningDismiss later closes through
 * the shared progressDialog field, and accepting or rejecting an eKey sends a status change to
 * NetworkService.
 */
package com.nortafen.kevo.activities;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.AndroidRuntimeException;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;

import com.erahomesecurity.touchkey.R;
import com.google.android.gms.common.GoogleApiAvailability;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.locklist.BluetoothWarningDialogListener;
import com.nortafen.kevo.locklist.LockListFragment;
import com.nortafen.kevo.locksetup.LockSetupActivity;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.network.LogoutHandler;
import com.nortafen.presentation.BluetoothWarningDialogFragment;
import com.nortafen.presentation.dialogs.AlertDialogFragment;
import com.nortafen.presentation.dialog.MessageDialogBuilder;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.support.apiandroidclient.NetworkService;
import com.nortafen.support.apiandroidclient.account.Account;

import java.util.UUID;

import javax.inject.Inject;

public class MainActivity extends BaseActivity implements BluetoothWarningDialogListener, BluetoothWarningDialogFragment.BluetoothWarningListener, AlertDialogFragment.AlertDialogListener {
    /**
     * Holds the dialog last returned by getProgressDialog so onWarningDismiss can close it; it
     * stays null until the first onWarningAction.
     */
    private DialogFragment progressDialog;
    /**
     * Set in onResume so the Bluetooth warning is shown at most once per activity instance; a
     * recreated activity starts again at false.
     */
    private boolean compatibilityWarningShown = false;
    /**
     * Injected activity classes used as Intent targets for the settings and help menu items.
     */
    @Inject
    Class settingsActivityClass;
    @Inject
    Class helpActivityClass;
    @Inject
    LockListFragment lockListFragment;
    @Inject
    LogoutHandler signOutService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before anything below reads the injected fields; without it
        // lockListFragment would be null in the fragment transaction and signOutService null in
        // confirmSignOut.
        super.onCreate(savedInstanceState);
        ((KevoApplication)getApplication()).createMainActivityBuilder()
           .build()
           .inject(this);

        setContentView(R.layout.content_frame);
        setTransition(new SlideTransition());

        // Clear all cookies.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // removeAllCookies exists only from Lollipop on, hence the version guard; the null
            // callback means no completion notice is wanted, and a failure is logged without
            // stopping startup.
            try {
                CookieManager.getInstance().removeAllCookies(null);
            } catch (AndroidRuntimeException e) {
                // Log the failure and continue.
                Logger.log(e);
            }
        }

        fetchUserProfile();

        final GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int resultCode = googleApi.isGooglePlayServicesAvailable(this);
        // Zero is the success code, so any other code shows the Play services error dialog built
        // for that code.
        if (resultCode != 0) {
            Dialog dialog = googleApi.getErrorDialog(this, resultCode, 1);
            dialog.show();
        }

        // replace rather than add, so the container holds only the lock list fragment even if it
        // already had one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, lockListFragment)
                .commit();

        // Check if there is a route in the intent, and navigate if needed
        Intent intent = getIntent();
        // handleDeepLink also tolerates a null URI, so an intent without data does nothing
        // further.
        if (null != intent) {
            handleDeepLink(intent.getData());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handled items return true below; unknown ids fall through to the parent's handling.
        switch (id) {
            case R.id.action_sign_out:
                confirmSignOut();
                break;
            case R.id.action_help:
                startActivityWithTransition(new Intent(this, helpActivityClass), new VerticalTransition());
                break;
            case R.id.action_app_settings:
                startActivityWithTransition(new Intent(this, settingsActivityClass), new VerticalTransition());
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Show a warning dialog if Bluetooth is unavailable or disabled.
        BluetoothManager btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter btAdapter = btManager.getAdapter();
        // btEnable is true when the device reports no adapter (null) or the adapter is turned off.
        boolean btEnable = (btAdapter == null) || !btAdapter.isEnabled();
        if (btEnable && !compatibilityWarningShown) {
            compatibilityWarningShown = true;
            showCompatibilityDialog();
        }
    }

    public void showCompatibilityDialog() {
        BluetoothWarningDialogFragment fragment = getCompatibilityDialog();
        // The isAdded check stops the same fragment from being shown twice when
        // getCompatibilityDialog returns one already attached under this tag.
        if (!fragment.isAdded())
            fragment.show(getSupportFragmentManager(), "com.nortafen.presentation.CompatibilityDialogFragment");
    }

    @Override
    public void onWarningAction(int messageId) {
        DialogFragment fragment = getProgressDialog(messageId);
        if (!fragment.isAdded())
            fragment.show(getSupportFragmentManager(), DEFAULT_PROGRESS_DIALOG_TAG);
    }

    @Override
    public void onWarningDismiss() {
        // Guards against a dismiss request that arrives before any progress dialog was created.
        if (null != progressDialog)
            progressDialog.dismiss();
    }

    @Override
    public void onBluetoothWarningNegativeClick(DialogFragment dialog) {
        // Does nothing.
    }

    @Override
    public void onBluetoothWarningPositiveClick(DialogFragment dialog) {
        // Request BT Enable.
        Intent btIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Launched with startActivity, so no result comes back here; the next onResume sees the
        // new adapter state.
        startActivity(btIntent);
    }

    @Override
    public void onAlertButtonClick(int which, String dialogTag, Bundle data) {
        // Only the eKey acceptance dialog is handled, and only when it carried data; after the
        // status change is sent, a refresh progress dialog is shown through onWarningAction.
        switch (dialogTag) {
            case "ACCEPT_EKEY_DIALOG_TAG":
                if (null == data) break;
                sendLockStatusChange(which, data);
                onWarningAction(R.string.lock_list_refresh);
                break;
        }
    }

    private void sendLockStatusChange(int which, Bundle data) {
        // These keys must match the ones put into the dialog's data bundle, or the lock id and
        // permission id arrive as null.
        final UUID lockId = (UUID) data.getSerializable("com.nortafen.kevo.LOCK_ID_KEY");
        String permissionId = data.getString("com.nortafen.kevo.LOCK_PERMISSION_ID_KEY");

        // Only a which value of 1 counts as acceptance; any other button value sends "Rejected".
        String status = (which == 1) ? "Accepted" : "Rejected";
        Intent intent = new Intent(MainActivity.this, NetworkService.class);

        intent.setAction("com.nortafen.kevo.LOCK_STATUS_CHANGE_ACTION");
        intent.putExtra("com.nortafen.kevo.LOCK_PERMISSION_ID_KEY", permissionId);
        intent.putExtra("com.nortafen.kevo.LOCK_ID_KEY", lockId);
        intent.putExtra("com.nortafen.kevo.LOCK_STATUS_KEY", status);
        startService(intent);
    }

    private static final String APP_LINK_SCHEME = "unikey";

    private void handleDeepLink(Uri uri) {
        // Handle URIs that have the expected scheme
        if (uri != null && APP_LINK_SCHEME.equalsIgnoreCase(uri.getScheme())) {
            String path = uri.toString();

            if (path.equals(getString(R.string.kwikset_setup_lock_route))) {
                Intent intent = new Intent(this, LockSetupActivity.class);
                // The flag tells LockSetupActivity to start without the cover step.
                intent.putExtra("com.nortafen.kevo.NO_COVER_KEY", true);
                startActivityWithTransition(intent, new VerticalTransition());
            } else if (path.equals(getString(R.string.kwikset_v1_close_cover_route))) {
                // Both cover routes open the same installation guide.
                openExternalGuide(getString(R.string.install_cover_guide_url));

            } else if (path.equals(getString(R.string.kwikset_v2_close_cover_route))) {
                openExternalGuide(getString(R.string.install_cover_guide_url));
            }
        }
    }

    private static final String DEFAULT_PROGRESS_DIALOG_TAG = "DEFAULT_PROGRESS_DIALOG_TAG";

    private void fetchUserProfile() {
        Account account = AccountSession.getAccount(this);
        Checks.checkNotNull(account);

        // The profile request is sent only when an account exists, carrying its user id.
        if (account != null) {
            Intent intent = new Intent(this, NetworkService.class);
            intent.setAction("com.nortafen.kevo.USER_GET_PROFILE_ACTION");
            intent.putExtra("com.nortafen.kevo.USER_ID_KEY", account.getUserId());
            this.startService(intent);
        }
    }

    private void confirmSignOut() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.sign_out_confirm)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button signs out, through the injected LogoutHandler;
                        // the negative button just closes the dialog.
                        signOutService.logout(0);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private DialogFragment getProgressDialog(int messageId) {
        FragmentManager manager = getSupportFragmentManager();
        // A dialog restored under the tag, for example after recreation, is reused and stored in
        // progressDialog so onWarningDismiss closes that same instance.
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(DEFAULT_PROGRESS_DIALOG_TAG);
        if (null == dialog) {
            dialog = new MessageDialogBuilder()
                    .setMessage(getString(messageId))
                    .setCancelable(false)
                    .createFragment();
        }
        progressDialog = dialog;
        return dialog;
    }

    private BluetoothWarningDialogFragment getCompatibilityDialog() {
        FragmentManager manager = getSupportFragmentManager();
        BluetoothWarningDialogFragment dialog = (BluetoothWarningDialogFragment) manager.findFragmentByTag(
                "com.nortafen.presentation.CompatibilityDialogFragment");

        // A new warning fragment is built only when none is registered under the compatibility
        // tag.
        if (dialog == null)
            dialog = BluetoothWarningDialogFragment.newInstance(false);

        return dialog;
    }

    private void openExternalGuide(String urlToLoad) {
        // Every guide opens with the install-cover title, whatever URL is passed.
        ExternalWebViewActivity.start(this, urlToLoad, getString(R.string.install_cover_activity_title));
    }
}
