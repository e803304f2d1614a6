/*
 * Events MachineImpl reports to the object given to its constructor; only onPressed also carries
 * the caller's correlation id.
 */
package com.nortafen.sdk.support.state;

public interface MachineCallbacks {
    public void onStarted(Machine machine);
    public void onPressed(Machine machine, int correlationId);
    public void onReleased(Machine machine);
    public void onStopped(Machine machine);
    public void onRetried(Machine machine);
    public void onReset(Machine machine);
    public void onCancelled(Machine machine);
}
