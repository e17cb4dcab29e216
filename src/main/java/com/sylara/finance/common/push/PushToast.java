/*
 * Builds the banner on the main thread as two text views in a vertical white layout, wrapped in a
 * full-width PopupWindow at the top of the current activity's decor view. It closes either when
 * the user taps it or when a delayed task runs on the same view, whichever comes first.
 */
package com.sylara.finance.common.push;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylara.finance.FinanceApplication;

/**
 * Shows a push message as a banner at the top of the screen the user is on, for three seconds.
 * A tap on it dismisses it and runs the listener. Without a live screen nothing is shown.
 */
public class PushToast {
    private static final long SHOW_MILLIS = 3000;

    public static void show(final String title, final String description, final View.OnClickListener listener) {
        // Posting to the main looper lets callers on any thread use this, since the views and
        // popup must be built on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (FinanceApplication.activityStack.isEmpty()) {
                return;
            }
            Activity activity = FinanceApplication.initSdks();
            // A finishing activity cannot host a new window, so the banner is dropped.
            if (activity.isFinishing()) {
                return;
            }
            float density = activity.getResources().getDisplayMetrics().density;
            // 12dp converted to pixels, for example 36 px at density 3.
            int padding = Math.round(12 * density);
            LinearLayout banner = new LinearLayout(activity);
            banner.setOrientation(LinearLayout.VERTICAL);
            banner.setBackgroundColor(Color.WHITE);
            banner.setPadding(padding, padding, padding, padding);
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(0xFF121C32);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            banner.addView(titleView);
            TextView descView = new TextView(activity);
            descView.setText(description);
            descView.setTextColor(0xFF5D667A);
            banner.addView(descView);

            final PopupWindow popup = new PopupWindow(banner, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Dismissal comes before the listener, so a listener that opens another screen leaves
            // no banner behind.
            banner.setOnClickListener(v -> {
                popup.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            View anchor = activity.getWindow().getDecorView();
            popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
            // The isShowing check covers a banner already closed by a tap before the three seconds
            // end.
            anchor.postDelayed(() -> {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }, SHOW_MILLIS);
        });
    }
}
