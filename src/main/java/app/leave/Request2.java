/*
 * begin and clear start and stop a request, and the three queries report its current state.
 */
package app.leave;

/**
 * A request that RequestTracker runs, pauses and clears; the caller hands the implementations in.
 */
public interface Request2 {
    void begin();

    void clear();

    void recycle();

    boolean isRunning();

    boolean isComplete();

    boolean isFailed();
}
