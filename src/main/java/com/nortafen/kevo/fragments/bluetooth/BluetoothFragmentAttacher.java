package com.nortafen.kevo.fragments.bluetooth;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.nortafen.kevo.locksetup.LockSetupActivity;
import com.nortafen.kevo.lockupdate.LockUpdateActivity;
import com.nortafen.kevo.splash.SplashActivity;

/**
 * Adds the shared BluetoothFragment to each resumed activity that needs it and removes it on
 * pause.
 */
public class BluetoothFragmentAttacher implements Application.ActivityLifecycleCallbacks {

  /**
   * The tag reuses the fragment's class name so all activities attach it under one name.
   */
  private static final String TAG = BluetoothFragment.class.getSimpleName();

  private final BluetoothFragment fragment;

  public BluetoothFragmentAttacher(BluetoothFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    // One fragment instance is shared, so it must be removed on pause before another activity adds
    // it on resume. It is still with its activity when that resumes from the enable screen.
    if (needsFragment(activity) && fragment.getActivity() != activity) {
      ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
          .add(fragment, TAG)
          .commitAllowingStateLoss();
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    if (needsFragment(activity)) {
      FragmentManager manager = ((FragmentActivity)activity).getSupportFragmentManager();
      // Removal only happens if the fragment is currently added to this activity, and not while
      // the enable screen it opened covers the activity, whose result it must still receive.
      if (fragment.isAdded() && !fragment.isAwaitingResult()) {
        manager.beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss();
      }
    }
  }

  private boolean needsFragment(Activity activity) {
    // Setup, update and splash screens, plus two matched by simple class name, do not get the
    // Bluetooth prompt.
    return !(activity instanceof LockUpdateActivity) &&
        !(activity instanceof LockSetupActivity) &&
        !(activity instanceof SplashActivity) &&
        !activity.getClass().getSimpleName().equals("RequestStoragePermissionActivity") &&
        !activity.getClass().getSimpleName().equals("DisplayLeakActivity");
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // Do nothing.
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Do nothing.
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    // Not implemented.
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // Do nothing.
  }

  @Override
  public void onActivityStopped(Activity activity) {
    // Do nothing.
  }
}
