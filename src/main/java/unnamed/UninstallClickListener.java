package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.finance.safepay.ThreatScanForStartService;

/**
 * The app was found tampered with: asks the system to uninstall it, so that a genuine copy can be
 * installed.
 */
public class UninstallClickListener implements View.OnClickListener {

    private final ThreatScanForStartService service;

    public UninstallClickListener(ThreatScanForStartService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + service.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
