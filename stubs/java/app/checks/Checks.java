package app.checks;

/** Stand-in for the rating-dialog library's precondition helper (not the original library). */
public class Checks {

    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
