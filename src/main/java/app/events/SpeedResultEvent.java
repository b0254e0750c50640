/*
 * Immutable EventBus message carrying the speed text to subscribers.
 */
package app.events;

/** Result of the Wi-Fi speed test: the average speed text. */
public class SpeedResultEvent {

    public final String speed;

    public SpeedResultEvent(String speed) {
        this.speed = speed;
    }
}
