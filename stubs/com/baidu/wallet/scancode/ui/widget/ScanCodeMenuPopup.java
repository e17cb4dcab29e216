// Stand-in for the Baidu wallet SDK's pay-code menu: a popup under the given view listing the items.
package com.baidu.wallet.scancode.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.wallet.paysdk.ui.widget.O2OMenuView;

public class ScanCodeMenuPopup {

    private final View anchor;
    private final O2OMenuView menuView;
    private final PopupWindow popup;

    public ScanCodeMenuPopup(View anchor, String[] items) {
        this.anchor = anchor;
        menuView = new O2OMenuView(anchor.getContext(), items);
        popup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setOnMenuItemClickListener(O2OMenuView.OnMenuItemClickListener listener) {
        menuView.setOnMenuItemClickListener(listener);
    }

    public void show() {
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
