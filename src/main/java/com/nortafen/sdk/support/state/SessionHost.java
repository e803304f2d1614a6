package com.nortafen.sdk.support.state;

/**
 * Callbacks reported to whoever owns a FrameCallbacks. Each pairs a code with a value, except
 * onAttached.
 */
public interface SessionHost {
	void onStatus(FrameCallbacks callbacks, int statusCode);
    void onResult(FrameCallbacks callbacks, int resultCode, int result);
	/**
	 * Unlike onResult, the code passed to onRecord is a long.
	 */
	void onRecord(FrameCallbacks callbacks, long resultCode, int result);
    void onLimit(FrameCallbacks callbacks, int limitCode, int limit);
    void onSwitch(FrameCallbacks callbacks, int switchCode, int switchValue);
    void onSelect(FrameCallbacks callbacks, int selectCode, int selectValue);
    void onAlert(FrameCallbacks callbacks, int alertCode, int alertValue);
    void onPulse(FrameCallbacks callbacks, int pulseCode, int duration);
    void onSignal(FrameCallbacks callbacks, int signalCode, int signal);
    void onLatch(FrameCallbacks callbacks, int latchCode, int latch);
    void onAttached(FrameCallbacks callbacks);
}
