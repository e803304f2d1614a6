/*
 * Callbacks a Controller makes to its owner; each passes the controller itself, and hold and
 * cancel also pass key and duration.
 */
package com.nortafen.sdk.support.state;

public interface ControllerHost {
	void onPress(Controller controller);
	void onHold(Controller controller, int keyId, int duration);
	void onCancel(Controller controller, int keyId, int duration);
	void onOpen(Controller controller);
	void onStarted(Controller controller);
}
