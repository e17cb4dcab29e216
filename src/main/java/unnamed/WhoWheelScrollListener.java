/*
 * When the security question wheel stops, the option at its current item becomes the chosen
 * question.
 */
package unnamed;

import com.baidu.finance.auth.AuthActivity;
import com.baidu.finance.widget.WheelView;

/**
 * The security question the wheel stopped on is the one chosen.
 */
public class WhoWheelScrollListener implements WheelView.OnWheelScrollListener {

    private final AuthActivity activity;

    public WhoWheelScrollListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        String[] options = AuthActivity.getWhoOptions(activity);
        int index = AuthActivity.getWhoWheel(activity).getCurrentItem();
        // The range check skips any index outside the options array, so a wheel with more items
        // than options sets nothing.
        if (index >= 0 && index < options.length) {
            AuthActivity.setSafeQuestion(activity, options[index]);
        }
    }
}
