/*
 * Shared static state for the config fetch: the Firestore instance starts null and must be
 * assigned before use.
 */
package app.firestore;

import com.google.firebase.firestore.FirebaseFirestore;

/**
 * The shared Firestore instance and the id of the config document (not given in the app).
 */
public class FirestoreClient {
    public static FirebaseFirestore firestore;
    public static String documentId = "";
}
