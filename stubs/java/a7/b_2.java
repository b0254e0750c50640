package a7;

/**
 * Stand-in for the ping library's options (defaults only; the caller sets none).
 */
public class b_2 {
}
