package com.google.firebase.firestore;

/** Stand-in for Cloud Firestore (not the original library): no server, documents are read from files. */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
