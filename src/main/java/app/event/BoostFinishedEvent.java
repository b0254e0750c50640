package app.event;

/** Posted when the boost lists are loaded. */
public class BoostFinishedEvent {
}
