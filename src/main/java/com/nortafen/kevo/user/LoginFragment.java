/*
 * Sign-in screen. Views, click handlers and strings are bound through ButterKnife, and
 * dependencies are injected by Dagger before the saved username is read. signIn checks for a valid
 * email and a non-empty password, then subscribes to Authenticator.login and shows a
 * non-cancelable progress dialog. Success stores the session, logs a login event, starts the app
 * with the pending URI and starts the bluetooth service. Failure logs the error and shows a toast
 * chosen by network availability. The subscription is disposed and the bindings released in
 * onDestroyView.
 */
package com.nortafen.kevo.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.lockstate.StringValidator;
import com.nortafen.presentation.dialogs.ProgressDialogFragment;
import com.nortafen.presentation.dialog.MessageDialogBuilder;
import com.nortafen.sdk.residential.auth.Authenticator;
import com.nortafen.sdk.support.bluetooth.service.ServiceController;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.SettingsStore;
import com.nortafen.support.apiandroidclient.LockConnector;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class LoginFragment extends Fragment implements ProgressDialogFragment.DismissListener {

  @BindView(R.id.sign_in_button)
  Button signInButton;
  @BindView(R.id.sign_in_password_input)
  EditText passwordField;
  @BindView(R.id.sign_in_email_address_input)
  EditText usernameField;

  /**
   * Used only to prefill the username field with the last saved username.
   */
  @Inject SettingsStore credentialStore;

  // Strings
  @BindString(R.string.signin_unsuccessful_no_internet)
  String signInUnsuccessfulNoInternet;
  @BindString(R.string.signin_unsuccessful)
  String signInUnsuccessful;
  @BindString(R.string.enter_valid_email)
  String enterValidEmail;
  @BindString(R.string.must_enter_password)
  String mustEnterPassword;

  // Injected dependencies.
  @Inject
  Authenticator residentialClient;
  @Inject ServiceController bluetoothService;

  private ProgressDialogFragment progressDialog;
  private Unbinder unbinder;
  /**
   * Destination forwarded to KevoApplication.startApp after sign-in and to the registration
   * screen; null when the activity was launched without data.
   */
  private Uri pendingUri = null;

  /**
   * Holds the login subscription so onDestroyView can dispose it.
   */
  private Disposable signInSubscription;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Injection must happen before credentialStore is read a few lines below.
    AndroidSupportInjection.inject(this);
    View view = inflater.inflate(R.layout.fragment_login, container, false);
    unbinder = ButterKnife.bind(this, view);
    String savedUsername = credentialStore.getUsername();

    signInButton.setEnabled(true);
    if (savedUsername != null) {
      usernameField.setText(savedUsername);
      // Puts the cursor after the prefilled username.
      usernameField.setSelection(savedUsername.length());
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Null when no sign-in was attempted during this view's life.
    if(signInSubscription!= null){
      signInSubscription.dispose();
    }
    // Clears the bound view fields and click listeners; the unbinder throws if called a second
    // time.
    unbinder.unbind();
  }

  @Override
  public void onDismissed() {
    signInButton.setEnabled(true);
  }

  // A method to set the pending URI for the activity in which this fragment is used.
  public void setPendingUri(Uri pendingUri) {
    this.pendingUri = pendingUri;
  }

  /**
   * The view id for this handler is supplied by LoginFragment_ViewBinding, which wires
   * forgot_password_button to this method.
   */
  @OnClick
  void forgotPassword() {
    //start activity with intent
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beta.accounts.example/forgot_password"));
    startActivity(browserIntent);
  }

  @OnClick
  void createAccount() {
    // Passes the pending URI on so registration can open the same destination.
    Intent createAccountIntent = new Intent(getActivity(), RegisterActivity.class);
    createAccountIntent.setData(pendingUri);
    getActivity().startActivity(createAccountIntent);
  }

  @OnClick
  void signIn() {
    signInButton.setEnabled(false);
    // A missing field yields "", which then fails the email check or the empty-password check.
    String username = usernameField != null ? usernameField.getText().toString() : "";
    String password = passwordField != null ? passwordField.getText().toString() : "";

    boolean allFieldsValid = true;


    if (!StringValidator.isValidEmail(username)) {
      usernameField.setError(enterValidEmail);
      allFieldsValid = false;
    }

    // Only emptiness is checked here; the password strength rules of the registration screen do
    // not apply.
    if (password.equals("")) {
      passwordField.setError(mustEnterPassword);
      allFieldsValid = false;
    }

    if (allFieldsValid) {
      // login completes or errors once; completion goes to onSignInSuccess and an error to
      // onSignInError.
      signInSubscription = residentialClient.login(username, password)
          .subscribe(() -> onSignInSuccess(), error -> onSignInError(error));
      showProgressDialog();
    }

    // Runs right after subscribing, whether or not validation passed.
    signInButton.setEnabled(true);
  }

  private void onSignInSuccess() {
    // Persists the client's session before the app is started.
    SignedInAccount.store(getContext(), residentialClient.getSession());
    Answers.getInstance().logLogin(new LoginEvent()
        .putSuccess(true));
    finishLogin();
  }

  private void onSignInError(Throwable error) {
    Logger.logException(error);
    showSignInError();
  }

  /**
   * Dismisses the dialog only after starting the app and the bluetooth service.
   */
  public void finishLogin() {
    KevoApplication.startApp(getContext(), pendingUri);
    bluetoothService.start();
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  private void showSignInError() {
    // Example: with no network available the no-internet message is shown; otherwise the generic
    // failure message is shown.
    String message = LockConnector.isNetworkAvailable(getContext()) ? signInUnsuccessful : signInUnsuccessfulNoInternet;
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    signInButton.setEnabled(true);
    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
  }

  private void showProgressDialog() {
    FragmentManager fm = requireActivity().getSupportFragmentManager();
    // Reuses a dialog already registered under the shared tag, if one exists.
    progressDialog = (ProgressDialogFragment) fm.findFragmentByTag("DEFAULT_PROGRESS_DIALOG_TAG");

    if (progressDialog == null) {
      progressDialog = (ProgressDialogFragment) new MessageDialogBuilder().setTitle("Signing In")
          .setMessage("Signing into your account.")
          .setCancelable(false)
          .createFragment();

    }
    // Set on a reused dialog too, so its dismissal reaches this fragment's onDismissed.
    progressDialog.setDismissListener(this);
    // A reused dialog may already be added; showing it again would add the same fragment twice.
    if (!progressDialog.isAdded()) {
      progressDialog.show(fm, "DEFAULT_PROGRESS_DIALOG_TAG");
    }
  }
}
