package unnamed;

import android.content.Context;

import com.baidu.seclab.sps.sdk.ScanNotifier;
import com.baidu.seclab.sps.sdk.ui.RotateDialog;

import java.util.List;

/**
 * Shows the payment environment scan in progress: a rotating dialog from the scan's start to its
 * end, with the scan's progress text.
 */
public class SafeScanCallback implements ScanNotifier {

    private final RotateDialog dialog;

    public SafeScanCallback(Context context) {
        dialog = new RotateDialog(context);
    }

    @Override
    public boolean onItemFound(int type, String name, int level) {
        return false;
    }

    @Override
    public void onStart() {
        dialog.show();
    }

    @Override
    public void onProgress(int progress, String message) {
        dialog.setStatusText(message);
    }

    @Override
    public void onResults(List results, boolean severity) {
    }

    @Override
    public void onCompleted() {
        dialog.dismiss();
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
