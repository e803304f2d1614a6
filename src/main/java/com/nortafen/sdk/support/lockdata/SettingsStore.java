package com.nortafen.sdk.support.lockdata;

/**
 * Keeps the user's settings that outlive a session, such as the last username signed in with,
 * backed by a key value store.
 */
public class SettingsStore {
    /**
     * Values are looked up by this key, so renaming it loses the username saved before.
     */
    private static final String USERNAME_KEY = "LAST_USERNAME";

    private final KeyValueStore store;

    public SettingsStore(KeyValueStore store) {
        this.store = store;
    }

    /**
     * The username last saved, or null when none was.
     */
    public String getUsername() {
        return store.getValue(USERNAME_KEY);
    }
}
