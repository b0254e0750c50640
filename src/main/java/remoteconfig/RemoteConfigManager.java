/*
 * Wraps the FirebaseRemoteConfig singleton, taken when the object is built; this class never
 * assigns the static instance field.
 */
package remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigManager {
    public static RemoteConfigManager instance;

    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }
}
