// Replacement for the Firebase Realtime Database, whose server can't be reached here. The whole
// database is one JSON tree kept in a file; the system property "firebase.database.file" names it
// (default: firebase-database.json in the working directory). A missing or empty file is an empty
// database, and a person may write settings into the file by hand.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FirebaseDatabase {
    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    private static File file() {
        return new File(System.getProperty("firebase.database.file", "firebase-database.json"));
    }

    /** Reads the whole tree; throws when the file can't be read or doesn't hold a JSON object. */
    static JsonObject read() throws IOException {
        File f = file();
        if (!f.exists()) {
            return new JsonObject();
        }
        JsonObject root = GSON.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        return root == null ? new JsonObject() : root;
    }

    static void write(JsonObject root) throws IOException {
        Files.write(file().toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
    }
}
