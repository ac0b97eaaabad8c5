/*
 * Mutable holder of plain public int, boolean, list and metrics fields with four read-only
 * getters. Callers read and write the fields directly; the class performs no checks or updates of
 * its own.
 */
package app.leave;

import java.util.ArrayList;
import java.util.List;

public class ScanState {
    public int count = 0;
    public boolean finished;
    public int height;
    public int width;

    public ScanState() {
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Reads the offset field, declared below, which starts at 0.
     */
    public int getOffset() {
        return this.offset;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int[] values = null;
    public int offset = 0;
    public int length;
    public int start;
    public int end;
    public int size;
    public final List entries = new ArrayList<>();
    public ScanMetrics metrics;
    /**
     * Starts at -1, unlike the counters above, which start at 0.
     */
    public int index = -1;
}
