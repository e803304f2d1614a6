package com.nortafen.support.util;

import java.util.HashSet;

/**
 * Observer set backed by a HashSet: adding the same observer twice registers it once, and
 * notification order is unspecified.
 */
public class SimpleObservable<T> implements Observable2<T> {
    private HashSet<Observer<T>> observers;

    public SimpleObservable() {
        observers = new HashSet<>();
    }

    @Override
    public void addObserver(Observer<T> observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(Observer<T> observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyObservers(T event) {
        // Iterate over a copy so an observer may add or remove observers from onUpdate without
        // changing the set being iterated.
        for (Observer<T> observer : new HashSet<>(observers)) {
            observer.onUpdate(event);
        }
    }
}
