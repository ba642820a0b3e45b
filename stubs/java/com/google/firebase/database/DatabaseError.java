// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database is not served here):
// why a read failed (no connection, or an HTTP error from the database).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public RuntimeException toException() {
        return new RuntimeException("Firebase Database error: " + message);
    }
}
