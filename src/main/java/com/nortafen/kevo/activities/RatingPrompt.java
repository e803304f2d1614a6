package com.nortafen.kevo.activities;

import android.text.format.DateUtils;

import com.nortafen.kevo.lockstate.AppPreferences;

/**
 * Shows the rating prompt only when getLockCount() is above 4, the dialog is enabled, and the
 * stored next-prompt time has passed.
 */
public class RatingPrompt {
    private static final String TAG = "e";
    private final AppPreferences preferences;
    private PromptListener listener;

    /**
     * A listener that is used to update an interface in response to events that occur while showing a prompt.
     */
    public interface PromptListener {
        public void onPromptRequested();
        public void onPromptDismissed();
    }

    public RatingPrompt(AppPreferences preferences) {
        this.preferences = preferences;
    }

    public void setListener(final PromptListener listener) {
        this.listener = listener;

        // Setting a listener at once requests the prompt if one is due.
        promptIfDue(listener);
    }

    public void promptIfDue(PromptListener listener) {
        if (isPromptDue()) {
            listener.onPromptRequested();
        }
    }

    /**
     * Act on a Yes/No/Later response from the application rating prompt.
     *
     * @param whichButton -1 -> positively rate the app, 0 -> defer the request, 1 -> permanently dismiss the app rate request.
     */
    public void onPromptResult(int whichButton) {
        switch (whichButton) {
            case -1:
                preferences.disableRateAppDialog();
                break;

            case 0:
                // Later: 5 × 86,400,000 ms = 432,000,000 ms, so the prompt is not due again for
                // five days.
                long remindWhen = System.currentTimeMillis() + 5 * DateUtils.DAY_IN_MILLIS;
                preferences.setNextPromptTime(remindWhen);
                break;

            case 1:
                preferences.disableRateAppDialog();
                // Only the dismiss answer calls back the listener.
                listener.onPromptDismissed();
                break;
        }
    }

    /**
     * Determine whether the appropriate conditions have been met to warrant showing the rating prompt.
     *
     * @return true if it should display the prompt, and false if not.
     */
    private boolean isPromptDue() {
        // The comparison is strict, so the current time must be past the stored time, not equal to
        // it.
        return preferences.getLockCount() > 4
            && preferences.isRateAppDialogEnabled()
            && System.currentTimeMillis() > preferences.getNextPromptTime();
    }

    public void clearListener() {
        this.listener = null;
    }
}
