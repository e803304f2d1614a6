package com.nortafen.kevo.sendekey.ekeytype;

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
import com.nortafen.kevo.sendekey.schedule.ScheduleEkeyFragment;

/**
 * Wizard page that sets the key type: one button per type. Choosing a type stores it in the
 * Ekey and reports success; for "TimeLimited" (which starts all day, every day) the host then
 * inserts the schedule page.
 */
public class EkeyTypeFragment extends EkeyFragment {

    /**
     * The types the review page describes, in the order the buttons are shown.
     */
    static final String[] TYPES = { "Admin", "Guest", "TimeLimited", "Free" };

    /**
     * LABELS[i] is the label for TYPES[i]. Both arrays must have the same length, or building the
     * view throws.
     */
    static final int[] LABELS = { R.string.ekey_type_admin, R.string.ekey_type_anytime,
            R.string.ekey_type_scheduled, R.string.ekey_type_guest };

    private Ekey ekey;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Ekey is taken on attach, before any button can be clicked.
        ekey = provider.getEkey();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < TYPES.length; i++) {
            // A final copy, captured by the click lambda of each button.
            final String type = TYPES[i];
            Button typeButton = new Button(context);
            typeButton.setText(LABELS[i]);
            typeButton.setOnClickListener(v -> selectType(type));
            rootView.addView(typeButton, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return rootView;
    }

    private void selectType(String type) {
        if ("TimeLimited".equals(type)) {
            // The schedule is set before the type, so the change published by setRecipient already
            // carries a schedule.
            ScheduleEkeyFragment.setAllDaySchedule(ekey);
        }
        ekey.setRecipient(type);
        // No result bundle; the chosen type travels in the shared Ekey.
        reportSuccess(null);
    }
}
