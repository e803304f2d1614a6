/*
 * Final page of the wizard: it shows a description of the shared Ekey, sends the key when the
 * button is pressed, and reports the outcome through dialogs. A ReviewPresenter is attached with
 * the Ekey in onStart and detached in onStop, so description updates and send statuses reach the
 * page only while it is started. The result dialogs target this fragment, and their button clicks
 * decide whether the page reports success or failure.
 */
package com.nortafen.kevo.sendekey.result;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.sendekey.EkeyFragment;
import com.nortafen.kevo.sendekey.model.Ekey;
import com.nortafen.presentation.dialogs.AlertDialogFragment;
import com.nortafen.presentation.dialog.BaseDialogBuilder;
import com.nortafen.presentation.dialog.IconDialogBuilder;
import com.nortafen.presentation.dialog.MessageDialogBuilder;

public class ReviewFragment extends EkeyFragment implements ReviewPresenter.ReviewView, AlertDialogFragment.AlertDialogListener {

    public static final String TAG = "b";

    private TextView ekeyDetail;
    private EditText messageField;
    private Button sendButton;
    private DialogFragment progressDialog;
    /**
     * Same Ekey instance as the other pages, taken from the provider in onAttach.
     */
    private Ekey ekey;
    /**
     * This placeholder has a null status source and is replaced in onCreate; attaching it would fail when
     * statuses is called.
     */
    private ReviewPresenter presenter = new ReviewPresenter(null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SendEkeyResultProvider source = new SendEkeyResultProvider(getContext());
        // The status source needs a context, which is why the presenter is built here and not at
        // field initialization.
        presenter = new ReviewPresenter(source);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_review_ekey, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.attach(this, ekey);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detach();
    }

    private void bindViews(View rootView) {
        ekeyDetail = (TextView) rootView.findViewById(R.id.ekey_detail);
        messageField = (EditText) rootView.findViewById(R.id.optional_message);
        sendButton = (Button) rootView.findViewById(R.id.send_ekey_btn);
        // The optional message is copied into the Ekey just before sending, so the request carries
        // the text present at the moment of the tap.
        sendButton.setOnClickListener(v -> {
            ekey.setDescription(messageField.getText().toString());
            presenter.sendEkey(ekey);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate and onStart, so ekey is set by the time the presenter is
        // attached.
        ekey = provider.getEkey();
    }

    @Override
    public void showProgress() {
        // One progress dialog is built lazily and reused, so repeated sends show the same
        // instance; hideProgress does nothing before the first send.
        if (progressDialog == null) {
            progressDialog = new MessageDialogBuilder()
                    .setMessage(getString(R.string.sending_ekey))
                    .setCancelable(false)
                    .createFragment();
        }
        progressDialog.show(getFragmentManager(), "PROGRESS_DIALOG_TAG");
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showSuccess() {
        String msg = String.format("eKey sent to %s for lock %s", ekey.getSender(), ekey.getName());
        DialogFragment dialog = new IconDialogBuilder()
                .setPositiveText(getString(android.R.string.ok))
                .setTitle("eKey Sent")
                .setMessage(msg)
                .createFragment();
        // The dialog is targeted at this fragment, which implements
        // AlertDialogFragment.AlertDialogListener.
        dialog.setTargetFragment(this, -1);
        showDialog(dialog);
    }

    @Override
    public void showFailure() {
        showFailureDialog(null);
    }

    @Override
    public void showAlreadySent() {
        String msg = getString(R.string.ekey_already_send_failure_dialog_message);
        showFailureDialog(msg);
    }

    private void showFailureDialog(String msg) {
        // OK is set as the negative button here, whereas the success dialog uses the positive one;
        // onAlertButtonClick treats only button type 1 as success.
        BaseDialogBuilder builder = new IconDialogBuilder()
                .setNegativeText(getString(android.R.string.ok))
                .setPositiveText("")
                .setNeutralText("")
                .setTitle(getString(R.string.ekey_send_failure_dialog_title));
        // A null message leaves the builder's message unset.
        if (msg != null) {
            builder.setMessage(msg);
        }
        DialogFragment dialog = builder.createFragment();
        dialog.setTargetFragment(this, -1);
        showDialog(dialog);
    }

    private void showDialog(DialogFragment dialog) {
        FragmentActivity activity = getActivity();
        // A detached page has no activity, and then the dialog is simply not shown.
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                dialog.show(fragmentManager, null);
            }
        }
    }

    @Override
    public void showEkeyDetail(String detailMessage) {
        ekeyDetail.setText(detailMessage);
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    @Override
    public void onAlertButtonClick(int buttonType, String tag, Bundle extras) {
        // Type 1 is the only value treated as success; any other value reports failure.
        if (buttonType == 1) {
            reportSuccess(null);
        } else {
            reportFailure();
        }
    }
}
