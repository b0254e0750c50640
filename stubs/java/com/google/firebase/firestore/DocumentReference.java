package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

/** Stand-in for a Firestore document reference (not the original library): get() fails at once. */
public class DocumentReference {
    public final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return Task.forException(new IllegalStateException("Firestore is not available: " + path));
    }
}
