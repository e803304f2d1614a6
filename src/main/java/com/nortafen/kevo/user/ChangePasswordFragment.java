/*
 * Lets a signed-in user change the account password. A valid click on the button disables it,
 * sends a MigrateAuthenticationRequest through SocketConnector and shows a non-cancelable progress
 * dialog. The outcome arrives as a local broadcast carrying either the success or the failure
 * action of PutPasswordRequest. The receiver shows a toast, closes the activity on success,
 * dismisses the dialog and re-enables the button. The receiver is registered in onAttach and again
 * when the views are bound, and unregistered in onDetach; each registration first drops the
 * previous receiver.
 */
package com.nortafen.kevo.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.network.MigrateAuthenticationRequest;
import com.nortafen.presentation.dialogs.ProgressDialogFragment;
import com.nortafen.presentation.dialog.MessageDialogBuilder;
import com.nortafen.support.apiandroidclient.SocketConnector;
import com.nortafen.support.apiandroidclient.request.PutPasswordRequest;

import java.util.Objects;

/**
 * Fragment for changing the account password.
 */
public class ChangePasswordFragment extends Fragment {

  private EditText currentPasswordField;
  private EditText newPasswordField;
  private EditText verifyPasswordField;

  /**
   * Receiver for the two password result actions; null whenever none is registered.
   */
  private BroadcastReceiver passwordChangeReceiver;
  /**
   * Dialog shown while a request is pending; found or created in showProgressDialog and dismissed
   * when a result broadcast arrives.
   */
  private DialogFragment progressDialog;

  private Button updatePasswordButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_change_password, container, false);
    bindViews(view);

    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    registerReceiver();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    unregisterReceiver();
  }

  private void bindViews(View view) {
    currentPasswordField = (EditText) view.findViewById(R.id.current_password);
    newPasswordField = (EditText) view.findViewById(R.id.new_password);
    verifyPasswordField = (EditText) view.findViewById(R.id.verify_new_password);

    updatePasswordButton = (Button) view.findViewById(R.id.update_password);

    // The button stays disabled from a valid click until a result broadcast re-enables it, so no
    // second request is sent while one is pending.
    updatePasswordButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (validateInputs()) {
          updatePasswordButton.setEnabled(false);
          submitPasswordChange(currentPasswordField.getText().toString(), newPasswordField.getText().toString());
        }
      }
    });

    // Registering here as well as in onAttach replaces the earlier receiver rather than adding a
    // second one, because registerReceiver unregisters first.
    registerReceiver();
  }

  private void registerReceiver() {
    // Dropping the previous receiver first keeps a single registration, so each result broadcast
    // produces one toast and one dismissal.
    unregisterReceiver();

    passwordChangeReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Objects.equals(action, PutPasswordRequest.successAction)) {
          Toast.makeText(context, R.string.save_changes_success, Toast.LENGTH_SHORT).show();
          getActivity().finish();
        } else if (Objects.equals(action, PutPasswordRequest.failAction)) {
          Toast.makeText(context, R.string.save_changes_failure, Toast.LENGTH_SHORT).show();
        }

        // Runs for either received action, so success and failure both clear the dialog and
        // re-enable the button.
        dismissProgressDialog();
        updatePasswordButton.setEnabled(true);
      }
    };

    IntentFilter filter = new IntentFilter();
    filter.addAction(PutPasswordRequest.successAction);
    filter.addAction(PutPasswordRequest.failAction);
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(passwordChangeReceiver, filter);
  }

  private void unregisterReceiver() {
    if (passwordChangeReceiver != null) {
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(passwordChangeReceiver);
    }
    // Cleared even when nothing was registered, so the next registerReceiver call always starts
    // from no receiver.
    passwordChangeReceiver = null;
  }

  private boolean validateInputs() {
    // Every check runs even after one fails, so all problems are flagged at once. A later check on
    // the same field replaces the earlier error text.
    boolean validated = true;

    String currentPassword = currentPasswordField.getText().toString();
    String newPassword = newPasswordField.getText().toString();
    String verifyPassword = verifyPasswordField.getText().toString();

    if (TextUtils.isEmpty(currentPassword)) {
      currentPasswordField.setError("Enter a password");
      validated = false;
    }

    if (TextUtils.isEmpty(newPassword)) {
      newPasswordField.setError("Enter a new password");
      validated = false;
    }

    if (TextUtils.isEmpty(verifyPassword)) {
      verifyPasswordField.setError("Confirm new password");
      validated = false;
    }

    // Two empty strings are equal, so a blank current and new password also land here. Example:
    // both "" gives "Enter a new password", then this message, then the length message from the
    // next check, which is the text that remains.
    if (currentPassword.equals(newPassword)) {
      newPasswordField.setError("New password matches current password");
      validated = false;
    }

    // An empty new password fails this too and ends with the length message. For example, "" sets
    // "Enter a new password" first and then this text replaces it.
    if (!isValidPassword(newPassword)) {
      newPasswordField.setError("Please enter eight characters with at least one letter and one number.");
      validated = false;
    }

    // Compared exactly, so a difference only in case or trailing spaces counts as a mismatch.
    if (!newPassword.equals(verifyPassword)) {
      verifyPasswordField.setError("Passwords do not match");
      validated = false;
    }

    return validated;
  }

  /**
   * Counts characters in one pass: a digit sets hasNumber, and any other character, including
   * symbols and spaces, sets hasLetter. It needs 8 or more characters. Example: "abcdefg1" gives
   * length 8 with both flags, so true. "abcdefgh" has no digit, so false. "1234567!" counts '!' as
   * the letter, so true.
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

  private void submitPasswordChange(String oldPassword, String newPassword) {
    // The old and new password travel in a MigrateAuthenticationRequest. The answer is expected
    // only through the two broadcast actions the receiver listens for.
    MigrateAuthenticationRequest putPasswordRequest = new MigrateAuthenticationRequest(oldPassword, newPassword);
    SocketConnector.submitRequest(getActivity(), putPasswordRequest);
    showProgressDialog();
  }

  private void showProgressDialog() {
    FragmentManager fm = getActivity().getSupportFragmentManager();
    // Reuses a dialog already held by the activity's fragment manager under the tag that
    // LoginFragment and RegisterFragment also use. The result is cast to ProgressDialogFragment.
    progressDialog = (ProgressDialogFragment) fm.findFragmentByTag("DEFAULT_PROGRESS_DIALOG_TAG");

    if (progressDialog == null) {
      MessageDialogBuilder builder = new MessageDialogBuilder()
          .setMessage(getString(R.string.saving_progress_dialog_message))
          .setCancelable(false);
      progressDialog = builder.createFragment();
    } else {
      // An existing dialog is removed first, so the show call below adds it again rather than
      // adding the same fragment twice.
      FragmentTransaction transaction = fm.beginTransaction();
      transaction.remove(progressDialog);
      transaction.commit();
    }

    progressDialog.show(fm, "DEFAULT_PROGRESS_DIALOG_TAG");
  }

  private void dismissProgressDialog() {
    // Null when a result arrives before any dialog was shown.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }
}
