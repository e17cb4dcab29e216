/*
 * Click handler for one carousel poster that passes the poster's four values, captured when the
 * listener was built, to the carousel's focus event callback.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.ui.home.FocusImageViewGroup;

/**
 * A poster of the carousel: hands its action and product to the carousel's event callback.
 */
public class HotItemClickListener implements View.OnClickListener {

    private final FocusImageViewGroup group;
    private final String actionType;
    private final String actionData;
    private final String itemId;
    private final String itemName;

    public HotItemClickListener(FocusImageViewGroup group, String actionType, String actionData, String itemId,
                                String itemName) {
        this.group = group;
        this.actionType = actionType;
        this.actionData = actionData;
        this.itemId = itemId;
        this.itemName = itemName;
    }

    @Override
    public void onClick(View v) {
        // The callback is looked up on each click rather than stored, so one set after this
        // listener was made is still used; with none set, the tap does nothing.
        OnFocusEventCallback callback = FocusImageViewGroup.getFocusEventCallback(group);
        if (callback != null) {
            callback.onFocusImageClick(actionType, actionData, itemId, itemName);
        }
    }
}
