package com.nortafen.sdk.support.lockdata;

/**
 * Interface for a very simple key value store.
 */
public interface KeyValueStore {
    /**
     * Returns the stored value for a key, or whatever the store gives for an absent one.
     */
    String getValue(String key);
    void putValue(String key, String value);
}
