/*
 * Enumerates three constant values with no fields or behavior of their own.
 */
package app.leave;

public enum ResultSource {
    SOURCE,
    TRANSFORMED,
    NONE
}
