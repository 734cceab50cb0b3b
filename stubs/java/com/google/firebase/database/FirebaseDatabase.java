// Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase.database), which no
// registry here serves: the tree lives in this process's memory, with no server behind it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * One in-memory JSON tree per process, and the value listeners watching its paths. Paths are keys
 * joined by "/", "" being the root.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase sInstance;
    private final JsonObject mRoot = new JsonObject();
    private final ArrayList<Map.Entry<String, ValueEventListener>> mWatchers = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private long mLastPush;

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * Microseconds since the epoch, never repeating, so the keys sort in creation order.
     */
    synchronized String pushKey() {
        mLastPush = Math.max(mLastPush + 1, System.currentTimeMillis() * 1000);
        return String.format(Locale.US, "-%016d", mLastPush);
    }

    /**
     * Stores value at path (null removes it, with any parent left empty), then tells the
     * listeners at, above or below path.
     */
    synchronized void set(String path, JsonElement value) {
        String[] keys = path.split("/");
        if (value == null || value.isJsonNull()) {
            remove(mRoot, keys, 0);
        } else {
            JsonObject node = mRoot;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = node.get(keys[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(keys[i], next);
                }
                node = next.getAsJsonObject();
            }
            node.add(keys[keys.length - 1], value);
        }
        for (Map.Entry<String, ValueEventListener> watcher : new ArrayList<>(mWatchers)) {
            String at = watcher.getKey();
            if (isWithin(path, at) || isWithin(at, path)) {
                fire(at, watcher.getValue());
            }
        }
    }

    private static void remove(JsonObject node, String[] keys, int i) {
        JsonElement child = node.get(keys[i]);
        if (i < keys.length - 1 && child != null && child.isJsonObject()) {
            remove(child.getAsJsonObject(), keys, i + 1);
            if (child.getAsJsonObject().size() > 0) {
                return;
            }
        }
        node.remove(keys[i]);
    }

    private static boolean isWithin(String path, String parent) {
        return parent.isEmpty() || path.equals(parent) || path.startsWith(parent + "/");
    }

    synchronized void watch(String path, ValueEventListener listener) {
        mWatchers.add(new AbstractMap.SimpleEntry<>(path, listener));
        fire(path, listener);
    }

    synchronized void unwatch(String path, ValueEventListener listener) {
        mWatchers.remove(new AbstractMap.SimpleEntry<>(path, listener));
    }

    /**
     * Posts a copy of the data at path, as it is now, to the listener on the main thread.
     */
    synchronized void fire(String path, final ValueEventListener listener) {
        JsonElement value = mRoot;
        String key = null;
        if (!path.isEmpty()) {
            for (String k : path.split("/")) {
                value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(k) : null;
                key = k;
            }
        }
        final DataSnapshot snapshot = new DataSnapshot(key, value == null ? null : value.deepCopy());
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
