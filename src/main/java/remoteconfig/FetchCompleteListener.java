/*
 * Adapts the completion of a Firebase Tasks fetch to AdModelCallback.onFetched.
 */
package remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import ads.AdModelCallback;

/**
 * The remote config fetch finished, successfully or not: the callback is told either way.
 */
public class FetchCompleteListener implements OnCompleteListener<Void> {
    public final RemoteConfigManager manager;
    public final AdModelCallback callback;

    public FetchCompleteListener(RemoteConfigManager manager, AdModelCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // The task's result and exception are never read, so a failed fetch and a successful one
        // reach the callback the same way.
        callback.onFetched();
    }
}
