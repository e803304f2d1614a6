/*
 * Account creation screen. A click on the create button runs validateAndSubmit, which checks
 * names, email and password, marks each bad field and then either submits or re-enables the
 * button. Submission builds a UserProfile, subscribes to Authenticator.register and shows a
 * non-cancelable progress dialog. Success stores the session, records the first name, dismisses
 * the dialog and starts the app with the pending URI. Failure shows a toast chosen by the error
 * type. The subscription is disposed in onDestroyView.
 */
package com.nortafen.kevo.user;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.injection.KevoApplication;
import com.nortafen.kevo.lockstate.AccountSession;
import com.nortafen.kevo.lockstate.StringValidator;
import com.nortafen.presentation.dialogs.ProgressDialogFragment;
import com.nortafen.presentation.dialog.MessageDialogBuilder;
import com.nortafen.sdk.residential.auth.Authenticator;
import com.nortafen.sdk.residential.auth.UserProfile;
import com.nortafen.sdk.residential.error.DuplicateException;
import com.nortafen.sdk.residential.error.NotAuthorizedException;
import com.nortafen.sdk.support.logging.Logger;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Register fragment for creation of new accounts.
 */
public class RegisterFragment extends Fragment {


  @Inject LocalBroadcastManager broadcastManager;
  @Inject Authenticator residentialClient;

  private Button registerButton;

  private DialogFragment progressDialog;
  private Disposable registerSubscription;
  /**
   * Destination passed to KevoApplication.startApp after registration; set by RegisterActivity,
   * and may be null.
   */
  private Uri pendingUri;


  public void setPendingUri(Uri pendingUri) {
    this.pendingUri = pendingUri;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Injection must precede any use of residentialClient by the click handler.
    AndroidSupportInjection.inject(this);
    View view = inflater.inflate(R.layout.fragment_register, container, false);

    TextView legalInfoText = (TextView) view.findViewById(R.id.AuthenticationTermsPrivacy);
    // Html.fromHtml turns the link markup in the terms string into spans, and LinkMovementMethod
    // makes those links respond to taps.
    legalInfoText.setText(Html.fromHtml(getString(R.string.terms_privacy)));
    legalInfoText.setMovementMethod(LinkMovementMethod.getInstance());

    final EditText firstNameField = (EditText) view.findViewById(R.id.first_name);
    final EditText lastNameField = (EditText) view.findViewById(R.id.last_name);
    final EditText emailField = (EditText) view.findViewById(R.id.email_address);
    final EditText passwordField = (EditText) view.findViewById(R.id.password);
    final EditText verifyPasswordField = (EditText) view.findViewById(R.id.verify_password);
    registerButton = (Button) view.findViewById(R.id.CreateAccountButton);

    // The lambda captures the field views and root view, so validation reads this layout's fields
    // directly.
    registerButton.setOnClickListener(clickedView -> validateAndSubmit(firstNameField, lastNameField, emailField, passwordField, verifyPasswordField, view, clickedView));

    return view;
  }

