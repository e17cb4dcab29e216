/*
 * When the wheel stops, the option at its current index in the host's type options becomes the
 * chosen safe type.
 */
package unnamed;

import com.baidu.finance.auth.AuthActivity;
import com.baidu.finance.widget.WheelView;

/**
 * The security kind of answer the wheel stopped on is the one chosen.
 */
public class TypeWheelScrollListener implements WheelView.OnWheelScrollListener {

    private final AuthActivity activity;

    public TypeWheelScrollListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        String[] options = AuthActivity.getTypeOptions(activity);
        int index = AuthActivity.getTypeWheel(activity).getCurrentItem();
        // An index outside the options, such as -1 or any index into an empty array, leaves the
        // choice unchanged.
        if (index >= 0 && index < options.length) {
            AuthActivity.setSafeType(activity, options[index]);
        }
    }
}
