package app.dialogs;

/** Stand-in for the material-dialogs button action (not the original library). */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
