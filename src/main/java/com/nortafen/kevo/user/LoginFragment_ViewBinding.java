/*
 * Carries out the bindings declared by LoginFragment's @BindView, @BindString and @OnClick
 * annotations. The constructor finds each required view by id and stores it in the fragment's
 * fields. It attaches debouncing click listeners that call signIn, forgotPassword and
 * createAccount, and it loads four strings from resources. unbind reverses the view and listener
 * bindings and may run only once.
 */
package com.nortafen.kevo.user;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.erahomesecurity.touchkey.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment loginFragment;
  /**
   * The three clicked views are kept so unbind can detach their listeners.
   */
  private View signInButtonView;
  private View forgotPasswordView;
  private View createAccountView;

  public LoginFragment_ViewBinding(LoginFragment loginFragment, View view) {
    this.loginFragment = loginFragment;

    // findRequiredView throws with this description if the layout lacks the id, so a missing view
    // fails at bind time.
    View signInView = Utils.findRequiredView(view, R.id.sign_in_button, "field 'signInButton' and method 'signIn'");
    loginFragment.signInButton = Utils.castView(signInView, R.id.sign_in_button, "field 'signInButton'", Button.class);
    signInButtonView = signInView;
    // The debouncing listener drops a repeat click arriving before the previous one has been
    // handled, so one tap triggers one signIn.
    signInView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        loginFragment.signIn();
      }
    });
    loginFragment.passwordField = Utils.findRequiredViewAsType(view, R.id.sign_in_password_input, "field 'passwordField'", EditText.class);
    loginFragment.usernameField = Utils.findRequiredViewAsType(view, R.id.sign_in_email_address_input, "field 'usernameField'", EditText.class);

    View forgotPasswordButton = Utils.findRequiredView(view, R.id.forgot_password_button, "method 'forgotPassword'");
    forgotPasswordView = forgotPasswordButton;
    forgotPasswordButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        loginFragment.forgotPassword();
      }
    });

    View createAccountButton = Utils.findRequiredView(view, R.id.create_account_button, "method 'createAccount'");
    createAccountView = createAccountButton;
    createAccountButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        loginFragment.createAccount();
      }
    });

    // Strings are resolved once, at bind time, from the view's context.
    Resources nonNullRes = view.getContext().getResources();

    loginFragment.signInUnsuccessfulNoInternet = nonNullRes.getString(R.string.signin_unsuccessful_no_internet);
    loginFragment.signInUnsuccessful = nonNullRes.getString(R.string.signin_unsuccessful);
    loginFragment.enterValidEmail = nonNullRes.getString(R.string.enter_valid_email);
    loginFragment.mustEnterPassword = nonNullRes.getString(R.string.must_enter_password);


  }

  @Override
  public void unbind() {
    LoginFragment loginFragment = this.loginFragment;
    // A null fragment reference marks bindings already cleared, so a second unbind throws.
    if (loginFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.loginFragment = null;

    // The view fields are nulled so the fragment stops referring to views of a destroyed layout.
    loginFragment.signInButton = null;
    loginFragment.passwordField = null;
    loginFragment.usernameField = null;

    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    createAccountView.setOnClickListener(null);
    createAccountView = null;
  }
}
