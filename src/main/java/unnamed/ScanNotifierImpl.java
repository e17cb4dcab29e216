/*
 * Adapts the scan SDK's notifier to a small Host interface. Only results and completion are
 * forwarded to the host; start, progress and found-item events are dropped here.
 */
package unnamed;

import com.baidu.seclab.sps.sdk.ScanNotifier;

import java.util.List;

/**
 * Hands a payment screen the results of its environment scan.
 */
public class ScanNotifierImpl implements ScanNotifier {

    /**
     * Implemented by the screen that wants the scan's outcome. It receives the calls in the order
     * the SDK makes onResults and onCompleted.
     */
    public interface Host {
        void onScanResults(List results, boolean severity);

        void onScanCompleted();
    }

    private final Host host;

    public ScanNotifierImpl(Host host) {
        this.host = host;
    }

    @Override
    public boolean onItemFound(int type, String name, int level) {
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress, String message) {
    }

    @Override
    public void onResults(List results, boolean severity) {
        host.onScanResults(results, severity);
    }

    @Override
    public void onCompleted() {
        host.onScanCompleted();
    }

    @Override
    public boolean isCancelled() {
        // Always false, so this notifier offers no way to cancel a running scan.
        return false;
    }
}
