/*
 * Receives SessionImpl's callbacks: onStarting when the starting stage ends, onActive on entering
 * active, and forwarded press, release, hold and cancel input.
 */
package com.nortafen.sdk.support.state;

public interface SessionObserver {
	void onStarting(Session2 session);

	void onPress(Session2 session, int duration);

	void onHold(Session2 session, int duration, int interval);

	void onActive(Session2 session, long timeoutInterval);

	void onRelease(Session2 session, int duration);

	void onCancel(Session2 session, int duration, int interval);
}
