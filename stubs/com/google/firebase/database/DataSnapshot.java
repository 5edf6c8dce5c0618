// Replacement for the Firebase Realtime Database (see FirebaseDatabase): the value read at a path.
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** Maps the stored value onto the class asked for; null when nothing is stored at the path. */
    public <T> T getValue(Class<T> valueType) {
        return value == null || value.isJsonNull() ? null : FirebaseDatabase.GSON.fromJson(value, valueType);
    }
}
