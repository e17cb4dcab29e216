/*
 * Closes the portrait menu it was built with, then has the fragment take a photo.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.baidu.finance.ui.personal.PersonalFragment;

/**
 * "Take a photo" of the portrait menu of {@link PersonalFragment}.
 */
public class PopupFirstBtnClickListener implements View.OnClickListener {

    private final PersonalFragment fragment;
    private final PopupWindow popupWindow;

    public PopupFirstBtnClickListener(PersonalFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        // The menu is dismissed first, so it is no longer showing when the fragment starts its
        // photo step.
        popupWindow.dismiss();
        PersonalFragment.callTakePhoto(fragment);
    }
}
