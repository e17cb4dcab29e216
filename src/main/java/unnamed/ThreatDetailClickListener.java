/*
 * Click handler that forwards the stored context and threat list to its Host. The two-argument
 * constructor leaves threats null and the three-argument one sets it, so the host must handle a
 * null list. Only the list reference is kept, so later changes to that list show at click time.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baidu.security.cloud.model.ThreatInfo;

import java.util.List;

/**
 * Shows the threats a scan found (threats is null when the screen keeps them itself).
 */
public class ThreatDetailClickListener implements View.OnClickListener {

    public interface Host {
        void onThreatDetailClick(Context context, List<ThreatInfo> threats);
    }

    private final Host host;

    private final Context context;

    private List<ThreatInfo> threats;

    public ThreatDetailClickListener(Host host, Context context) {
        this.host = host;
        this.context = context;
    }

    public ThreatDetailClickListener(Host host, Context context, List<ThreatInfo> threats) {
        this(host, context);
        this.threats = threats;
    }

    @Override
    public void onClick(View v) {
        host.onThreatDetailClick(context, threats);
    }
}
