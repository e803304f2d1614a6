/*
 * Predicate over a notification's extras; a handler uses it to decide whether it accepts them.
 */
package com.nortafen.kevo.notification.filter;

import android.os.Bundle;

public interface AlertFilter {
    boolean matches(Bundle extras);
}
