/*
 * Fragment without a view that asks the user whether they like the app and reports the answer to
 * the server. While resumed, it listens for local LOCK_EVENT broadcasts and asks RatingPrompt
 * whether a prompt is due. When onPromptRequested is called, it shows a three-button dialog. The
 * button code then comes back through onAlertButtonClick, which passes it to the presenter and
 * submits a UserRequest for the signed-in user. FragmentAttacher moves one fragment instance into
 * whichever eligible activity is resumed and takes it out again on pause.
 */
package com.nortafen.kevo.injection;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.erahomesecurity.touchkey.R;
import com.google.gson.Gson;
import com.nortafen.kevo.activities.RatingPrompt;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.lockstate.AppPreferences;
import com.nortafen.kevo.splash.SplashActivity;
import com.nortafen.presentation.dialogs.AlertDialogFragment;
import com.nortafen.presentation.dialog.IconDialogBuilder;
import com.nortafen.support.apiandroidclient.SocketConnector;
import com.nortafen.support.apiandroidclient.account.Account;
import com.nortafen.support.apiandroidclient.request.UserRequest;

/**
 * A fragment that shows a dialog to make the user rate our app.
 */
public class RateAppFragment extends Fragment implements RatingPrompt.PromptListener,
        AlertDialogFragment.AlertDialogListener {
    /**
     * Created in onCreate. The broadcast receiver and the dialog callbacks rely on onCreate having
     * run first.
     */
    private RatingPrompt presenter;
    private DialogFragment loveDialog;
    /**
     * Stays null if no account was signed in when the fragment was created. Feedback requests are
     * then built with a null user id.
     */
    private String userId;
    private Gson gson;
    /**
     * Forwards lock events to the presenter.
     */
    private final BroadcastReceiver lockEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.promptIfDue(RateAppFragment.this);
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppPreferences preferences = new AppPreferences(getContext());
        presenter = new RatingPrompt(preferences);
        gson = new Gson();
        // With no account, onCreate returns early, but the presenter and Gson are already set, so
        // the rest of the fragment still works.
        Account account = AccountSession.getAccount(getContext());
        if (account == null)
            return;
        userId = account.getUserId();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.setListener(this);
        Context context = getContext();
        if (context != null) {
            // Registered here and unregistered in onPause, so lock events trigger prompts only
            // while the fragment is resumed, and each resume adds exactly one registration.
            LocalBroadcastManager.getInstance(context).registerReceiver(lockEventReceiver,
                    new IntentFilter("com.nortafen.kevo.LOCK_EVENT"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.clearListener();
        // dismissAllowingStateLoss avoids an IllegalStateException when the host's state has
        // already been saved. The null check covers pauses before any prompt was shown.
        if (loveDialog != null) {
            loveDialog.dismissAllowingStateLoss();
        }

        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(lockEventReceiver);
        }
    }

    @Override
    public void onPromptRequested() {
        FragmentActivity activity = getActivity();
        // The fragment may no longer be attached when this callback runs. In that case nothing is
        // shown.
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm != null) {
            loveDialog = new IconDialogBuilder()
                    .setPositiveText(getString(R.string.yes))
                    .setNegativeText(getString(R.string.no))
                    .setNeutralText(getString(R.string.love_kevo_remind_me_later_button_text))
                    .setTitle(getString(R.string.love_app_dialog_title, getString(R.string.app_name)))
                    .createFragment();
            loveDialog.setTargetFragment(this, 0);
            // The tag identifies the dialog in the activity's fragment manager, and the target
            // fragment gives the dialog a reference back to this fragment.
            loveDialog.show(fm, "LOVE_KEVO_DIALOG_TAG");
        }
    }

    @Override
    public void onPromptDismissed() {
        // Opens the store listing through an ACTION_VIEW intent with a market URI. startActivity
        // throws ActivityNotFoundException if no installed app handles that URI.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.example.app"));
        startActivity(intent);
    }

    @Override
    public void onAlertButtonClick(int which, String tag, Bundle payload) {
        // The presenter is told first and the server second, and both get the raw button code. For
        // example, which = 0 is passed to the presenter and sent as "remind".
        presenter.onPromptResult(which);
        sendRatingFeedback(which);
    }

    private void sendRatingFeedback(int which) {
        String ratingAction = toRatingAction(which);

        // The user id goes into both the payload and the request itself. The action is an empty
        // string for button codes that toRatingAction does not map.
        UserRequest.UserPayload payload = new UserRequest.UserPayload(userId, "app_review", "rate_kevo", ratingAction);
        UserRequest request = new UserRequest(userId, gson, payload);
        SocketConnector.submitRequest(getContext(), request);
    }

    /**
     * Maps the dialog button code to the action name sent to the server: -1 (No) gives "no", 0
     * (Later) gives "remind", 1 (Yes, the store page) gives "app_store", and anything else gives an
     * empty string.
     */
    private String toRatingAction(int which) {
        String ratingAction;
        switch (which) {
            case -1:
                ratingAction = "no"; break;
            case 0:
                ratingAction = "remind"; break;
            case 1:
                ratingAction = "app_store"; break;
            default:
                ratingAction = ""; break;
        }
        return ratingAction;
    }

    /**
     * Adds the fragment to each resumed activity and takes it off again when that activity pauses.
     */
    static class FragmentAttacher implements Application.ActivityLifecycleCallbacks {
        /**
         * One fragment instance is shared by every activity. An activity is paused before the next
         * one resumes, so the fragment is removed before it is added again elsewhere.
         */
        private final RateAppFragment fragment;

        FragmentAttacher(RateAppFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // commitAllowingStateLoss lets the add go through even if the activity's state has
            // been saved. The cast requires every eligible activity to be a FragmentActivity, or a
            // ClassCastException is thrown.
            if (shouldAttachFragment(activity)) {
                ((FragmentActivity) activity)
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .add(fragment, null)
                        .commitAllowingStateLoss();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Uses the same eligibility test as onActivityResumed, so only activities that
            // received the fragment try to remove it.
            if (shouldAttachFragment(activity)) {
                ((FragmentActivity) activity)
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        private boolean shouldAttachFragment(Activity activity) {
            // The splash screen is excluded by type, and the other two by simple name, so any
            // class with either simple name is skipped, whatever its package.
            return !(activity instanceof SplashActivity)
                    && !activity.getClass().getSimpleName().equals("RequestStoragePermissionActivity")
                    && !activity.getClass().getSimpleName().equals("DisplayLeakActivity");
        }
    }
}
