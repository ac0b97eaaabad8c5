package app.leave;

/**
 * A request that RequestTracker runs, pauses and clears; the caller hands the implementations in.
 */
public interface TrackedRequest {
    void begin();

    void clear();

    void recycle();

    boolean isRunning();

    boolean isComplete();

    boolean isFailed();
}
