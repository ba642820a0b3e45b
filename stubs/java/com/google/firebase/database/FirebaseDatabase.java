// Stand-in for Firebase Realtime Database's FirebaseDatabase: firebase-database is served by no
// registry reachable here. Like the real one it takes the database URL from the default FirebaseApp's
// options, i.e. the firebase_database_url string resource (the build points it at the backend
// replacement), and reads through the database's REST form (see DatabaseReference).
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final String url;

    private FirebaseDatabase(String url) {
        this.url = url.replaceAll("/+$", "");
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase(FirebaseApp.getInstance().getOptions().getDatabaseUrl());
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(url + "/" + path.replaceAll("^/+|/+$", ""));
    }
}
