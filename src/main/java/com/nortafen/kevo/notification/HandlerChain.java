/*
 * Runs the first handler whose filter accepts a notification's extras, trying handlers in the
 * order they were added, so at most one runs per dispatch. Every handler tried receives the
 * extras, including those that reject them.
 */
package com.nortafen.kevo.notification;

import android.os.Bundle;

import com.nortafen.kevo.notification.handler.BaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Alert Handling dispatcher
 */
public class HandlerChain {
    private List<BaseHandler> handlers = new ArrayList<>();

    public void addHandler(BaseHandler handler) {
        handlers.add(handler);
        return;
    }

    public void dispatch(Bundle extras) {
        for (int i = 0, l = handlers.size(); i < l; i++) {
            BaseHandler handler = handlers.get(i);
            handler.setExtras(extras);
            if (handler.accepts()) {
                handler.run();
                break;
            }
        }
    }
}
