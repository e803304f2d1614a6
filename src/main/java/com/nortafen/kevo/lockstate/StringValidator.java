package com.nortafen.kevo.lockstate;

import android.util.Patterns;

/**
 * Checks the form of strings the user types.
 */
public final class StringValidator {

    private StringValidator() {
    }

    /**
     * True for a well-formed email address; null and empty input are not valid.
     */
    public static boolean isValidEmail(CharSequence email) {
        // Null is rejected before matching because Pattern.matcher throws on null. An empty string
        // does not match.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
