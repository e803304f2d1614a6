/*
 * Email page of the wizard. The continue button runs the typed text through EmailValidator, and
 * only a valid address is stored on the shared Ekey as its sender before the page reports success.
 * The validator sends its verdict back through showError, which sets or clears the field's error
 * text.
 */
package com.nortafen.kevo.sendekey.email;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.sendekey.EkeyFragment;
import com.nortafen.kevo.sendekey.model.Ekey;

public class EmailFragment extends EkeyFragment implements View.OnClickListener, EmailValidator.EmailView {

    public static final String TAG = "a";

    private EditText emailField;
    private Button continueButton;

    private EmailValidator validator;
    private Ekey ekey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; its link to this view is set and cleared separately
        // in onStart and onStop.
        validator = new EmailValidator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_send_ekey_email_form, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must follow super.onAttach, which is where provider is set.
        ekey = provider.getEkey();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The validator holds this view only between onStart and onStop; isValid dereferences the view, so
        // clicks are expected only while it is attached.
        validator.setView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        validator.clearView();
    }

    private void bindViews(View rootView) {
        emailField = (EditText) rootView.findViewById(R.id.email_field);
        continueButton = (Button) rootView.findViewById(R.id.continue_btn);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == continueButton.getId()) {
            String email = getEmailText();
            if (validator.isValid(email)) {
                ekey.setSender(email);
                // On failed validation the page stays put, and the error text is already on the
                // field.
                reportSuccess(null);
            }
        }
    }

    private String getEmailText() {
        return emailField.getText().toString();
    }

    @Override
    public void showError(int errorId) {
        // -1 is the validator's no-error signal, used to clear any earlier message.
        if (errorId == -1) {
            emailField.setError(null);
        } else {
            emailField.setError(getString(errorId));
        }
    }
}
