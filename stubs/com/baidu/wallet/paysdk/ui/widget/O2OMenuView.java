// Stand-in for the Baidu wallet SDK's menu: a column of text items that report the one tapped.
package com.baidu.wallet.paysdk.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class O2OMenuView extends LinearLayout {

    private OnMenuItemClickListener listener;

    public O2OMenuView(Context context, String[] items) {
        super(context);
        setOrientation(VERTICAL);
        for (final String item : items) {
            TextView itemView = new TextView(context);
            itemView.setText(item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuItemClick(item);
                    }
                }
            });
            addView(itemView);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuItemClickListener {

        void onMenuItemClick(String text);
    }
}
