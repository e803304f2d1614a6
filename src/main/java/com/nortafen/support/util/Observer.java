/*
 * Single-method callback that receives each event an observable publishes.
 */
package com.nortafen.support.util;

public interface Observer<T> {
    void onUpdate(T event);
}
