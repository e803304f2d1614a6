/*
 * Creates the handler thread in onCreate. From then on, onStartCommand posts each intent with its
 * start id as a message, and MessageHandler records that id before forwarding the intent.
 * stopSelfSafely uses the recorded id, and onDestroy quits the looper, which discards queued
 * messages.
 */
package com.nortafen.sdk.support.bluetooth.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.logging.Logger;

/**
 * Service that passes every start intent to a {@link Handler} on its own
 * background thread, so intents are handled one at a time in arrival order.
 *
 * See {@link #handleIntent} for the per-intent work.
 */
public abstract class HandlerService extends Service {
    private volatile Looper looper;
    private volatile Handler handler;
    private String threadName;
    /**
     * Start id of the intent being handled, written on the handler thread; it stays -1 until the
     * first message arrives.
     */
    private volatile int currentStartId = -1;

    public HandlerService(String name) {
        this.threadName = name;
    }

    private final class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            currentStartId = msg.arg1;
            dispatchIntent((Intent) msg.obj);
        }
    }

    protected void dispatchIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        if (!Checks.checkNotNull(intent.getAction())) {
            return;
        }

        handleIntent(intent);
    }

    /**
     * Handles one start intent on the background thread.
     */
    protected abstract void handleIntent(Intent intent);

    protected void stopSelfSafely() {
        // stopSelf with a start id stops the service only if no newer start request has arrived,
        // so an intent queued behind this one keeps the service alive.
        stopSelf(currentStartId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        handler.sendMessage(msg);

        // START_STICKY lets the system restart the service with a null intent, which
        // dispatchIntent ignores.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
        } catch (Exception e) {
            Logger.error(e, "error: ");
        }

        HandlerThread t = new HandlerThread(threadName);
        t.start();
        looper = t.getLooper();
        handler = new MessageHandler(looper);
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            Logger.error(e, "error: ");
        }

        if (looper != null) {
            looper.quit();
        }
    }
}
