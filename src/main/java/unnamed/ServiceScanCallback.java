package unnamed;

import android.content.Context;

import com.baidu.seclab.sps.sdk.ScanNotifier;

import java.util.List;

/**
 * The start-up service's scan has no screen to show its progress on: the progress goes to the log,
 * and the findings and the end are handed to the service's own notifier.
 */
public class ServiceScanCallback implements ScanNotifier {

    private final Context context;
    private final ScanNotifier target;

    public ServiceScanCallback(Context context, ScanNotifier target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public boolean onItemFound(int type, String name, int level) {
        return target != null && target.onItemFound(type, name, level);
    }

    @Override
    public void onStart() {
        Logger.log("scan", "started in " + context.getPackageName());
        if (target != null) {
            target.onStart();
        }
    }

    @Override
    public void onProgress(int progress, String message) {
        Logger.log("scan", progress + "% " + message);
    }

    @Override
    public void onResults(List results, boolean severity) {
        if (target != null) {
            target.onResults(results, severity);
        }
    }

    @Override
    public void onCompleted() {
        if (target != null) {
            target.onCompleted();
        }
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
