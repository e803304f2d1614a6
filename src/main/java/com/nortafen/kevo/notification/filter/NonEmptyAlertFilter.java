/*
 * Matches extras whose "alert" string is present and non-empty; TextUtils.isEmpty treats null and
 * "" alike.
 */
package com.nortafen.kevo.notification.filter;

import android.os.Bundle;
import android.text.TextUtils;

public class NonEmptyAlertFilter implements AlertFilter {
    @Override
    public boolean matches(Bundle extras) {
        String alertMessage = extras.getString("alert");
        return !TextUtils.isEmpty(alertMessage);
    }
}
