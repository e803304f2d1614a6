/*
 * Callbacks arrive in pairs or singly depending on the state: opening/opened, sync
 * started/finished, pairing start/end and close start/end are each fired back-to-back by one
 * process() call, while the auth, ready and connection callbacks come from separate machine calls.
 */
package com.nortafen.sdk.support.state;

/**
 * Receives the callbacks of {@link StateMachine} as it moves between its states.
 */
public interface StateListener {
	/**
	 * Fired on each reset() from a state past init; getStateId() reads 1 during this call, and the
	 * machine drops to init right after it returns.
	 */
	public void onStart(SessionCallbacks callbacks);

	public void onInit(SessionCallbacks callbacks);

	public void onUpdate(SessionCallbacks callbacks);

	public void onOpening(SessionCallbacks callbacks);

	public void onOpened(SessionCallbacks callbacks);

	public void onSyncStarted(SessionCallbacks callbacks);

	public void onSyncFinished(SessionCallbacks callbacks);

	public void onAuthStart(SessionCallbacks callbacks);

	public void onAuthSuccess(SessionCallbacks callbacks);

	public void onAuthFinish(SessionCallbacks callbacks);

	public void onPairingStart(SessionCallbacks callbacks);

	public void onPairingEnd(SessionCallbacks callbacks);

	public void onConnecting(SessionCallbacks callbacks);

	public void onConnected(SessionCallbacks callbacks);

	public void onConnectionClosed(SessionCallbacks callbacks);

	public void onReadyStart(SessionCallbacks callbacks);

	public void onReadyEnd(SessionCallbacks callbacks);

	public void onCloseStart(SessionCallbacks callbacks);

	public void onCloseEnd(SessionCallbacks callbacks);
}
