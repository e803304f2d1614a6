/*
 * Shows RegisterFragment with a titled action bar and an up button. On first creation a new
 * fragment is committed under the tag "REGISTER_FRAGMENT". On recreation the fragment manager
 * restores the fragment itself, so the activity looks it up by that tag and applies the intent's
 * data URI again, because the fragment keeps that URI only in a plain field.
 */
package com.nortafen.kevo.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.activities.BaseActivity2;
import com.nortafen.sdk.support.codec.Checks;

/**
 * Activity for user registration.
 */
public class RegisterActivity extends BaseActivity2 {

  /**
   * The fragment currently hosted; null if the lookup by tag after recreation finds none.
   */
  RegisterFragment registerFragment = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.pager);

    ActionBar actionBar = getSupportActionBar();
    Checks.checkNotNull(actionBar);
    if (actionBar != null) {
      actionBar.setTitle(R.string.create_account);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    RegisterFragment fragment = new RegisterFragment();
    Intent callingIntent = getIntent();
    if (callingIntent != null) {
      fragment.setPendingUri(callingIntent.getData());
    }

    FragmentManager supportFragmentManager =  getSupportFragmentManager();

    // A non-null state means the fragment manager already restored the fragment; committing a new
    // one would add a second copy.
    if(savedInstanceState != null){
      registerFragment = (RegisterFragment)supportFragmentManager.findFragmentByTag("REGISTER_FRAGMENT");
      if (registerFragment != null && callingIntent != null) {
        registerFragment.setPendingUri(callingIntent.getData());
      }
    }
    else {
      registerFragment = fragment;
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.replace(android.R.id.content, registerFragment, "REGISTER_FRAGMENT");
      transaction.commit();
    }
  };
}