  private void validateAndSubmit(EditText firstNameField, EditText lastNameField, EditText emailField, EditText passwordField, EditText verifyPasswordField, View view, View clickedView) {
    // The button stays disabled while validating and is re-enabled on a validation failure or on a
    // result from the server.
    if (registerButton != null) {
      registerButton.setEnabled(false);
    }

    String firstName = firstNameField.getText().toString();
    String lastName = lastNameField.getText().toString();
    String email = emailField.getText().toString();
    String password = passwordField.getText().toString();
    String verifyPassword = verifyPasswordField.getText().toString();

    boolean noErrors = true;

    if (TextUtils.isEmpty(firstName)) {
      firstNameField.setError("Enter your first name");
      noErrors = false;
    }

    if (TextUtils.isEmpty(lastName)) {
      lastNameField.setError("Enter your last name");
      noErrors = false;
    }

    // Any address the validator rejects is flagged, as is an empty one.
    if (!StringValidator.isValidEmail(email) || TextUtils.isEmpty(email)) {
      emailField.setError("Enter a valid email address");
      noErrors = false;
    }

    // Runs before the empty check, so an empty password ends up with "Enter a password": the
    // length message set here is overwritten two checks later.
    if (!isValidPassword(password)) {
      passwordField.setError("Please enter eight characters with at least one letter and one number.");
      noErrors = false;
    }

    if (TextUtils.isEmpty(password)) {
      passwordField.setError("Enter a password");
      noErrors = false;
    }

    // Compared exactly, so a difference only in case or trailing spaces counts as a mismatch.
    if (!password.equals(verifyPassword)) {
      verifyPasswordField.setError("Passwords do not match");
      noErrors = false;
    }

    if (noErrors) {
      submitRegistration(email, firstName, lastName, password);
    } else {
      if (registerButton != null) {
        registerButton.setEnabled(true);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.register_scrollview);
        scrollView.scrollTo(scrollView.getLeft(), scrollView.getTop());
      }
    }
    // Runs on both paths, so the keyboard also closes after a failed validation.
    hideKeyboard();
  }

  private void hideKeyboard() {
    Activity activity = getActivity();
    InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    // check if no view has focus:
    try{
      View v = activity.getCurrentFocus();
      mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }catch (NullPointerException ex){
      Logger.logError(ex,"error: ");
    }

  }

  private void submitRegistration(String email, String firstName, String lastName, String password) {
    // Only the names go into the profile; email and password are passed to register separately.
    UserProfile profile = UserProfile.builder()
        .setFirstName(firstName)
        .setLastName(lastName)
        .build();

    // register completes or errors once; completion goes to onRegisterSuccess with the same
    // profile, and an error goes to onRegisterError.
    registerSubscription = residentialClient.register(email, password, profile)
        .subscribe(() -> onRegisterSuccess(profile), error -> onRegisterError(error));
    showProgressDialog();
  }

  private void onRegisterSuccess(UserProfile profile) {
    // The new session is persisted before the app is started below.
    SignedInAccount.store(getContext(), residentialClient.getSession());
    if (registerButton != null) {
      Answers.getInstance().logSignUp(new SignUpEvent()
          .putSuccess(true));
      // Saves the first name the user typed into AccountSession.
      AccountSession.getInstance(getContext()).setFirstName(profile.firstName());
      registerButton.setEnabled(true);
    }
    dismissProgressDialog();
    // Starts the app with the pending URI so the user continues to the destination the screen was
    // opened for.
    KevoApplication.startApp(getContext(), pendingUri);
  }

  private void onRegisterError(Throwable error) {
    Logger.logException(error);
    showRegisterError(error);
  }

  private void showRegisterError(Throwable error) {
    Context context = getContext();
    // The dialog, button and toast are handled only when the button was bound.
    if (registerButton != null) {
      String message = getErrorMessage(context, error);

      dismissProgressDialog();
      registerButton.setEnabled(true);
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onDestroyView(){
    super.onDestroyView();
    // Null when no registration was submitted during this view's life.
    if(registerSubscription != null){
      registerSubscription.dispose();
    }
  }

  /**
   * Same rule as on the password change screen: a digit counts as a number and any other character
   * as a letter, with 8 or more characters needed. Example: "password1" gives true, while
   * "12345678" has no letter and gives false.
   */
  private boolean isValidPassword(String password) {
    int length = 0;
    boolean hasNumber = false;
    boolean hasLetter = false;

    for (char c : password.toCharArray()) {
      if (Character.isDigit(c)) {
        hasNumber = true;
      } else {
        hasLetter = true;
      }

      length++;
    }

    return length > 7 && hasNumber && hasLetter;
  }

  /**
   * Example: a DuplicateException shows the duplicate-username string, a NotAuthorizedException
   * shows the auth error, and any other error shows the default creation error.
   */
  private String getErrorMessage(Context context, Throwable error) {
    int messageResId;
    if (error instanceof DuplicateException) {
      messageResId = R.string.DUPLICATE_USERNAME;
    } else if (error instanceof NotAuthorizedException) {
      messageResId = R.string.auth_error;
    } else {
      messageResId = R.string.DEFAULT_USER_CREATION_ERROR;
    }
    return context.getResources().getString(messageResId);
  }

  private void showProgressDialog() {
    FragmentManager fm = getActivity().getSupportFragmentManager();
    // Reuses a dialog already held under the tag the login and password screens also use, cast to
    // ProgressDialogFragment.
    progressDialog = (ProgressDialogFragment) fm.findFragmentByTag("DEFAULT_PROGRESS_DIALOG_TAG");

    if (progressDialog == null) {
      MessageDialogBuilder builder = new MessageDialogBuilder()
          .setMessage(getString(R.string.register_dialog_message))
          .setCancelable(false);
      progressDialog = builder.createFragment();
    } else {
      // An existing dialog is removed first, so the show call adds it again rather than adding the
      // same fragment twice.
      FragmentTransaction transaction = fm.beginTransaction();
      transaction.remove(progressDialog);
      transaction.commit();
    }

    progressDialog.show(fm, "DEFAULT_PROGRESS_DIALOG_TAG");
  }

  private void dismissProgressDialog() {
    // Null if a result arrives before any dialog was shown.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }
}
