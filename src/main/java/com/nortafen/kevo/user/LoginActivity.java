/*
 * Hosts LoginFragment full-screen with the action bar hidden, handing it the launching intent's
 * data URI as the destination to open after sign-in. startLogin is the entry point from other
 * activities: it stores the URI as intent data and starts this activity with a slide transition.
 */
package com.nortafen.kevo.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.nortafen.kevo.activities.BaseActivity;
import com.nortafen.kevo.activities.BaseActivity2;
import com.nortafen.sdk.support.codec.Checks;

/**
 * Activity for user login.
 */
public class LoginActivity extends BaseActivity2 {

  public static void startLogin(BaseActivity from, Uri pendingUri) {
    Intent loginIntent = new Intent(from, LoginActivity.class);
    loginIntent.setData(pendingUri);
    from.startActivityWithTransition(loginIntent, new BaseActivity.SlideTransition());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar actionBar = getSupportActionBar();
    // Hides the bar only when the theme provides one.
    if (Checks.checkNotNull(actionBar)) {
      actionBar.hide();
    }

    LoginFragment loginFragment = new LoginFragment();
    Intent callingIntent = getIntent();
    if (callingIntent != null) {
      // getData may be null, in which case the fragment keeps a null pending URI.
      loginFragment.setPendingUri(callingIntent.getData());
    }

    // A fresh fragment replaces the content on every onCreate, including recreation after a
    // configuration change.
    getSupportFragmentManager()
        .beginTransaction()
        .replace(android.R.id.content, loginFragment)
        .commit();
  }

}
