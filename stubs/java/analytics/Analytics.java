package analytics;

/**
 * Stand-in for the analytics service: events are dropped.
 */
public class Analytics {
    public static void logEvent(String event, String value) {
    }
}
