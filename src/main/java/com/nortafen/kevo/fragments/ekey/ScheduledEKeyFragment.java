/*
 * Shows a scheduled eKey's weekly time window in a time range view below the shared detail rows.
 * bindDetails turns the permission into a bundle holding the start and end hour and minute plus
 * the available days. It loads these into the collapsed view and selects either the all-day mode
 * or the specific-time mode.
 */
package com.nortafen.kevo.fragments.ekey;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.lockstate.ScheduleFormatter;
import com.nortafen.kevo.view.EKeyTimeRangeView;
import com.nortafen.sdk.support.lockdata.LockPermission;

public abstract class ScheduledEKeyFragment extends EKeyDetailFragment {

    protected EKeyTimeRangeView timeRange;

    public ScheduledEKeyFragment(boolean editable) {
        super("Scheduled eKey", editable);
    }

    /**
     * Inflates the scheduled eKey layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setElevation(0);
            }
        }

        final View v = super.createContentView(inflater, container, R.layout.fragment_ekey_schedule);
        return v;
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);

        timeRange = (EKeyTimeRangeView) rootView.findViewById(R.id.ekey_time_range);
    }

    @Override
    public void bindDetails(LockPermission details) {
        super.bindDetails(details);

        // A key missing from the bundle reads as 0 for the int values and null for the days
        // string.
        final Bundle bundle = ScheduleFormatter.toBundle(details);
        int startMinute = bundle.getInt("com.nortafen.kevo.starttimeminutekey");
        int startHour = bundle.getInt("com.nortafen.kevo.starttimehourkey");
        int endMinute = bundle.getInt("com.nortafen.kevo.endtimeminutekey");
        int endHour = bundle.getInt("com.nortafen.kevo.endtimehourkey");

        String availableDays = bundle.getString("com.nortafen.kevo.avaliabledays");

        // Collapsing first means every rebind starts with the body closed, including the Cancel
        // path in the editing subclass.
        timeRange.collapseBody();
        timeRange.setTimes(startHour, startMinute, endHour, endMinute);
        timeRange.setDaysAvailable(availableDays);

        // The formatter decides the mode from the four time values; the editing subclass saves all
        // day as 0:00 to 23:59.
        boolean isAllDay = ScheduleFormatter.matchesAllDay(startHour, startMinute, endHour, endMinute);
        if (isAllDay) {
            timeRange.selectAllDay();
        } else {
            timeRange.selectSpecifyTime();
        }
    }
}
