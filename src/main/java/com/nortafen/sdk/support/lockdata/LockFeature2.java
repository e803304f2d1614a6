/*
 * A feature with a rank and an active flag, comparable to other features.
 */
package com.nortafen.sdk.support.lockdata;

public interface LockFeature2 extends Comparable<LockFeature2> {
    int getRank();

    boolean isActive();
}
