/*
 * Keeps a ReconnectingSocket alive by calling its connect() repeatedly from a Timer while running.
 * start() schedules the repeating task once, and stop() cancels it, drops the timer and
 * disconnects the socket, so a later start() builds a fresh timer.
 */
package com.nortafen.support.apiandroidclient;

import android.content.Context;

import java.util.TimerTask;

public class ConnectionKeeper {

    private boolean running;
    private ReconnectingSocket socket;

    private Timer timer;

    public ConnectionKeeper(Context context, ReconnectingSocket.MessageListener listener) {
        socket = new ReconnectingSocket(context, listener);
    }

    public boolean isConnected() {
        return socket.isConnected();
    }

    public synchronized void start() {
        if (!running) {
            running = true;
            startTimer();
        }
    }

    public synchronized void stop() {
        running = false;
        stopTimer();
    }

    private void startTimer() {
        // Creates the timer only when none exists; the task runs first with delay 0 and then at a
        // fixed rate with period 500, and each run lets connect() either send on an open socket or
        // begin a new attempt.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    socket.connect();
                }
            }, 0L, 500L);
        }
    }

    private void stopTimer() {
        try {
            // On a stop() before any start() the timer is null; the resulting exception is
            // swallowed so the socket is still disconnected.
            timer.cancel();
        } catch (Exception ignored){}
        timer = null;
        socket.disconnect();
    }
}
