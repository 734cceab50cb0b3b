// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase.database), which
// no registry here serves.
package com.google.firebase.database;

import com.google.gson.Gson;

/**
 * A path in the in-memory tree of FirebaseDatabase.
 */
public class DatabaseReference {
    private static final Gson GSON = new Gson();
    private final FirebaseDatabase mDatabase;
    private final String mPath;

    DatabaseReference(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(mDatabase, mPath.isEmpty() ? path : mPath + "/" + path);
    }

    /**
     * A child under a new unique key; keys of later pushes sort after earlier ones.
     */
    public DatabaseReference push() {
        return child(mDatabase.pushKey());
    }

    /**
     * The last key of the path, null for the root.
     */
    public String getKey() {
        return mPath.isEmpty() ? null : mPath.substring(mPath.lastIndexOf('/') + 1);
    }

    /**
     * Stores the value as Gson turns it into JSON (a bean becomes a map of its fields); null
     * removes it.
     */
    public void setValue(Object value) {
        mDatabase.set(mPath, value == null ? null : GSON.toJsonTree(value));
    }

    public void removeValue() {
        mDatabase.set(mPath, null);
    }

    /**
     * The listener gets the data now and again after every change at, above or below this path.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDatabase.watch(mPath, listener);
        return listener;
    }

    /**
     * The listener, added here before, hears of no later change.
     */
    public void removeEventListener(ValueEventListener listener) {
        mDatabase.unwatch(mPath, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        mDatabase.fire(mPath, listener);
    }
}
