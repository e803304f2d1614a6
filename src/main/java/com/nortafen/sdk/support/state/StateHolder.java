/*
 * Lets callers read a machine's current numeric state id.
 */
package com.nortafen.sdk.support.state;

interface StateHolder {
    public int getStateId();
}
