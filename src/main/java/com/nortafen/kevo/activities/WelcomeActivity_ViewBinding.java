/*
 * Binds WelcomeActivity's views from a source view. Two TextViews go into the activity's fields,
 * and the logout and resend buttons get Butter Knife debouncing click listeners that call onLogout
 * and onResentButtonClicked. The button views are kept here so that unbind(), which may run once,
 * can detach their listeners and clear every reference.
 */
package com.nortafen.kevo.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.erahomesecurity.touchkey.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View logoutButton;

  private View resendVerifyEmailButton;

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the target in the error Butter Knife raises when the id is
    // absent or the view is of another type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.verify_email_title, "field 'titleTextView'", TextView.class);
    target.welcomeMessageTextView = Utils.findRequiredViewAsType(source, R.id.verify_email_message, "field 'welcomeMessageTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout_button, "method 'onLogout'");
    logoutButton = view;
    // The debouncing listener suppresses rapid repeat clicks, so onLogout runs once for a quick
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLogout(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.resend_verify_email_button, "method 'onResentButtonClicked'");
    resendVerifyEmailButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onResentButtonClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind() finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.welcomeMessageTextView = null;

    // The anonymous listeners capture the activity, so removing them drops the buttons' reference
    // to it.
    logoutButton.setOnClickListener(null);
    logoutButton = null;
    resendVerifyEmailButton.setOnClickListener(null);
    resendVerifyEmailButton = null;
  }
}
