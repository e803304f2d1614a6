/*
 * Presenter for the review page. attach subscribes to the Ekey's change stream to rebuild the
 * description text, and to the status source's string stream to turn each send outcome into view
 * calls. detach drops the view and disposes both subscriptions. sendEkey submits the request
 * through SocketConnector and puts the view into a waiting state that the next status undoes,
 * while buildDescription picks a localized sentence by recipient type.
 */
package com.nortafen.kevo.sendekey.result;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.lockstate.ScheduleFormatter;
import com.nortafen.kevo.network.SendEkeyRequest;
import com.nortafen.kevo.sendekey.model.Ekey;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.support.apiandroidclient.SocketConnector;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ReviewPresenter {
    interface ReviewView {
        // Supplied by the hosting fragment's context accessor
        Context getContext();
        void setSendEnabled(boolean enabled);
        void hideProgress();
        void showSuccess();
        void showFailure();
        void showAlreadySent();
        void showProgress();
        void showEkeyDetail(String description);
    }

    public interface SendStatusSource {
        Observable<String> statuses();
    }

    private SendStatusSource statusSource;
    private ReviewView view;
    /**
     * Both disposables are set only in attach, so detach must follow an attach.
     */
    private Disposable ekeyDisposable;
    private Disposable statusDisposable;

    ReviewPresenter(SendStatusSource statusSource) {
        this.statusSource = statusSource;
    }

    void attach(ReviewView view, Ekey ekey) {
        this.view = view;
        // Each emitted Ekey, not the one passed in, is described, so later edits by other pages
        // refresh the text.
        ekeyDisposable = ekey.getChanges()
                .subscribe(new Consumer<Ekey>() {
                    @Override
                    public void accept(Ekey ekey) throws Exception {
                        showDescription(ekey);
                    }

                    public void showDescription(Ekey ekey) {
                        // Resources come from the view's context on each emission, so this needs
                        // an attached view.
                        Resources res = view.getContext().getResources();
                        String description = buildDescription(res, ekey);
                        view.showEkeyDetail(description);
                    }
                });
        statusDisposable = statusSource.statuses()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        handleStatus(status);
                    }

                    public void handleStatus(String status) {
                        // Any status, even an unknown one, ends the waiting state by hiding
                        // progress and re-enabling send.
                        view.hideProgress();
                        view.setSendEnabled(true);
                        switch (status) {
                            case "success":
                                view.showSuccess();
                                break;
                            case "failure":
                                view.showFailure();
                                break;
                            case "already sent":
                                view.showAlreadySent();
                                break;
                            default:
                                // Unrecognized statuses show no result dialog; only
                                // Checks.logException is called.
                                Checks.logException();
                        }
                    }
                });
    }

    void detach() {
        view = null;
        ekeyDisposable.dispose();
        statusDisposable.dispose();
    }

    void sendEkey(Ekey ekey) {
        // The button is disabled and progress is shown after submitting, and both stay that way
        // until a status arrives.
        SocketConnector.submitRequest(view.getContext(), new SendEkeyRequest(ekey));
        view.setSendEnabled(false);
        view.showProgress();
    }

    String buildDescription(Resources res, Ekey ekey) {
        // A null Ekey or an empty recipient yields an empty description.
        if (ekey == null || TextUtils.isEmpty(ekey.getRecipient())) {
            return "";
        }
        String message;
        String sendTo = ekey.getSender();
        String lockName = ekey.getName();
        // Recipient strings map to message resources; each format gets the sender and then the
        // lock name, with days and a time range added for time-limited keys and a formatted time
        // for Free ones.
        switch (ekey.getRecipient()) {
            case "Admin":
                message = res.getString(R.string.send_admin_ekey, sendTo, lockName);
                break;
            case "Guest":
                message = res.getString(R.string.send_anytime_ekey, sendTo, lockName);
                break;
            case "TimeLimited":
                // The parsed schedule Bundle supplies the available days under its key, and
                // all-day schedules leave out the time range.
                Bundle schedule = ScheduleFormatter.parseSchedule(ekey.getStartSchedule(), ekey.getEndSchedule());
                String avaliableDays = schedule.getString("com.nortafen.kevo.avaliabledays");
                String days = ScheduleFormatter.describeDays(avaliableDays);
                if (ScheduleFormatter.isAllDay(schedule)) {
                    message = res.getString(R.string.send_all_day_scheduled_ekey, sendTo, lockName, days);
                } else {
                    String timeRange = ScheduleFormatter.describeTimeRange(schedule);
                    message = res.getString(R.string.send_time_limited_scheduled_ekey, sendTo, lockName, days, timeRange);
                }
                break;
            case "Free":
                // The expiry shown is the current instant, taken on a UTC calendar.
                Calendar expiresAt = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                String time = formatTime(expiresAt);
                message = res.getString(R.string.send_guest_ekey, sendTo, lockName, time);
                break;
            // Unknown recipient types get an empty description rather than an error.
            default:
                message = "";
        }
        return message;
    }

    String formatTime(Calendar time) {
        // US locale fixes the AM/PM text of the 12-hour pattern, e.g. a time of 14:05 formats as
        // 2:05 PM.
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
        return timeFormat.format(time.getTime());
    }
}
