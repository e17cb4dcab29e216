package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.AssetDetailsActivity;

/**
 * The back button of {@link AssetDetailsActivity}: closes the screen.
 */
public class AssetBackClickListener implements View.OnClickListener {

    private final AssetDetailsActivity activity;

    public AssetBackClickListener(AssetDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
