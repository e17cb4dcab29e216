/*
 * A header view that shows a display name, an optional VIP badge and a round portrait, and that
 * can be shrunk by a factor between 0.6 and 1. initViews inflates the layout into this view, sets
 * the placeholder text and image, and pins pivots to the top-left so that scaling shrinks toward
 * that corner. setScale clamps and stores the factor, but it applies the factor only while the
 * view is visible, and setIsVisible applies it again when the view becomes visible. The setters
 * fall back to the greeting and the default portrait on empty input.
 */
package com.sylara.finance.mine.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.utils.UserProfileLauncher;
import com.sylara.finance.widget.CircleImageView;

import home.cards.StatTracker;

public class MineHeaderView extends RelativeLayout {

    private RelativeLayout rootLayout;
    private RelativeLayout leftLayout;
    private TextView displayNameView;
    private ImageView vipView;
    private CircleImageView portraitView;
    private float scale = 1.0f;

    public MineHeaderView(Context context) {
        super(context);

        initViews(context);
    }

    public MineHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public MineHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(final Context context) {
        // Inflating with this view as root attaches the layout to it and returns this view itself,
        // so rootLayout is the header and not a child of it.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mine_float_layout, this);
        displayNameView = (TextView) rootLayout.findViewById(R.id.mine_displayname);
        vipView = (ImageView) rootLayout.findViewById(R.id.mine_vip);
        portraitView = (CircleImageView) rootLayout.findViewById(R.id.mine_portrait);
        leftLayout = (RelativeLayout) rootLayout.findViewById(R.id.mine_left_layout);

        displayNameView.setText("Hi, 您好");
        portraitView.setImageResource(R.drawable.mine_unlogin_portrait);
        portraitView.setOnClickListener(v -> onPortraitClick(context, v));
        // Setting even a null listener marks the header clickable, so touches on its empty area
        // are taken here rather than passed to the views behind it.
        rootLayout.setOnClickListener(null);

        try {
            TextPaint tp = displayNameView.getPaint();
            tp.setFakeBoldText(true);
        } catch (Exception e) {
        }


        rootLayout.setPivotX(0f);
        rootLayout.setPivotY(0f);
        leftLayout.setPivotX(0f);
        leftLayout.setPivotY(0f);
        displayNameView.setPivotX(0f);
        displayNameView.setPivotY(0f);
        vipView.setPivotX(0f);
        vipView.setPivotY(0f);
        // The portrait's X pivot is left unset here because applyScale sets it to the measured
        // width, which makes the portrait shrink toward its right edge.
        portraitView.setPivotY(0f);
    }

    private static void onPortraitClick(Context context, View v) {
        StatTracker.trackEvent(context, "A_Me_UserHead");

        UserProfileLauncher.launch(context);
    }

    public void setIsVisible(boolean isVisible) {
        if (isVisible) {
            // setScale skips applying while the view is hidden, so any change made in that state
            // is applied here on the switch to visible.
            if (getVisibility() != View.VISIBLE) {
                applyScale();
            }
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        // Clamps to the range 0.6 to 1; for example, 1.3 becomes 1.0 and 0.4 becomes 0.6. A result
        // equal to the stored value does no work.
        scale = Math.max(Math.min(scale, 1.0f), 0.6f);
        if (this.scale != scale) {
            this.scale = scale;
            if (getVisibility() == View.VISIBLE) {
                applyScale();
            }
        }
    }

    public void setDisplayName(String name) {
        if (TextUtils.isEmpty(name)) {
            displayNameView.setText("Hi, 您好");
        } else {
            displayNameView.setText(name);
        }
    }

    public void setVip(Drawable icon, String url) {
        vipView.setImageDrawable(icon);
        if (TextUtils.isEmpty(url)) {
            vipView.setOnClickListener(null);
        } else {
            vipView.setOnClickListener(view -> onVipClick(url, view));
        }
    }

    private void onVipClick(String url, View v) {
        if (null != getContext()) {
            WebBrowser.start(getContext(), url);
        }
    }

    public void setPortrait(Bitmap bm) {
        if (null == bm) {
            portraitView.setImageResource(R.drawable.mine_unlogin_portrait);
        } else {
            portraitView.setImageBitmap(bm);
        }
    }

    public void clear() {
        displayNameView.setText("");
        vipView.setImageDrawable(null);
        vipView.setOnClickListener(null);

        portraitView.setImageResource(R.drawable.mine_unlogin_portrait);
    }

    private void applyScale() {
        // Measured sizes are zero before the first layout pass, and in that case these pivots fall
        // back to the left and top edges.
        portraitView.setPivotX(portraitView.getMeasuredWidth());
        leftLayout.setScaleX(scale);
        // Only the left block is narrowed, while the whole header is made shorter; at a factor of
        // 0.8, both shrink to 80%.
        rootLayout.setScaleY(scale);
        vipView.setPivotY(vipView.getMeasuredHeight() / 2);
        // The badge is scaled by the inverse of the factor, 1.25 at 0.8, around its vertical
        // middle.
        vipView.setScaleX(1.0f / scale);
        vipView.setScaleY(1.0f / scale);
        portraitView.setScaleX(scale);
    }
}
