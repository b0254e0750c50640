package app.events;

/** The Wi-Fi test cannot run: Wi-Fi is not connected. */
public class ScanFailedEvent {
}
