/*
 * A power level with its range, a charging flag and a next state.
 */
package com.nortafen.sdk.support.lockdata;

public interface PowerState {

    boolean isCharging();

    PowerState getNext();

    int getLevel();

    int getMaxLevel();

    int getMinLevel();

    @Override
    String toString();
}
