/*
 * Contract for registering observers and pushing one event to them.
 */
package com.nortafen.support.util;

public interface Observable2<T> {
    void addObserver(Observer<T> observer);

    void removeObserver(Observer<T> observer);

    void notifyObservers(T event);
}
