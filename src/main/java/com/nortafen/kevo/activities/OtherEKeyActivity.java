/*
 * Shows an eKey the current user has given someone else, built like the own-key screen but with
 * editing fragments. The permission type loaded through PermissionRecord selects the fragment, and
 * Guest and Admin share one. The broadcast filter adds the plain and time-limited permission
 * request actions. Their responses refresh the fragment with the permission read from
 * LockRepository, while their failures show a toast and refresh as well. All other broadcasts go
 * to the parent.
 */
package com.nortafen.kevo.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.fragments.ekey.AnytimeEKeyAccessFragment;
import com.nortafen.kevo.fragments.ekey.EditScheduledEKeyFragment;
import com.nortafen.kevo.fragments.ekey.SentGuestEKeyFragment;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.sdk.support.lockdata.LockPermission;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.sdk.support.cache.PermissionRecord;
import com.nortafen.support.apiandroidclient.request.LockPermissionRequest;
import com.nortafen.support.apiandroidclient.request.LockTimeLimitedPermissionRequest;

public class OtherEKeyActivity extends StatusReceiverActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myekey);

        showPermissionFragment();
    }

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter filter = super.createIntentFilter();
        // Both the plain and the time-limited permission requests are listened for, each with its
        // response and failure action.
        filter.addAction(LockPermissionRequest.RESPONSE_NAME);
        filter.addAction(LockPermissionRequest.REQUEST_NAME);
        filter.addAction(LockTimeLimitedPermissionRequest.RESPONSE_NAME2);
        filter.addAction(LockTimeLimitedPermissionRequest.REQUEST_NAME2);
        return filter;
    }

    @Override
    protected boolean handleIntent(Context context, Intent intent) {
        // Unlike the own-key screen, this class checks its own actions before falling back to the
        // parent, and reports them as handled.
        String action = intent.getAction();
        boolean handledAction = true;

        if (action.equals(LockPermissionRequest.RESPONSE_NAME)) {
            refreshPermissionState();
        }
        else if (action.equals(LockTimeLimitedPermissionRequest.RESPONSE_NAME2)) {
            refreshPermissionState();
        }
        else if (action.equals(LockPermissionRequest.REQUEST_NAME) ||
                action.equals(LockTimeLimitedPermissionRequest.REQUEST_NAME2)) {
            // Either failure action shows the same toast, then reloads so the fragment drops
            // unsaved edits and shows the stored permission.
            Toast.makeText(context, "Failed to save changes.", Toast.LENGTH_SHORT).show();
            refreshPermissionState();
        } else {
            // Only actions not matched above reach the parent, and its answer becomes the result.
            handledAction = super.handleIntent(context, intent);
        }

        return handledAction;
    }

    private void showPermissionFragment() {
        LockPermission perm = PermissionRecord.loadPermission(this, permissionId, new AndroidApiAuthProvider());
        String type = perm.getType();

        Bundle b = new Bundle();
        b.putSerializable("com.nortafen.kevo.lock_id_key", lockId);
        b.putString("com.nortafen.kevo.permission_id_key", permissionId);
        b.putString("com.nortafen.kevo.permission_user_id_key", permissionUserId);

        // Guest and Admin permissions share the anytime-access fragment; unknown types return
        // early without showing a fragment.
        switch (type) {
            case "TimeLimited":
                detailFragment = new EditScheduledEKeyFragment();
                detailListener = (EditScheduledEKeyFragment)detailFragment;
                break;
            case "Free":
                detailFragment = new SentGuestEKeyFragment();
                detailListener = (SentGuestEKeyFragment)detailFragment;
                break;
            case "Guest":
            case "Admin":
                detailFragment = new AnytimeEKeyAccessFragment();
                detailListener = (AnytimeEKeyAccessFragment)detailFragment;
                break;

            default:
                return;
        }

        // The arguments carry the ids the fragment uses to find its own lock and permission.
        detailFragment.setArguments(b);
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, detailFragment).commit();
    }

    private void refreshPermissionState() {
        LockPermission perm = buildPermissionState();
        // Depends on showPermissionFragment having set detailListener for a recognised permission
        // type.
        detailListener.onDetailsReceived(perm);
    }

    private LockPermission buildPermissionState() {
        // The refreshed permission is the entry for permissionUserId inside the lock found by
        // lockId in LockRepository, not a PermissionRecord reload.
        LockRepository repo = LockRepository.getInstance(this, new AndroidApiAuthProvider());
        return repo.findLockById(lockId).findUser(permissionUserId);
    }
}
