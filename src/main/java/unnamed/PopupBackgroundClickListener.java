package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.baidu.finance.ui.personal.PersonalFragment;

/**
 * A tap beside the buttons of the portrait menu of {@link PersonalFragment}: closes the menu.
 */
public class PopupBackgroundClickListener implements View.OnClickListener {

    private final PopupWindow popupWindow;

    public PopupBackgroundClickListener(PersonalFragment fragment, PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
