package config;

/** Stand-in for a third-party SDK's init call (not the original library): nothing to set up here. */
public class AppConfig {

    public static void init(String appId, String channel) {
    }
}
