/*
 * Lets a scheduled eKey's time window be edited from the options menu. Edit expands the time range
 * view and swaps the menu to Save and Cancel. Save sends a changed schedule, and Cancel rebinds
 * the last details received. The editing and editAllowed flags decide which menu items show, so
 * each mode change ends with invalidateOptionsMenu. Every bindDetails call resets both flags and
 * keeps the details for Cancel to restore.
 */
package com.nortafen.kevo.fragments.ekey;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.network.SyncLockRequest;
import com.nortafen.sdk.support.lockdata.LockPermission;
import com.nortafen.support.apiandroidclient.SocketConnector;

import java.util.Locale;

public class EditScheduledEKeyFragment extends ScheduledEKeyFragment{
    private boolean editing = false;
    private boolean editAllowed = true;
    private LockPermission pendingDetails = null;

    public EditScheduledEKeyFragment() {
        // Built as not editable in the base sense, so Sent To is shown and the lock name has no
        // edit action.
        super(false);
    }

    private void setEditAllowed(boolean b) {
        editAllowed = b;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_ekey, menu);

        MenuItem delete = menu.findItem(R.id.action_delete);
        MenuItem edit = menu.findItem(R.id.action_edit);
        MenuItem save = menu.findItem(R.id.action_save);
        MenuItem cancel = menu.findItem(R.id.action_cancel);

        if (editing) {
            save.setVisible(true);
            cancel.setVisible(true);
            delete.setVisible(false);
            edit.setVisible(false);
        } else {
            save.setVisible(false);
            cancel.setVisible(false);
            delete.setVisible(true);

            if (editAllowed) {
                edit.setVisible(true);
            } else {
                edit.setVisible(false);
            }
        }
    }

    private void setEditMode(boolean enabled) {
        if (enabled) {
            timeRange.expandBody();
            editing = true;
        } else {
            timeRange.collapseBody();
            editing = false;
        }

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null) {
                // While editing, the up arrow is hidden, leaving Save and Cancel as the ways out
                // of edit mode.
                supportActionBar.setDisplayHomeAsUpEnabled(!enabled);
            }
            // Rebuilds the menu so onCreateOptionsMenu reads the new editing flag.
            activity.invalidateOptionsMenu();
            if (enabled) {
                activity.setTitle("Edit Scheduled eKey");
            } else {
                activity.setTitle(getTitle());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_edit:
                setEditMode(true);
                return true;
            case R.id.action_save:

                // The request is sent before leaving edit mode; Edit then stays hidden until the
                // next bindDetails sets editAllowed back to true.
                saveSchedule();
                setEditAllowed(false);
                setEditMode(false);
                return true;
            case R.id.action_cancel:
                setEditMode(false);

                // Puts the view back to the last bound details, dropping the user's changes; this
                // does nothing if no details have been bound yet.
                reloadDetails();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        // The options menu is requested here because bindViews runs during view creation for this
        // screen.
        setHasOptionsMenu(true);
    }

    @Override
    public void bindDetails(LockPermission details) {
        super.bindDetails(details);

        setEditAllowed(true);
        setEditMode(false);

        // Kept after binding so reloadDetails can reapply it; a reload rebinds and stores the same
        // object again.
        pendingDetails = details;
    }

    public void reloadDetails() {
        if (pendingDetails == null) {
            return;
        }
        bindDetails(pendingDetails);
    }

    private void saveSchedule() {
        // Nothing is sent when the view is missing or the user changed nothing in it.
        if (timeRange == null || !timeRange.hasUserChanged()) {
            return;
        }

        int startMinute, startHour, endMinute, endHour;
        boolean allDaySelected = timeRange.isAllDaySelected();
        if (allDaySelected) {

            // All day is sent as the full 00:00 - 23:59 range.
            startMinute = 0;
            startHour = 0;
            endMinute = 59;
            endHour = 23;
        } else {
            startMinute = timeRange.getStartMinute();
            startHour = timeRange.getStartHour();
            endMinute = timeRange.getEndMinute();
            endHour = timeRange.getEndHour();
        }

        String daysAvailable = timeRange.getDaysAvailable();

        // "[startMinute] [startHour] * * [daysAvailable] *"
        String start = String.format(Locale.ENGLISH, "%d %d * * %s *", startMinute, startHour, daysAvailable);
        // Start and end share the same days field. For 8:30 to 17:00, start is "30 8 * * D *" and
        // end is "0 17 * * D *", where D is the days string from the view.
        String end = String.format(Locale.ENGLISH, "%d %d * * %s *", endMinute, endHour, daysAvailable);

        Context context = timeRange.getContext();
        // Addressed by the lockId and permissionId read from the fragment arguments.
        SyncLockRequest schedule = new SyncLockRequest(lockId, permissionId, start, end);
        SocketConnector.submitRequest(context, schedule);
    }
}
