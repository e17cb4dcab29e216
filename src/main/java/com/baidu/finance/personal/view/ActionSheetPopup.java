/*
 * Builds, without showing it, a PopupWindow whose content is a vertical column of three text rows:
 * the top item, the bottom item and a fixed cancel row. The Builder only stores text and listener
 * pairs until build, which makes the window first so that every row's click handler can close it,
 * then adds the rows in that order. Showing the returned window is left to the caller.
 */
package com.baidu.finance.personal.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A sheet of two actions at the bottom of the screen and a cancel row. Tapping any row closes it.
 */
public class ActionSheetPopup {

    public static class Builder {
        private String topText;
        private View.OnClickListener topListener;
        private String bottomText;
        private View.OnClickListener bottomListener;

        /**
         * A later call replaces the earlier text and listener; if never called, the row is still
         * added, with no text.
         */
        public Builder setTopItem(String text, View.OnClickListener listener) {
            this.topText = text;
            this.topListener = listener;
            return this;
        }

        public Builder setBottomItem(String text, View.OnClickListener listener) {
            this.bottomText = text;
            this.bottomListener = listener;
            return this;
        }

        /**
         * Each call makes new views and a new window, so one Builder can build more than once.
         */
        public PopupWindow build(Activity activity) {
            LinearLayout sheet = new LinearLayout(activity);
            sheet.setOrientation(LinearLayout.VERTICAL);
            sheet.setBackgroundColor(0xFFFFFFFF);
            final PopupWindow popup = new PopupWindow(sheet, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            addItem(activity, sheet, popup, topText, topListener);
            addItem(activity, sheet, popup, bottomText, bottomListener);
            // The cancel row has no listener, so its tap only closes the sheet.
            addItem(activity, sheet, popup, "取消", null);
            popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            popup.setOutsideTouchable(true);
            return popup;
        }

        private static void addItem(Activity activity, LinearLayout sheet, final PopupWindow popup, String text,
                                    final View.OnClickListener listener) {
            TextView item = new TextView(activity);
            item.setText(text);
            item.setTextSize(16);
            item.setTextColor(0xFF333333);
            item.setGravity(Gravity.CENTER);
            // Row height is 48dp in pixels, truncated: density 1.5 gives 72 and density 3 gives
            // 144.
            int height = (int) (48 * activity.getResources().getDisplayMetrics().density);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is closed before the listener runs; with a null listener the tap
                    // only closes it.
                    popup.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            sheet.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }
}
