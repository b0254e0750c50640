/*
 * Wraps any throwable as unchecked, keeping it as the cause.
 */
package app.sqlite;

public class DatabaseException extends RuntimeException {
    public DatabaseException(Throwable cause) {
        super(cause);
    }
}
