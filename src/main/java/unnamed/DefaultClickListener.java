package unnamed;

import android.view.View;

import com.baidu.finance.ui.home.FocusImageViewGroup;

/**
 * A placeholder poster of the carousel: tells the event callback that a poster without an action
 * was tapped.
 */
public class DefaultClickListener implements View.OnClickListener {

    private final FocusImageViewGroup group;

    public DefaultClickListener(FocusImageViewGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        OnFocusEventCallback callback = FocusImageViewGroup.getFocusEventCallback(group);
        if (callback != null) {
            callback.onFocusImageClick(null, null, null, null);
        }
    }
}
