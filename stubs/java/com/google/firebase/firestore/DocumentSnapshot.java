package com.google.firebase.firestore;

import java.util.Map;

/** Stand-in for a Firestore document snapshot (not the original library). */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    public DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
