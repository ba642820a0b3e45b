// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is not served here):
// the JSON read at a path, mapped to a class with Gson; JSON null gives null, as Firebase does.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DataSnapshot {
    private final String json;

    DataSnapshot(String json) {
        this.json = json;
    }

    public <T> T getValue(Class<T> valueType) {
        return new Gson().fromJson(json, valueType);
    }
}
