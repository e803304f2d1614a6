package com.nortafen.kevo.sendekey.schedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.sendekey.EkeyFragment;
import com.nortafen.kevo.sendekey.model.Ekey;
import com.nortafen.kevo.view.EKeyTimeRangeView;

import java.util.Locale;

/**
 * Wizard page for TimeLimited keys: the days and the time range, stored in the Ekey as the start
 * and end cron schedules when the user continues.
 */
public class ScheduleEkeyFragment extends EkeyFragment {

    /**
     * Every day, Sunday (0) to Saturday (6): the days a new TimeLimited key starts with.
     */
    static final String ALL_DAYS = "0|1|2|3|4|5|6";

    private Ekey ekey;
    private EKeyTimeRangeView timeRange;

    /**
     * Gives a key all day, every day, the schedule this page starts from; the type page sets it
     * with the TimeLimited type, so the review page always has a schedule to describe.
     */
    public static void setAllDaySchedule(Ekey ekey) {
        // Locale.ENGLISH keeps the digits ASCII on any device. This produces "0 0 * *
        // 0|1|2|3|4|5|6 *" and "59 23 * * 0|1|2|3|4|5|6 *".
        ekey.setStartSchedule(String.format(Locale.ENGLISH, "%d %d * * %s *", 0, 0, ALL_DAYS));
        ekey.setEndSchedule(String.format(Locale.ENGLISH, "%d %d * * %s *", 59, 23, ALL_DAYS));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ekey = provider.getEkey();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);

        // Built in code with no attribute set.
        timeRange = new EKeyTimeRangeView(context, null);
        timeRange.expandBody();
        // The days are set before selectAllDay, so the page starts with every day and the full
        // time range.
        timeRange.setDaysAvailable(ALL_DAYS);
        timeRange.selectAllDay();
        rootView.addView(timeRange, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button continueButton = new Button(context);
        continueButton.setText(R.string.continue_text);
        continueButton.setOnClickListener(v -> {
            // Saving comes before reportSuccess, so the next page already finds the schedule in
            // the Ekey.
            saveSchedule();
            reportSuccess(null);
        });
        rootView.addView(continueButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rootView;
    }

    /**
     * Same form as a schedule edit: "[minute] [hour] * * [days] *" for start and end, all day
     * being 00:00 - 23:59.
     */
    private void saveSchedule() {
        int startMinute, startHour, endMinute, endHour;
        // All day overrides whatever times the pickers hold.
        if (timeRange.isAllDaySelected()) {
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

        // Both schedules share one days string. For example, 9:30 to 17:00 on "1|2|3|4|5" gives
        // "30 9 * * 1|2|3|4|5 *" and "0 17 * * 1|2|3|4|5 *".
        String daysAvailable = timeRange.getDaysAvailable();
        ekey.setStartSchedule(String.format(Locale.ENGLISH, "%d %d * * %s *", startMinute, startHour, daysAvailable));
        ekey.setEndSchedule(String.format(Locale.ENGLISH, "%d %d * * %s *", endMinute, endHour, daysAvailable));
    }
}
