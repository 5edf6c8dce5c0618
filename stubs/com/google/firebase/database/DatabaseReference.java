// Replacement for the Firebase Realtime Database (see FirebaseDatabase): a reference to one path of
// the JSON tree kept in a file.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UncheckedIOException;

public class DatabaseReference {
    private final String[] keys;

    DatabaseReference(String path) {
        keys = path.split("/");
    }

    /**
     * Calls the listener once, on the main thread after the caller returns, with what is stored at
     * this path at that moment, or with onCancelled when the database file can't be read.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement value;
                try {
                    value = FirebaseDatabase.read();
                } catch (IOException | JsonParseException e) {
                    listener.onCancelled(new DatabaseError(e.toString()));
                    return;
                }
                for (String key : keys) {
                    value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(key) : null;
                }
                listener.onDataChange(new DataSnapshot(value));
            }
        });
    }

    /** Stores the object's fields at this path, replacing what was there. */
    public void setValue(Object value) {
        try {
            JsonObject root = FirebaseDatabase.read();
            JsonObject parent = root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement child = parent.get(keys[i]);
                if (child == null || !child.isJsonObject()) {
                    child = new JsonObject();
                    parent.add(keys[i], child);
                }
                parent = child.getAsJsonObject();
            }
            parent.add(keys[keys.length - 1], FirebaseDatabase.GSON.toJsonTree(value));
            FirebaseDatabase.write(root);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
