package app.leave;

/**
 * A value held for a caller.
 */
public interface Resource {
    Object get();
}
