package app.animation;

/**
 * Marks what an AnimationManager hands to its listener.
 */
public interface AnimationCallback {
}
