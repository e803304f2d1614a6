/*
 * Declares the key and lifecycle calls a controller accepts, plus the Listener it reports outcomes
 * to.
 */
package com.nortafen.sdk.support.state;

public interface Controller extends StateHolder {
	void start();
	void press(int keyId);
	void hold(int keyId, int duration);
	void cancel(int keyId, int duration);
	void release(int keyId);
	void stop();
	void fail();
	void setListener(Listener listener);
}
