package com.nortafen.kevo.notification.filter;

import android.os.Bundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EKeyAlertFilter implements AlertFilter {
    @Override
    public boolean matches(Bundle extras) {
        // A missing "alert" extra does not match; the match is a
        // case-sensitive substring.
        String alertMessage = extras.getString("alert");
        if (alertMessage == null) {
            return false;
        }

        Pattern pattern = Pattern.compile(pattern());
        Matcher matcher = pattern.matcher(alertMessage);

        return matcher.find();
    }

    private String pattern() {
        return "sent you an eKey";
    }
}
