/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.leave;

public abstract class ReturnBase {
}
