package com.nortafen.sdk.support.state;

/**
 * Callbacks reported to whoever owns a FrameCallbacks. Each pairs a code with a value, except
 * onEnter.
 */
public interface SessionHost {
	void onPressed(FrameCallbacks callbacks, int statusCode);
    void onHeld(FrameCallbacks callbacks, int resultCode, int result);
	/**
	 * Unlike onHeld, the code passed to onReleased is a long.
	 */
	void onReleased(FrameCallbacks callbacks, long resultCode, int result);
    void onPendingCancelled(FrameCallbacks callbacks, int limitCode, int limit);
    void onActiveCancelled(FrameCallbacks callbacks, int switchCode, int switchValue);
    void onPrimingHeld(FrameCallbacks callbacks, int selectCode, int selectValue);
    void onCalibrationHeld(FrameCallbacks callbacks, int alertCode, int alertValue);
    void onVerifyHeld(FrameCallbacks callbacks, int pulseCode, int duration);
    void onReleaseCancelled(FrameCallbacks callbacks, int signalCode, int signal);
    void onRetryHeld(FrameCallbacks callbacks, int latchCode, int latch);
    void onEnter(FrameCallbacks callbacks);
}
