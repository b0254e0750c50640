package app.events;

/** The Wi-Fi test ended without a result. */
public class ScanFinishedEvent {
}
