/*
 * Base for chain handlers. accepts() applies the filter to the extras stored by setExtras, so
 * setExtras must be called before accepts() and run(). run() does the handler's work.
 */
package com.nortafen.kevo.notification.handler;

import android.os.Bundle;

import com.nortafen.kevo.notification.filter.AlertFilter;

/**
 * Chain of responsibility handler base class
 */
public abstract class BaseHandler {
    private final AlertFilter filter;
    private Bundle extras;

    BaseHandler(AlertFilter filter) {
        this.filter = filter;
    }

    public boolean accepts() {
        return filter.matches(getExtras());
    }

    public abstract void run();

    protected Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
