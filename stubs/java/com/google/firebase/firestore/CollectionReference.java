package com.google.firebase.firestore;

/** Stand-in for a Firestore collection reference (not the original library). */
public class CollectionReference {
    public final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path + "/" + documentPath);
    }
}
