package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stand-in for a Firestore document reference (not the original library): get() reads the document
 * from the file {@code <dir>/<collection>/<document>.json}, the folder named by the system property
 * {@value #DIR_PROPERTY}. No folder or no file: a successful task whose snapshot does not exist.
 */
public class DocumentReference {
    public static final String DIR_PROPERTY = "gamebooster.firestore.dir";

    public final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    @SuppressWarnings("unchecked")
    public Task<DocumentSnapshot> get() {
        String dir = System.getProperty(DIR_PROPERTY);
        File file = dir == null ? null : new File(dir, path + ".json");
        if (file == null || !file.isFile()) {
            return Task.forResult(new DocumentSnapshot(null));
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return Task.forResult(new DocumentSnapshot(new Gson().fromJson(json, Map.class)));
        } catch (IOException | RuntimeException e) {
            return Task.forException(e);
        }
    }
}
