/*
 * Toggles an interest record's detail rows on each tap. Visible rows are hidden at once with no
 * animation. Hidden rows are made visible first and then faded from transparent to opaque over 300
 * ms, so they appear starting at alpha 0.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceInterestRecordActivity;

/**
 * "More details" of an interest record fades its detail rows in, or hides them again.
 */
public class AnimationOnClickListener implements View.OnClickListener {
    private final View detailLayout;

    public AnimationOnClickListener(ConsumeFinanceInterestRecordActivity activity, View detailLayout, View moreDetails) {
        this.detailLayout = detailLayout;
    }

    @Override
    public void onClick(View v) {
        if (detailLayout.getVisibility() == View.VISIBLE) {
            detailLayout.setVisibility(View.GONE);
        } else {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            detailLayout.setVisibility(View.VISIBLE);
            detailLayout.startAnimation(fadeIn);
        }
    }
}
