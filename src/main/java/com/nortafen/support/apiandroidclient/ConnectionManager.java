/*
 * Process-wide holder that runs a single ConnectionKeeper for as long as at least one message
 * listener is registered. Adding a listener starts the keeper if none exists, and removing the
 * last one stops it. Socket messages reach one BroadcastListener, which relays each message to
 * every registered listener.
 */
package com.nortafen.support.apiandroidclient;

import android.content.Context;

import java.util.HashSet;

/**
 * Manage listening and controlling an internet connection.
 */
public class ConnectionManager {

	private static ConnectionManager instance;

	private Context context;
	private HashSet<ReconnectingSocket.MessageListener> listeners;
	private ConnectionKeeper keeper;

	private ConnectionManager(Context context) {
		this.listeners = new HashSet<ReconnectingSocket.MessageListener>();
		// Keeps the application context, so the singleton does not hold on to the Activity or
		// Service passed in.
		this.context = context.getApplicationContext();
	}

	public synchronized static ConnectionManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectionManager(context);
		}
		return instance;
	}

	public synchronized void addListener(ReconnectingSocket.MessageListener listener) {
		listeners.add(listener);
		refreshKeeper();
	}

	public synchronized void removeListener(ReconnectingSocket.MessageListener listener) {
		listeners.remove(listener);
		refreshKeeper();
	}

	/**
	 * Called after every add or remove. An empty set stops the keeper; otherwise a keeper is
	 * created only if missing, so repeated adds never start a second one.
	 */
	private void refreshKeeper() {
		if (listeners.isEmpty()) {
			stop();
		} else {
			startKeeper();
		}
	}

	private void startKeeper() {
		if (keeper == null) {
			keeper = new ConnectionKeeper(context, new BroadcastListener());
			keeper.start();
		}
	}

	/**
	 * Also clears all listeners, so those registered before an explicit stop() are not restored
	 * when a new listener is added later. Does nothing at all, not even clearing, when no keeper
	 * is running.
	 */
	public void stop() {
		if (keeper != null) {
			listeners.clear();
			keeper.stop();
			keeper = null;
		}
	}

	public boolean isConnected() {
		if (keeper != null) {
			return keeper.isConnected();
		} else {
			return false;
		}
	}

	private class BroadcastListener implements ReconnectingSocket.MessageListener {

		@Override
		public void onMessage(String data) {
			for (ReconnectingSocket.MessageListener listener : listeners) {
				listener.onMessage(data);
			}
		}
	}
}
