/*
 * Shows an anytime eKey's details plus a row stating whether the key holder is an admin. For a key
 * held by someone other than the signed-in user, that row also gets a switch that changes the
 * role. The shared anytime layout is inflated through the base class, which binds the common rows
 * and any stored permission, and bindViews adds the admin row. Flipping the switch submits a
 * permission sync request with the new role and marks the row as acting.
 */
package com.nortafen.kevo.fragments.ekey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.network.SyncPermissionsRequest;
import com.nortafen.kevo.view.ConfigurableListItem;
import com.nortafen.sdk.support.lockdata.LockPermission;
import com.nortafen.support.apiandroidclient.SocketConnector;

import java.util.UUID;

public class AnytimeEKeyAccessFragment extends EKeyDetailFragment {

    protected ConfigurableListItem adminToggle;

    public AnytimeEKeyAccessFragment() {
        // Passes false as editable, so the base class shows the Sent To row and gives the lock
        // name no edit action.
        super("Anytime eKey", false);
    }

    /**
     * Inflates the anytime eKey layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        final View v = createContentView(inflater, container, R.layout.fragment_ekey_other_anytime);
        return v;
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);

        adminToggle = (ConfigurableListItem) rootView.findViewById(R.id.ekey_admin_toggle_view);
    }

    @Override
    public void onDetailsReceived(LockPermission details) {
        if (details != null) {
            bindDetails(details);
        }
    }

    @Override
    public void bindDetails(LockPermission details) {
        super.bindDetails(details);

        // Only the exact type "Admin" counts as admin; any other type gets the "Unable"
        // description and an unchecked switch.
        boolean isAdmin = details.getType().equals("Admin");
        String description = isAdmin ? "Able to send eKeys, manage eKeys, or see history for this lock." : "Unable to send eKeys, manage eKeys, or see history for this lock.";
        // The switch is attached only when the grantee differs from the signed-in user, so a user
        // never gets a switch for their own key.
        final boolean showAdminToggle = !isOwnedByCurrentUser(details);

        // used for callback
        final UUID lockUuid = details.getLockId();
        final String permissionKey = details.getId();

        adminToggle.setSecondaryText(description);
        if (showAdminToggle) {
            adminToggle.setActionSwitch(isAdmin, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                    String role = isChecked ? "Admin" : "Guest";
                    // Switching on sends the role "Admin" and switching off sends "Guest", for the
                    // lock and permission captured above.
                    SocketConnector.submitRequest(v.getContext(), new SyncPermissionsRequest(lockUuid, permissionKey, role));
                    // Reads the field at click time rather than a captured copy, so it is checked
                    // before the row is put into its acting state.
                    if (adminToggle != null) {
                        adminToggle.setActing(true);
                    }
                }
            });
        }
    }
}
