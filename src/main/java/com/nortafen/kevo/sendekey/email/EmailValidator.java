/*
 * Checks an email string and pushes the verdict to an attached EmailView; isValid needs a view
 * set, since every path calls showError.
 */
package com.nortafen.kevo.sendekey.email;

import android.text.TextUtils;

import com.erahomesecurity.touchkey.R;
import com.nortafen.kevo.lockstate.StringValidator;

public class EmailValidator {
    interface EmailView {
        void showError(int errorId);
    }

    private EmailView view;

    public void setView(EmailView view) {
        this.view = view;
    }

    public void clearView() {
        this.view = null;
    }

    public boolean isValid(String email) {
        // Empty input is checked first so it gets its own message instead of the invalid-address
        // one; a valid address sends -1 to clear old errors.
        if (TextUtils.isEmpty(email)) {
            view.showError(R.string.empty_email_error_msg);
            return false;
        } else {
            if (!StringValidator.isValidEmail(email)) {
                view.showError(R.string.invalid_email_address_msg);
                return false;
            }
        }
        view.showError(-1);
        return true;
    }
}
