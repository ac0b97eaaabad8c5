package app.leave;

/**
 * The metrics of the entry a ScanState is on; ScanState only holds a reference to it.
 */
public class ScanMetrics {
}
