/*
 * Starts, stops and restarts Request2 objects according to the isPaused flag, tracking them in a
 * weakly keyed set plus a pending list. runRequest begins a request at once, or clears and queues
 * it while paused. pauseRequests moves running requests into the queue, and resumeRequests begins
 * every tracked request that is neither complete nor running, then empties the queue. The bulk
 * methods loop over a snapshot copy, so removals during the loop do not disturb iteration.
 */
package app.leave;

import android.util.Log;

import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class RequestTracker {
    /**
     * Weak keys let an otherwise unreferenced request drop out of this set, while the pending list
     * holds strong references.
     */
    public final Set requests = Collections.newSetFromMap(new WeakHashMap());
    public final List pendingRequests = new ArrayList();
    public boolean isPaused;

    public void resumeRequests() {
        this.isPaused = false;
        Iterator iterator = Util.getSnapshot(this.requests).iterator();

        while(iterator.hasNext()) {
            Request2 request = (Request2)iterator.next();
            if (!request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }

        this.pendingRequests.clear();
    }

    /**
     * Returns true for null. Otherwise it returns true only when the request was in the set or the
     * pending list, and only then is the request cleared and, if isRemovedFromSystem is set,
     * recycled.
     */
    public final boolean removeRequest(Request2 request, boolean isRemovedFromSystem) {
        if (request == null) {
            return true;
        } else {
            boolean isRequestCleared = this.requests.remove(request);
            // The remove call comes first, so it runs even when the set removal already succeeded
            // and no stale pending entry is left.
            isRequestCleared = this.pendingRequests.remove(request) || isRequestCleared;
            if (isRequestCleared) {
                request.clear();
                if (isRemovedFromSystem) {
                    request.recycle();
                }
            }

            return isRequestCleared;
        }
    }

    public void runRequest(Request2 request) {
        this.requests.add(request);
        if (!this.isPaused) {
            request.begin();
        } else {
            request.clear();
            Log.isLoggable("RequestTracker", Log.VERBOSE);

            this.pendingRequests.add(request);
        }
    }

    /**
     * Passes false, so each request is cleared but not recycled, unlike clearRequest.
     */
    public void clearRequests() {
        Iterator iterator = Util.getSnapshot(this.requests).iterator();

        while(iterator.hasNext()) {
            Request2 r = (Request2)iterator.next();
            this.removeRequest(r, false);
        }

        this.pendingRequests.clear();
    }

    public boolean clearRequest(Request2 request) {
        return this.removeRequest(request, true);
    }

    public void pauseRequests() {
        this.isPaused = true;
        Iterator iterator = Util.getSnapshot(this.requests).iterator();

        while(iterator.hasNext()) {
            Request2 request = (Request2)iterator.next();
            if (request.isRunning()) {
                request.clear();
                this.pendingRequests.add(request);
            }
        }

    }

    @Override
    public String toString() {
        return super.toString() + "{numRequests=" + this.requests.size() + ", isPaused=" + this.isPaused + "}";
    }

    /**
     * Complete and failed requests are skipped. Every other request is cleared first, then begun
     * again or queued depending on isPaused.
     */
    public void restartIncomplete() {
        Iterator iterator = Util.getSnapshot(this.requests).iterator();

        while(iterator.hasNext()) {
            Request2 request = (Request2)iterator.next();
            if (!request.isComplete() && !request.isFailed()) {
                request.clear();
                if (!this.isPaused) {
                    request.begin();
                } else {
                    this.pendingRequests.add(request);
                }
            }
        }

    }
}
