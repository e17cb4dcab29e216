/*
 * Shows a profile header with a name line, a badge icon and a round portrait, and shrinks it as a
 * host passes in a scale factor. initView inflates the layout into this view and fixes the pivots
 * once. setScale clamps and stores the factor, and updateScale applies it to the child views, but
 * only while the header is visible. setIsVisible applies the stored factor when the header goes
 * from hidden to shown, so changes made while hidden are not lost. setDisplayName, setVip,
 * setPortrait and reset swap content without touching the scale.
 */
package com.baidu.finance.mine.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.utils.AppNavigator;
import com.baidu.finance.widget.CircleImageView;

import toast.R;

public class MineHeaderView extends RelativeLayout {

    private RelativeLayout rootLayout;
    private RelativeLayout leftLayout;
    private TextView displayNameView;
    private ImageView vipIcon;
    private CircleImageView portraitView;

    /**
     * Current shrink factor, kept between 0.6 and 1.0 by setScale; 1.0 means full size.
     */
    private float scale = 1.0f;

    public MineHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public MineHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MineHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // rootLayout refers to this header itself.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mine_float_layout, this);

        displayNameView = (TextView) rootLayout.findViewById(R.id.mine_displayname);
        vipIcon = (ImageView) rootLayout.findViewById(R.id.mine_vip);

        portraitView = (CircleImageView) rootLayout.findViewById(R.id.mine_portrait);

        leftLayout = (RelativeLayout) rootLayout.findViewById(R.id.mine_left_layout);

        displayNameView.setText("Hi, 您好");
        portraitView.setImageResource(R.drawable.mine_unlogin_portrait);

        // Tapping the portrait opens login with the context given at construction.
        portraitView.setOnClickListener(v -> AppNavigator.openLogin(context));
        // setOnClickListener marks the view clickable even with a null listener, so taps on blank
        // parts of the header are consumed here instead of reaching views behind it.
        rootLayout.setOnClickListener(null);

        // Any exception from the paint is swallowed, so the header still builds with normal text
        // weight.
        try {
            displayNameView.getPaint().setFakeBoldText(true);
        } catch (Exception e) {
        }

        // Top-left pivots make each scale shrink toward the left and top edges, so these views
        // keep their anchor position as they shrink.
        rootLayout.setPivotX(0);
        rootLayout.setPivotY(0);
        leftLayout.setPivotX(0);
        leftLayout.setPivotY(0);
        displayNameView.setPivotX(0);
        displayNameView.setPivotY(0);

        vipIcon.setPivotX(0);
        vipIcon.setPivotY(0);

        // Only the vertical pivot is fixed here; the horizontal pivot depends on the measured
        // width and is set in updateScale.
        portraitView.setPivotY(0);
    }

    /**
     * GONE is used so the hidden header takes no layout space.
     */
    public void setIsVisible(boolean visible) {
        if (visible) {
            // A factor stored while hidden was never applied, so it is applied before the header
            // is shown again.
            if (getVisibility() != VISIBLE) {
                updateScale();
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public float getScale() {
        return scale;
    }

    public void setDisplayName(String displayName) {
        // Null or empty names fall back to the default greeting text set in initView.
        if (TextUtils.isEmpty(displayName)) {
            displayNameView.setText("Hi, 您好");
        } else {
            displayNameView.setText(displayName);
        }
    }

    /**
     * An empty url removes any earlier click action, so a badge whose link was dropped stops
     * responding to taps.
     */
    public void setVip(Drawable drawable, final String url) {
        vipIcon.setImageDrawable(drawable);
        if (TextUtils.isEmpty(url)) {
            vipIcon.setOnClickListener(null);
        } else {
            vipIcon.setOnClickListener(v -> {
                if (getContext() != null) {
                    WebBrowser.start(getContext(), url);
                }
            });
        }
    }


    public void setPortrait(Bitmap bitmap) {
        // A null bitmap restores the logged-out placeholder instead of leaving an old image.
        if (null == bitmap) {
            portraitView.setImageResource(R.drawable.mine_unlogin_portrait);
        } else {
            portraitView.setImageBitmap(bitmap);
        }
    }

    /**
     * Clears the name to empty text, unlike setDisplayName, which falls back to the greeting; it
     * also drops the badge image and its click action.
     */
    public void reset() {
        displayNameView.setText("");
        vipIcon.setImageDrawable(null);
        vipIcon.setOnClickListener(null);
        portraitView.setImageResource(R.drawable.mine_unlogin_portrait);
    }

    /**
     * 设置缩放比
     * @param scale 最大值为1，最小值为0.6
     */
    public void setScale(float scale) {
        // Clamped to the range 0.6 to 1.0, e.g. 1.3 becomes 1.0 and 0.2 becomes 0.6, so the value
        // stored and applied is always in range.
        scale = Math.max(Math.min(scale, 1.0f), 0.6f);
        if (this.scale != scale) {
            this.scale = scale;
            // While hidden only the value is stored; setIsVisible applies it later.
            if (getVisibility() == VISIBLE) {
                updateScale();
            }
        }
    }

    /**
     * Measured sizes are zero before the first layout pass, so until then the portrait and badge
     * pivots sit at their left or top edge.
     */
    private void updateScale() {
        // Pivot on the right edge makes the portrait shrink toward its right side.
        portraitView.setPivotX(portraitView.getMeasuredWidth());
        leftLayout.setScaleX(scale);
        rootLayout.setScaleY(scale);
        vipIcon.setPivotY(vipIcon.getMeasuredHeight() / 2);
        // The badge gets the inverse factor, e.g. 0.8 gives 1.25, which cancels a parent's shrink
        // of 0.8 on the same axis.
        vipIcon.setScaleX(1 / scale);
        vipIcon.setScaleY(1 / scale);
        portraitView.setScaleX(scale);
    }
}
