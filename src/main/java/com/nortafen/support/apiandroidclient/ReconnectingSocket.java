/*
 * Holds one WebSocket and reopens it with growing delays when it is down. connect() is the entry
 * point and is called repeatedly: on an open socket it sends a fixed string, otherwise
 * startConnecting() schedules one attempt on the timer. The timer task binds the result and
 * releases the attempt's latch. connectAttempt keeps at most one attempt pending, and disconnect()
 * cancels the timer, closes the socket and releases any waiter.
 */
package com.nortafen.support.apiandroidclient;

import android.content.Context;

import com.koushikdutta.async.http.WebSocket;
import com.nortafen.support.util.Logger;

import java.util.TimerTask;

public class ReconnectingSocket {

	private Context context;
	private MessageListener listener;

	private WebSocket socket = null;
	/**
	 * Passed to the backoff scheduler and then incremented on each attempt. It is set back to 0
	 * once a socket is bound, or on reset.
	 */
	private int retryCount = 0;

	private Timer timer;
	private LatchWaiter connectAttempt;

	public ReconnectingSocket(Context context, MessageListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public boolean isConnected() {
		return (socket != null) && socket.isOpen();
	}

	public synchronized void connect() {
		ensureTimer();
		if (isConnected()) {
			socket.send("kevo");
		} else {
			startConnecting();
		}
	}

	public synchronized void disconnect() {
		cancelTimer();
		resetRetryCount();
		// Releases a caller of startConnecting() that is still waiting on the pending attempt.
		if (connectAttempt != null) {
			connectAttempt.countDown();
		}
	}

	public interface MessageListener {
		void onMessage(String data);
	}

	/**
	 * A socket is adopted only if it is non-null and reports connected, which restarts the backoff
	 * from zero; anything else drops the current socket and keeps the backoff growing.
	 */
	private void bindSocket(WebSocket socket) {
		if (socket != null && socket.isOpen()) {
			// we got a new socket, close the old one first
			closeSocket();
			this.socket = socket;
			retryCount = 0;
			try {
				this.socket.setStringCallback(new WebSocket.StringCallback() {
					@Override
					public void onStringAvailable(String s) {
						listener.onMessage(s);
					}
				});
			} catch (Exception e) {
				Logger.wtf("Got a bad socket, closing.", e);
				resetRetryCount();
			}
		} else {
			closeSocket();
		}
	}

	private synchronized void startConnecting() {

		// wait for the previous connection attempt
		try {
			if (connectAttempt != null) {
				connectAttempt.await();
				connectAttempt = null;
			}
		} catch (InterruptedException ignored) {
		}

		// Rechecks the socket after the wait, since the previous attempt may have connected it.
		if ((!isConnected()) && (timer != null)) {
			connectAttempt = new LatchWaiter();

			try {
				scheduleReconnect();
			} catch (Timer.NegativeBackOffTimeDelay e) {
				// reset the retry count and carry on
				retryCount = 0;
				// Releases the latch at once, because no task was scheduled that would do it.
				connectAttempt.countDown();
				Logger.error(e.getMessage() + "| Resetting connection retry count.");
			} catch (Exception e) {
				// any other failure
				Logger.error("Open WebSocket Failed: " + e.getMessage());
				connectAttempt.countDown();
			}
		}
	}

	private synchronized void scheduleReconnect() throws Timer.NegativeBackOffTimeDelay {
		// The task opens a socket with argument 2000, binds it and releases the latch.
		// retryCount++ hands over the current count, so successive attempts pass 0, 1, 2 and so on
		// until a successful bind resets it.
		timer.scheduleWithBackoff(new TimerTask() {
			@Override
			public void run() {
				bindSocket(SocketConnector.openSocket(context, 2000L));
				connectAttempt.countDown();
			}
		}, retryCount++, 900000L);
	}

	private void resetRetryCount() {
		retryCount = 0;
		closeSocket();
	}

	private void closeSocket() {
		if (socket != null) {
			socket.close();
		}
		socket = null;
	}

	private synchronized void ensureTimer() {
		if (timer == null) {
			timer = new Timer();
		}
	}

	private synchronized void cancelTimer() {
		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception ignored) {}
			timer = null;
		}
	}
}
