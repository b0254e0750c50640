package app.animation2;

/**
 * Callbacks an animator uses to start killing the selected processes and then end the boost.
 */
public interface ScanAnimationListener {
    void killSelectedProcesses();

    void finishBoosting();
}
