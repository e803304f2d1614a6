/*
 * Shows a guest eKey with a countdown of whole hours and minutes until it expires, on top of the
 * base detail rows. bindViews removes the action bar's elevation and finds the countdown views.
 * bindDetails works out the time left from the valid-until value. When fewer than five hours
 * remain, it recolors the action bar, status bar and countdown area with coral tones. Subclasses
 * choose only whether the screen is editable.
 */
package com.nortafen.kevo.fragments.ekey;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.sdk.support.lockdata.LockPermission;
import com.nortafen.support.util.DateUtils;

import java.util.Date;

public abstract class GuestEKeyFragment extends EKeyDetailFragment {
    private TextView hoursRemaining;
    private TextView minutesRemaining;
    private View timeRemainingWrapper;

    public GuestEKeyFragment(boolean editable) {
        super("Guest eKey", editable);
    }

    /**
     * Inflates the guest eKey layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        final View v = createContentView(inflater, container, R.layout.fragment_ekey_my_guest);
        return v;
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null) {
                // Zero elevation removes the action bar's shadow on this screen.
                supportActionBar.setElevation(0);
            }
        }

        hoursRemaining = (TextView)rootView.findViewById(R.id.ekey_hours_remaining);
        minutesRemaining = (TextView)rootView.findViewById(R.id.ekey_minutes_remaining);
        timeRemainingWrapper = rootView.findViewById(R.id.ekey_time_remaining_wrapper);
    }

    /**
     * Like the base class, this skips null details, which a removed permission gives.
     */
    @Override
    public void onDetailsReceived(LockPermission details) {
        if (details != null) {
            bindDetails(details);
        }
    }

    @Override
    public void bindDetails(LockPermission details) {
        super.bindDetails(details);

        Date today = new Date();
        Date validTo = DateUtils.parseDate(details.getValidTo());
        if (validTo != null) {
            // Integer division truncates toward zero: 2 h 59 min 59 s left is 10799 s, giving 2
            // hours and 59 minutes. After expiry the difference is negative, so the counts show
            // zero or negative values.
            long totalSecondsLeft = (validTo.getTime() - today.getTime()) / 1000;
            long secondsPerHour = 3600;
            long secondsPerMinute = 60;

            long hoursLeft = totalSecondsLeft / secondsPerHour;

            long remainingSeconds = totalSecondsLeft % secondsPerHour;
            long minutesLeft = remainingSeconds / secondsPerMinute;

            hoursRemaining.setText(String.valueOf(hoursLeft));
            minutesRemaining.setText(String.valueOf(minutesLeft));

            AppCompatActivity activity = (AppCompatActivity) getActivity();
            // Any value under five hours, including an expired key, switches to the warning
            // colors; at five hours or more nothing is set, so earlier colors stay.
            if (hoursLeft < 5 && activity != null) {
                int backgroundColor = getResources().getColor(R.color.UniKey_ApplePie_LightCoral);
                int statusBarColor = getResources().getColor(R.color.UniKey_ApplePie_DarkCoral);

                ActionBar supportActionBar = activity.getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor));

                    Window window = activity.getWindow();
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take
                    // effect; the countdown area is recolored only on this path.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(statusBarColor);
                    timeRemainingWrapper.setBackgroundColor(backgroundColor);
                }
            }
        }
    }
}
