/*
 * Events ExtendedMachineImpl reports to the object given to its constructor, each carrying the
 * machine that raised it. Which event fires depends on the current state, not on the command's
 * name: release always reports onHeld, while hold reports onReleased, onRetried, onReset or
 * onClosed depending on the state.
 */
package com.nortafen.sdk.support.state;

public interface ExtendedMachineCallbacks {
    public void onStarted(ExtendedMachine machine);
    public void onPressed(ExtendedMachine machine, int correlationId);
    public void onHeld(ExtendedMachine machine, int correlationId, int frameId);
    public void onReleased(ExtendedMachine machine, int correlationId);
    public void onCancelled(ExtendedMachine machine, int commandId, int frameId);
    public void onFailed(ExtendedMachine machine, int commandId, int frameId);
    public void onRetried(ExtendedMachine machine, int commandId, int frameId);
    public void onReset(ExtendedMachine machine, int commandId, int frameId);
    public void onClosed(ExtendedMachine machine, int commandId, int frameId);
    public void onSkipped(ExtendedMachine machine, int commandId, int frameId);
    public void onTimeout(ExtendedMachine machine, int commandId, int frameId);
}
