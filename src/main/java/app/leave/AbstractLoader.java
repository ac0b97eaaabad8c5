/*
 * Declares an empty abstract base type with no fields or methods.
 */
package app.leave;

public abstract class AbstractLoader {
}
