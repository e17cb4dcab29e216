package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.crowd.CrowdRedEnvelopeRecordActivity;

/**
 * The info button of {@link CrowdRedEnvelopeRecordActivity}'s title bar: what a red envelope is.
 */
public class RecordTitleRightClickListener implements View.OnClickListener {

    private final CrowdRedEnvelopeRecordActivity activity;

    public RecordTitleRightClickListener(CrowdRedEnvelopeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CrowdRedEnvelopeRecordActivity.showRule(activity);
    }
}
