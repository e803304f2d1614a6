/*
 * Matches extras whose "alert" string is missing or empty, the opposite of NonEmptyAlertFilter.
 */
package com.nortafen.kevo.notification.filter;

import android.os.Bundle;
import android.text.TextUtils;

public class EmptyAlertFilter implements AlertFilter {

    @Override
    public boolean matches(Bundle extras) {
        String alertMessage = extras.getString("alert");
        return TextUtils.isEmpty(alertMessage);
    }
}
