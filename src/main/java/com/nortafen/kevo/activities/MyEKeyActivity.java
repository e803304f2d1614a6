/*
 * Shows the current user's own eKey for a lock. The permission is loaded through PermissionRecord
 * using the inherited permissionId, and its type selects the detail fragment, which is placed in
 * the content view with the lock id, permission id and permission user id. The broadcast filter
 * adds the two lock-rename actions: either one reloads the permission and hands it to the fragment
 * through detailListener, and REQUEST_NAME also shows a failure toast.
 */
package com.nortafen.kevo.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ekey.AnytimeEKeyFragment;
import com.nortafen.kevo.fragments.ekey.MyGuestEKeyFragment;
import com.nortafen.kevo.fragments.ekey.ScheduledEKeyOwnFragment;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.sdk.support.lockdata.LockPermission;
import com.nortafen.sdk.support.cache.PermissionRecord;
import com.nortafen.support.apiandroidclient.request.LockRenameRequest;

public class MyEKeyActivity extends StatusReceiverActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

       setContentView(R.layout.activity_myekey);

       showPermissionFragment();
    }

    void showPermissionFragment() {
        LockPermission perm = PermissionRecord.loadPermission(this, permissionId, new AndroidApiAuthProvider());
        String type = perm.getType();

        Bundle b = new Bundle();
        b.putSerializable("com.nortafen.kevo.lock_id_key", lockId);
        b.putString("com.nortafen.kevo.permission_id_key", permissionId);
        b.putString("com.nortafen.kevo.permission_user_id_key", permissionUserId);

        // Each type maps to its own fragment; any other type returns early, so no fragment is
        // shown and detailFragment and detailListener are not set here.
        switch (type) {
            case "TimeLimited":
                detailFragment = new ScheduledEKeyOwnFragment();
                // The same object is kept as both fragment and listener, so refreshes reach the
                // fragment that is on screen.
                detailListener = (ScheduledEKeyOwnFragment)detailFragment;
                break;
            case "Free":
                detailFragment = new MyGuestEKeyFragment();
                detailListener = (MyGuestEKeyFragment)detailFragment;
                break;
            case "Guest":
                detailFragment = new AnytimeEKeyFragment();
                detailListener = (AnytimeEKeyFragment)detailFragment;
                break;

            default:
                return;
        }

        detailFragment.setArguments(b);
        // Uses the framework fragment manager, so detailFragment is a platform fragment, placed in
        // the root content container.
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, detailFragment).commit();
    }

    @Override
    protected IntentFilter createIntentFilter() {
        // Starting from the parent's filter keeps the parent's actions delivered alongside the
        // rename actions.
        IntentFilter filter = super.createIntentFilter();
        filter.addAction(LockRenameRequest.RESPONSE_NAME);
        filter.addAction(LockRenameRequest.REQUEST_NAME);
        return filter;
    }

    @Override
    protected boolean handleIntent(Context context, Intent intent) {
        // The parent gets the first chance at every broadcast; only actions it does not handle
        // reach the rename handling below.
        if (super.handleIntent(context, intent)) {
            return true;
        }

        String action = intent.getAction();

        if (action.equals(LockRenameRequest.RESPONSE_NAME)) {
            refreshPermissionState();
        }
        else if (action.equals(LockRenameRequest.REQUEST_NAME)) {
            // REQUEST_NAME is handled as a failed rename: a toast is shown, then the permission is
            // reloaded so the fragment shows the stored values.
            Toast.makeText(context, R.string.failed_rename_key_toast_message, Toast.LENGTH_SHORT).show();
            refreshPermissionState();
        }

        return false;
    }

    public void refreshPermissionState() {
        // Get a fresh permission object.
        LockPermission perm = PermissionRecord.loadPermission(this, permissionId, new AndroidApiAuthProvider());
        detailListener.onDetailsReceived(perm);
    }
}
