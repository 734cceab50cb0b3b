// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase.database), which no
// registry here serves.
package com.google.firebase.database;

/**
 * The error a listener's onCancelled would get; the in-memory stand-in never makes one.
 */
public class DatabaseError {
}
