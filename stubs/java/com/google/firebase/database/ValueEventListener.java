// Stand-in for Firebase Realtime Database's ValueEventListener (com.google.firebase.database), which
// no registry here serves.
package com.google.firebase.database;

/**
 * Told of the data at a path, on the main thread.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    /**
     * Never called by the in-memory stand-in, which cannot fail.
     */
    void onCancelled(DatabaseError databaseError);
}
