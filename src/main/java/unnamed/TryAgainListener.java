package unnamed;

import android.view.View;

import com.baidu.finance.ui.announce.AnnounceFragment;

/**
 * The retry button of {@link AnnounceFragment}: loads the announcements again.
 */
public class TryAgainListener implements View.OnClickListener {

    private final AnnounceFragment fragment;

    public TryAgainListener(AnnounceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnnounceFragment.callScheduleLoad(fragment);
    }
}
