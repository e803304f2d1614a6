package com.nortafen.sdk.support.lockdata;

/**
 * Caches the server public certificate key, backed by a key value store.
 */
public class ServerKeyHolder {
    public ServerKeyHolder(KeyValueStore store) {
        this.store = store;
    }

    private final String keyName = "SERVER_PUBLIC_CERT_KEY";
    private final KeyValueStore store;
    private String serverKey;

    /**
     * A null from the store is not cached, so every call retries the store until a key is set.
     */
    public String getServerKey() {
        if (serverKey == null) {
            serverKey = store.getValue(keyName);
        }
        return serverKey;
    }

    /**
     * Writes to the store before the cache, so the cached value always matches what was last
     * stored.
     */
    public void setServerKey(String key) {
        store.putValue(keyName, key);
        serverKey = key;
    }
}
