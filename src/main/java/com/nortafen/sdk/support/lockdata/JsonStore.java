/*
 * Serializes one T to JSON with Gson and keeps it in a KeyValueStore under the model class's
 * canonical name, so each model class has a single slot.
 */
package com.nortafen.sdk.support.lockdata;

import com.google.gson.Gson;

public class JsonStore<T> {
    private final Gson gson = new Gson();
    private final Class<T> modelClass;
    private final KeyValueStore store;

    public JsonStore(KeyValueStore store, Class<T> modelClass) {
        this.modelClass = modelClass;
        this.store = store;
    }

    public void save(T item) {
        String json = gson.toJson(item);
        writeJson(json);
    }

    /**
     * When the store returns null for a key never saved, Gson.fromJson returns null.
     */
    public T load() {
        String json = readJson();
        return gson.fromJson(json, modelClass);
    }

    private void writeJson(String json) {
        store.putValue(modelClass.getCanonicalName(), json);
    }

    private String readJson() {
        return store.getValue(modelClass.getCanonicalName());
    }
}
