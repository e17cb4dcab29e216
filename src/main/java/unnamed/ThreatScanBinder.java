package unnamed;

import android.os.Binder;

import com.baidu.finance.safepay.ThreatScanForStartService;

/**
 * The start-up scan service as a bound client sees it.
 */
public class ThreatScanBinder extends Binder {

    private final ThreatScanForStartService service;

    public ThreatScanBinder(ThreatScanForStartService service) {
        this.service = service;
    }

    public ThreatScanForStartService getService() {
        return service;
    }
}
