/*
 * Same key and lifecycle calls as Controller, plus retry; PanelControllerImpl acts on retry only
 * while busy.
 */
package com.nortafen.sdk.support.state;

public interface PanelController extends StateHolder {
	void start();
	void press(int keyId);
	void hold(int keyId, int duration);
	void cancel(int keyId, int duration);
	void release(int keyId);
	void stop();
	void fail();
	void retry();
	void setListener(Listener listener);
}
