/*
 * Base screen for a single eKey: it reads the lock, permission and permission user ids from the
 * launching intent, and its delete menu item asks NetworkService to set that permission's status
 * to Revoked. A local broadcast receiver, registered in onCreate and removed in onDestroy,
 * forwards lock status broadcasts to handleIntent. On success handleIntent calls
 * KevoApplication.startApp; on failure it shows a toast. Subclasses widen the handled actions by
 * overriding createIntentFilter and handleIntent together.
 */
package com.nortafen.kevo.activities;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.widget.Toast;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ekey.EKeyDetailListener;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.lockdetail.settings.BaseLockSettingActivity;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.support.apiandroidclient.NetworkService;
import com.nortafen.support.apiandroidclient.request.LockRenameRequest;

import java.util.Objects;
import java.util.UUID;

public abstract class StatusReceiverActivity extends BaseLockSettingActivity {
    protected BroadcastReceiver statusReceiver;
    protected IntentFilter statusFilter = new IntentFilter();
    protected LocalBroadcastManager broadcastManager;
    protected Fragment detailFragment;
    protected EKeyDetailListener detailListener;
    protected UUID lockId;
    protected String permissionId;
    protected String permissionUserId;

    protected StatusReceiverActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fetched before super.onCreate, so the field is already set while the superclass's
        // onCreate runs.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        super.onCreate(savedInstanceState);

        // The eKey being shown, as the opening screen put it in the intent.
        lockId = (UUID) getIntent().getSerializableExtra("com.nortafen.kevo.lock_id_key");
        // Each of these is null if the launching intent did not carry that extra, and the delete
        // request sends them on exactly as read.
        permissionId = getIntent().getStringExtra("com.nortafen.kevo.permission_id_key");
        permissionUserId = getIntent().getStringExtra("com.nortafen.kevo.permission_user_id_key");

        // Needs a theme that supplies a support action bar, because getSupportActionBar() returns
        // null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        statusFilter.addAction("com.nortafen.kevo.LOCK_STATUS_CHANGE_SUCCESS_BROADCAST");
        statusFilter.addAction("com.nortafen.kevo.LOCK_STATUS_CHANGE_FAIL_BROADCAST");
        statusFilter.addAction(LockRenameRequest.RESPONSE_NAME);
        statusFilter.addAction(LockRenameRequest.REQUEST_NAME);

        // Must run here, because onDestroy unregisters statusReceiver unconditionally.
        confirmDelete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(statusReceiver);
    }

    private void confirmDelete() {
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                handleIntent(context, intent);
            }
        };

        // The receiver is registered with the filter this method returns. Subclasses override
        // createIntentFilter() to listen for more actions.
        IntentFilter statusFilter = createIntentFilter();
        broadcastManager.registerReceiver(statusReceiver, statusFilter);
    }


    /**
     * An overriding subclass should keep these two actions, since handleIntent's base branches
     * only ever see broadcasts that the returned filter admits.
     */
    protected IntentFilter createIntentFilter() {
        IntentFilter statusFilter = new IntentFilter();
        statusFilter.addAction("com.nortafen.kevo.LOCK_STATUS_CHANGE_SUCCESS_BROADCAST");
        statusFilter.addAction("com.nortafen.kevo.LOCK_STATUS_CHANGE_FAIL_BROADCAST");
        return statusFilter;
    }

    /**
     * The eKey menu's delete revokes the eKey shown (PUT Locks/{l}/Permissions/{p} with status
     * Revoked); the result comes back as the lock status broadcast handled below.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            Intent intent = new Intent(this, NetworkService.class);
            intent.setAction("com.nortafen.kevo.LOCK_STATUS_CHANGE_ACTION");
            intent.putExtra("com.nortafen.kevo.LOCK_PERMISSION_ID_KEY", permissionId);
            intent.putExtra("com.nortafen.kevo.LOCK_ID_KEY", lockId);
            intent.putExtra("com.nortafen.kevo.LOCK_STATUS_KEY", "Revoked");
            startService(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true once it has acted on the action; false tells an overriding subclass that the
     * broadcast is still its own to handle.
     */
    protected boolean handleIntent(Context context, Intent statusIntent) {
        String intentStatus = statusIntent.getAction();
        Checks.checkNotNull(intentStatus);
        if (Objects.equals(intentStatus, "com.nortafen.kevo.LOCK_STATUS_CHANGE_SUCCESS_BROADCAST")) {
            // On success the progress dialog is left as it is and control passes to
            // KevoApplication.startApp with the receiver's context.
            KevoApplication.startApp(context);
            return true;
        } else if (Objects.equals(intentStatus, "com.nortafen.kevo.LOCK_STATUS_CHANGE_FAIL_BROADCAST")) {
            // Failure leaves the user on this screen: a short toast, then the progress dialog
            // managed by the base class is dismissed.
            Toast.makeText(context, "Failed to delete key.", Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            return true;
        } else {
            return false;
        }
    }
}
