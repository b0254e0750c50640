package app.firestore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import app.config.ConfigLoader;

/**
 * Adapts Firestore's OnCompleteListener to ConfigLoader: every completed task, successful or not,
 * goes unchanged to ConfigLoader.onComplete, which stores the config and then releases the waiting
 * listener.
 */
public class FirestoreCompleteListener implements OnCompleteListener<DocumentSnapshot> {
    public final ConfigLoader configLoader;

    public FirestoreCompleteListener(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        configLoader.onComplete(task);
    }
}
