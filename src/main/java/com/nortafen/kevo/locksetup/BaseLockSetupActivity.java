package com.nortafen.kevo.locksetup;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import com.nortafen.kevo.activities.BaseActivity2;
import com.nortafen.kevo.fragments.ResultFragment;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.locksetup.lockmodelselect.HardwareSelection;
import com.nortafen.kevo.views.PagerNavigator;
import com.nortafen.sdk.common.sync.SyncListener;
import com.nortafen.sdk.support.lockdata.LockRepository2;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;

import javax.inject.Inject;

/**
 * Hosts the lock setup pages and ends the setup: when the enrolled lock is created it moves on
 * from the enrolling page, and on a failure it shows the matching dialog and closes. Subclasses
 * build the pages in onCreate, after super.onCreate has injected the fields.
 */
public abstract class BaseLockSetupActivity extends BaseActivity2
    implements NameLockForEnrollFragment.Host, BroadcastHandler.Listener {

  /**
   * Holds the hardware selection kept between setups; see prepareLockSelection.
   */
  @Inject SyncListener<HardwareSelection> syncListener;
  @Inject LockRepository2 lockRepository;
  @Inject SdkDataStore sdkDataStore;
  @Inject LocalBroadcastManager broadcastManager;
  @Inject BroadcastHandler broadcastHandler;
  @Inject SetupStateHolder setupStateHolder;
  @Inject IntentFilter intentFilter;
  @Inject LockModelRecord modelRecord;
  @Inject LockEnrollmentFailureDialogProvider dialogProvider;

  protected PagerNavigator pagerNavigator;

  /**
   * Every lock model offered in setup has an installation guide.
   */
  public static boolean isInstallationGuideAvailable() {
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection runs only after super.onCreate returns, so the injected fields are still null
    // during BaseActivity2's onCreate.
    super.onCreate(savedInstanceState);
    ((KevoApplication) getApplication()).createLockSetupBuilder().build().inject(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The listener is set before the receiver is registered, so that no broadcast gets through
    // while the listener is still null.
    broadcastHandler.setListener(this);
    broadcastManager.registerReceiver(broadcastHandler, intentFilter);
  }

  @Override
  protected void onPause() {
    // Unregistering comes first. Broadcasts sent while the screen is paused never reach this
    // screen.
    broadcastManager.unregisterReceiver(broadcastHandler);
    broadcastHandler.setListener(null);
    super.onPause();
  }

  /**
   * Clears the selection stored by an earlier setup, so this setup starts from its own.
   */
  protected void prepareLockSelection() {
    syncListener.clear();
  }

  /**
   * Setup asks for no zip code, so enrollment sends none.
   */
  @Override
  public String getZipCode() {
    return null;
  }

  @Override
  public void onEnrollBegin() {
    // Ignored once the setup has ended, so a late begin signal cannot reopen failure handling.
    setupStateHolder.setEnrolling();
  }

  @Override
  public void onLockCreated() {
    onSetupFinished();
  }

  @Override
  public void onEnrollFailed() {
    // Failures reported before enrolling began belong to no setup step of this screen.
    if (setupStateHolder.isEnrolling()) {
      onSetupFailed(provider -> provider.getSetupFailureDialog(this));
    }
  }

  /**
   * The lock is enrolled and created: the enrolling page reports its success, which moves the
   * setup to the next page. Callable from any thread.
   */
  void onSetupFinished() {
    // Both the enroll callbacks and the broadcasts report the outcome; only the first report acts.
    // For example, a lock created after a failure dialog is ignored.
    if (!setupStateHolder.end()) {
      return;
    }
    // The repository refresh and the pager are touched on the UI thread.
    runOnUiThread(() -> {
      lockRepository.refresh();
      ResultFragment current = pagerNavigator.currentFragment();
      // The enrolling page passes its own arguments on as its result.
      current.reportSuccess(current.getArguments());
    });
  }

  /**
   * Picks which of the provider's dialogs ends the setup.
   */
  interface FailureDialog {
    AlertDialog choose(LockEnrollmentFailureDialogProvider provider);
  }

  /**
   * Ends the setup with the chosen dialog, built on the UI thread; closing the dialog closes the
   * setup. Callable from any thread.
   */
  void onSetupFailed(final FailureDialog failureDialog) {
    // After a success, or after an earlier failure, no second dialog is shown.
    if (!setupStateHolder.end()) {
      return;
    }
    runOnUiThread(() -> {
      pagerNavigator.currentFragment().reportFailure();
      AlertDialog dialog = failureDialog.choose(dialogProvider);
      // The dismiss listener is set before show(), so closing the dialog by any means ends the
      // setup.
      dialog.setOnDismissListener(d -> finish());
      dialog.show();
    });
  }

  /**
   * The handler shared by the setup pages: a page's success moves to the next page with the
   * page's result as its arguments, and past the last page the setup closes. Failures leave the
   * page as it is.
   */
  protected class FragmentCallbacks implements ResultFragment.ResultHandler {

    @Override
    public void handleSuccess(Bundle resultBundle, PagerNavigator pager) {
      // A null result becomes an empty Bundle, so the next page always receives arguments.
      onPageShown(resultBundle != null ? resultBundle : new Bundle(), pager);
    }

    @Override
    public void handleFailure() {
    }

    /**
     * Called with the arguments of the page that comes next; overrides may add to them before
     * calling through.
     */
    public void onPageShown(Bundle args, PagerNavigator navigator) {
      // next() returns false past the last page, and the setup then closes.
      if (!navigator.next(args)) {
        finish();
      }
    }
  }
}
