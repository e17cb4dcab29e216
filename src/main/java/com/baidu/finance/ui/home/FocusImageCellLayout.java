/*
 * Builds one poster cell for the carousel: on construction it inflates its own child layout,
 * stretches it over the whole cell and keeps the inner ImageView. Callers then set the poster
 * through a resource id, a drawable or direct access to that view.
 */
package com.baidu.finance.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.finance.R;

import unnamed.OnFocusImageEventListener;

/**
 * 轮播海报单张图片实现类。
 */
public class FocusImageCellLayout extends RelativeLayout {
    // 轮播Layout。
    private RelativeLayout contentLayout;
    // 焦点图
    private ImageView focusImageView;
    // 焦点图点击事件
    private OnFocusImageEventListener focusImageListener;
    // 布局显示
    private LayoutInflater inflater;
    // Application的上下文
    private Context appContext;

    /**
     * Only attribute-set constructors exist, so the cell is expected to be created from XML or
     * with explicit attributes.
     */
    public FocusImageCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusImageCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);

    }

    private void initLayout(Context context) {
        inflateView(context);
    }

    /**
     * 显示对应的布局
     * @param context
     */
    private void inflateView(Context context) {
        // 把Context设置为Application的Context
        appContext = context.getApplicationContext();
        // The inflater comes from the application context, so the inflated views do not use the
        // activity's theme.
        inflater = (LayoutInflater) this.appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's own root parameters are dropped; the
        // fill-parent parameters in addView replace them.
        contentLayout =
                (RelativeLayout) inflater.inflate(R.layout.focusimage_celllayout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        // 将该布局显示到对应的布局中
        this.addView(contentLayout, params);
        focusImageView = (ImageView) contentLayout.findViewById(R.id.focusimage_bg);
    }

    /**
     * 更新海报
     * @param resId
     */
    public void updateImage(int resId) {
        // A resource id sets the background, while a drawable sets the foreground image, so both
        // can show at once on the same view.
        this.focusImageView.setBackgroundResource(resId);
    }

    /**
     * 更新海报
     * @param drawable
     */
    public void updateImage(Drawable drawable) {
        this.focusImageView.setImageDrawable(drawable);
    }

    public ImageView getFocusView() {
        return this.focusImageView;
    }

    /**
     * 注册事件，点击事件
     * @param listener
     */
    public void registerFocusImageEvent(OnFocusImageEventListener listener) {
        // Only stores the listener; the shown code does not attach it to any view.
        this.focusImageListener = listener;
    }
}
