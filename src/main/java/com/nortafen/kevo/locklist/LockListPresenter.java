/*
 * Drives the lock list screen: it loads items from a LockListRepository, keeps the last loaded
 * list, and tells a LockListView what to show. attach must run before refresh or detach, because
 * it stores the view and opens the selection, pull-to-refresh and broadcast streams that later
 * calls use; detach disposes the subscriptions and drops the view. Each load replaces the previous
 * one, and each of its outcomes (list, empty state or error with a possible toast) ends the
 * refreshing spinner. A tap either offers a pending eKey for acceptance or routes to lock or eKey
 * detail, depending on access and schedule.
 */
package com.nortafen.kevo.locklist;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.broadcast.SharedInstance;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockRepository2;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LockListPresenter {

    private LockListView view;

    private final LockListRepository repository;
    private final Observable<Intent> statusEvents;
    private final LockRepository2 lockManager;
    private final LockModelRecord permissionSync;
    /**
     * Commands passed to permissionSync.send on every attach.
     */
    private final Command[] permissions;

    /**
     * Last successfully loaded items; selection indices are resolved against this list, and an
     * empty result or an error leaves it unchanged.
     */
    private List<LockListItem> locks;
    private Disposable statusSubscription;
    /**
     * Subscription to the throttled status broadcast stream opened in attach.
     */
    private Disposable refreshTimer;
    private Disposable ekeyCheckSubscription;
    private Disposable statusChangeSubscription;
    private Disposable selectionSubscription;
    private Disposable refreshRequestSubscription;

    LockListPresenter( LockListRepository repository,
                       Observable<Intent> statusEvents,
                       LockRepository2 lockManager,
                       LockModelRecord permissionSync,
                       Command[] permissions) {

        this.repository = repository;
        this.statusEvents = statusEvents;
        this.lockManager = lockManager;
        this.permissionSync = permissionSync;
        this.permissions = permissions;
    }

    @SuppressLint( "CheckResult" )
    public void attach(LockListView view) {
        this.view = view;

        selectionSubscription = this.view.lockSelections().subscribe(
                (Consumer<Integer>) index -> selectLockAt( index )
        );

        refreshRequestSubscription = this.view.refreshRequests().subscribe(
                (Consumer<SharedInstance>) request -> onRefreshRequested( request )
        );

        // throttleFirst passes the first broadcast and drops the rest for 2 seconds, so broadcasts
        // at 0s, 0.5s and 1.9s cause one handler call, while one at 2.1s starts a new window;
        // results move to the main thread because the handlers touch views.
        refreshTimer = statusEvents.throttleFirst( 2, TimeUnit.SECONDS )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(
                        (Consumer<Intent>) intent -> onStatusBroadcast( intent )
                );

        // Sent after the streams are open, on every attach, so once each time the fragment starts.
        permissionSync.send( permissions );
    }

    private void selectLockAt( Integer index ) {
        // An index refers to the last loaded list; a tap before any load, or an index past its end
        // (for example 5 when 3 locks are loaded), is ignored.
        if ( locks == null || index >= locks.size() ) return;

        handleLockSelection( locks.get( index ) );
    }

    private void onRefreshRequested( SharedInstance request ) {
        loadLocks();
    }

    private void onStatusBroadcast( Intent intent ) {

        String lockStatusUpdate = "com.nortafen.LOCK_STATUS_REMOTE_UPDATE";
        String action = intent.getAction();

        // Remote status updates only redraw rows; any other broadcast delivered by the stream
        // dismisses the host warning and reloads the list.
        if ( action != null && action.equals( lockStatusUpdate ) ) {
            view.refreshList();
        } else {
            view.notifyNavigated();

            loadLocks();
        }
    }

    void detach() {
        // statusSubscription is null until loadLocks has run since attach.
        refreshTimer.dispose();
        selectionSubscription.dispose();
        refreshRequestSubscription.dispose();
        if ( statusSubscription != null ) {
            statusSubscription.dispose();
        }

        if ( ekeyCheckSubscription != null ) {
            ekeyCheckSubscription.dispose();
        }

        if ( statusChangeSubscription != null ) {
            statusChangeSubscription.dispose();
        }

        // The spinner is cleared before the view is dropped, because any in-flight load was just
        // disposed and will never clear it itself.
        view.setRefreshing( false );
        view = null;
    }

    void refresh() {
        loadLocks();
    }

    private void handleLockSelection( LockListItem selected ) {
        // Pending offers go to the accept dialog; every other item opens a detail screen.
        if ( selected.isPendingAcceptance() ) {
            showEKeyOffer( selected );
        } else {
            openSelectedLock( selected );
        }
    }

    private void openSelectedLock( final LockListItem selected ) {
        UUID lockId = selected.getLockId();
        Lock2 lock = lockManager.findLockById( lockId );

        // An item can refer to a lock the lock manager does not return; the tap then only logs a
        // warning.
        if ( lock == null ) {
            Logger.warn( "User has selected a lock that does not exist" );
            return;
        }

        String permissionId = selected.getPermissionId();
        final Boolean upgradeStatus = selected.getUpgradeStatus();

        // Routing: full access opens lock detail directly; a lock with a schedule shows a warning
        // and asks the repository about an eKey upgrade; anything else opens eKey detail.
        if ( selected.hasFullAccess() ) {
            view.openLockDetail( upgradeStatus, permissionId, lockId );
        } else if ( lock.hasSchedule() ) {
            view.showWarningDialog( R.string.check_ekey_schedule );

            // The warning shown above is dismissed once either detail screen is opened, since both
            // fragment methods call notifyNavigated.
            ekeyCheckSubscription = repository.checkEKeyUpgrade( lockId, permissionId )
                    .subscribe( ( Consumer<Boolean> ) hasEKey -> onEKeyCheckResult(
                            upgradeStatus, permissionId, lockId, selected, hasEKey ) );

        } else {
            view.openEKeyDetail( selected.getPermissionUserId(), permissionId, lockId );
        }
    }

    private void onEKeyCheckResult(Boolean upgradeStatus, String permissionId, UUID lockId,
                                   LockListItem selected, Boolean hasEKey) {
        if ( hasEKey ) {
            view.openLockDetail( upgradeStatus, permissionId, lockId );
        } else {
            view.openEKeyDetail( selected.getPermissionUserId(), selected.getPermissionId(), lockId );
        }
    }

    private void showEKeyOffer( LockListItem selected ) {
        UUID lockId = selected.getLockId();
        String permissionId = selected.getPermissionId();
        String message = selected.getMessage();
        String lockName = selected.getLockName();
        // First and last name are joined by one space; a null part appears as "null" under Java
        // string concatenation.
        String sender = selected.getSenderFirstName() + " " + selected.getSenderLastName();

        view.showAcceptEKeyDialog( lockId, permissionId, message, lockName, sender );

        // Only one status watch is kept: a new offer disposes the previous one before subscribing
        // again.
        if ( statusChangeSubscription != null ) {
            statusChangeSubscription.dispose();
        }
        statusChangeSubscription = repository.watchStatusChanges()
                .subscribe( ( Consumer<SharedInstance> ) status -> onStatusChanged( status ) );
    }

    private void onStatusChanged( SharedInstance status ) {
        // Each status signal dismisses the host warning and reloads the list.
        view.notifyNavigated();
        loadLocks();
    }

    private void loadLocks() {
        // Reached from refresh, pull-to-refresh, status broadcasts and status changes; the view
        // must be attached because it is used immediately.
        view.setRefreshing( true );

        if ( statusSubscription != null && !statusSubscription.isDisposed() ) {
            // Dispose the previous load before starting a new one.
            statusSubscription.dispose();
        }

        // watchLocks is a Maybe, so exactly one callback runs per load: a value goes to
        // onLocksLoaded, an error to onLoadError, and completion without a value to onEmptyResult.
        statusSubscription = repository.watchLocks().
                subscribe( ( snapshot ) -> onLocksLoaded( snapshot ),
                        error -> onLoadError( error ),
                        () -> onEmptyResult());
    }

    private void onLoadError( Throwable error ) {
        Logger.error( error );
        handleLoadFailure();
    }

    /**
     * The spinner is cleared on this path too.
     */
    private void onEmptyResult() {
        // locks is not cleared here, so taps still map to the previously loaded items.
        view.showEmptyState();
        view.setRefreshing( false );
    }

    private void handleLoadFailure() {
        // Example: if a first load fails with nothing loaded, the empty state is shown and the
        // toast follows; if locks loaded earlier, the old list stays on screen and no toast
        // appears unless the empty view was already visible.
        if ( isEmpty() ) {
            view.showEmptyState();
        }

        if ( view.isEmptyListShown() ) {
            view.showToast( R.string.unable_to_load_locks_try_again );
        }

        view.setRefreshing( false );
    }

    private void onLocksLoaded(LockListSnapshot snapshot) {
        // The presenter and the adapter are handed the same list object.
        locks = snapshot.getItems();

        if ( isEmpty() ) {
            view.showEmptyState();
        } else {
            view.showLocks( locks );
        }

        view.setRefreshing( false );
    }

    private boolean hasNoLocks() {
        // Null means nothing has loaded since construction; size 0 means a load returned no items.
        return locks == null || locks.size() == 0;
    }

    private boolean isEmpty() {
        return hasNoLocks();
    }

    /**
     * Data source for the presenter: lock loads, eKey upgrade checks for locks with a schedule,
     * and status-change signals that trigger reloads.
     */
    interface LockListRepository {

        io.reactivex.Maybe<LockListSnapshot> watchLocks();

        Observable<Boolean> checkEKeyUpgrade( UUID lockId, String permissionId );

        Observable<SharedInstance> watchStatusChanges();
    }

    /**
     * Contract LockListFragment implements: the two Observable methods carry user input,
     * isEmptyListShown is the one query, and the rest are commands the presenter issues.
     */
    interface LockListView {

        void showEmptyState();

        void openLockDetail( Boolean status, String permissionId, UUID lockId );

        void openEKeyDetail( String permissionUuid, String ekUuid, UUID lockUuid );

        void showLocks( List<LockListItem> locks );

        void showAcceptEKeyDialog( UUID lockId, String permissionId, String message, String lockName, String sender );

        void setRefreshing( boolean refresh );

        void notifyNavigated();

        Observable<Integer> lockSelections();

        boolean isEmptyListShown();

        void refreshList();

        Observable<SharedInstance> refreshRequests();

        void showWarningDialog(int messageResource);

        void showToast(int messageResource);
    }

}
