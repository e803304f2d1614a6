/*
 * Callbacks a PanelController makes to its owner; only onPress carries the key id.
 */
package com.nortafen.sdk.support.state;

public interface PanelHost {
	void onPress(PanelController controller, int keyId);
	void onHeld(PanelController controller);
	void onCancelled(PanelController controller);
	void onOpened(PanelController controller);
}
