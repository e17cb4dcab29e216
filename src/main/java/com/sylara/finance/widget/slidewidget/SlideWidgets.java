/*
 * Shows a row of equal-width text tabs, built as radio buttons in an inflated RadioGroup, with a
 * colored indicator bar that slides under the checked tab. Tabs are added from strings or string
 * resources. Each tab takes its index as its view id, so the checked id, the clicked id and the
 * position are the same number. Checking a tab, by touch or through setCurrentWidget, moves the
 * indicator with a translate animation, but only a touch also reports the position to the
 * listener. Indicator width and margin come from the total width, the tab count and an optional
 * character count, and refreshLayout applies them again after each change.
 */
package com.sylara.finance.widget.slidewidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;

import home.cards.DensityUtils;
import home.cards.ScreenUtils;

/**
 * @title: 横滑单页
 * @description: 同时可以作为Tab使用
 *
 */
public class SlideWidgets extends FrameLayout {


    private Context mContext;
    private RadioGroup tabGroup;
    private View indicatorView;
    private OnWidgetChangedListener widgetListener;
    /**
     * Also the id given to the next added tab; clearWidgets sets it back to zero.
     */
    private int widgetCount = 0; // tab数量
    /**
     * Starts as the screen width; each tab gets totalWidth / widgetCount pixels.
     */
    private int totalWidth = 0; // 控件的总宽度
    private int indicatorWidth = 0; // 滑块的宽度
    private int indicatorHeight = 0; //滑块的高度
    /**
     * Gap between a tab's left edge and the indicator, so it is also the indicator's x offset
     * inside its tab.
     */
    private int indicatorMargin = 0; // 滑块左右边距
    private int currentPosition = 0; // 当前选中
    private int textSize = 0; // 文字大小
    private int textPadding = 0;
    private int indicatorDuration = 200; // 滑动动画时间
    /**
     * Number of characters the indicator should span; a negative value means the width is taken
     * from the margin instead.
     */
    private int charNum = -1; // 字数
    private int paddingTop;
    private int paddingBottom;

    public SlideWidgets(Context context) {
        this(context, null);
    }

    /**
     * Sizes are given in dp and converted to pixels for this screen; textSize serves both as the
     * tab text size in px and as the width of one character in the indicator.
     */
    public SlideWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        totalWidth = ScreenUtils.getScreenWidth(context);
        paddingTop = DensityUtils.dp2px(mContext, 13.0F);
        paddingBottom = DensityUtils.dp2px(mContext, 13.0F);
        indicatorHeight = DensityUtils.dp2px(mContext, 3.0F);
        indicatorMargin = DensityUtils.dp2px(mContext, 0.0F);
        textSize = DensityUtils.dp2px(mContext, 14.0F);
        textPadding = DensityUtils.dp2px(mContext, 10.0F);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up only after inflation, so the layout must contain a RadioGroup with
        // id container and a view with id indicatorView.
        initViews();
    }

    private void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.container);
        indicatorView = findViewById(R.id.indicatorView);
        tabGroup.setOnCheckedChangeListener(this::onCheckedChanged  );
        setBackgroundColor(Color.WHITE);
    }

    private void onCheckedChanged(RadioGroup group, int checkedId) {
        moveIndicator(checkedId);
    }

    public void setTotalWidth(int width) {
        this.totalWidth = width;
        // Needs layout params to be set already, for example after the view is added to a parent;
        // indicator sizes use the new width on the next refreshLayout.
        getLayoutParams().width = width;
        requestLayout();
    }

    public void setCharNum(int charnum) {
        charNum = charnum;
    }

    public void refreshIndicatorWidth() {
        setIndicatorWidth(charNum);
    }

    public void setIndicatorWidth(int charNum) {
        if (charNum < 0) {
            return;
        }
        this.charNum = charNum;
        // With textSize 42, textPadding 30 and two characters, this gives 42 * 2 + 30 = 114 px.
        indicatorWidth = charNum * textSize + textPadding;
        if (widgetCount == 0) {
            return;
        }
        // Centers the indicator in one tab: a 270 px tab gives (270 - 114) / 2 = 78 px on each
        // side.
        indicatorMargin = (totalWidth / widgetCount - indicatorWidth) / 2;
        refreshLayout();
    }

    public void setWidgetTextUpPadding(int paddingUp) {
        // Takes a dimension resource id, not pixels, and only tabs created after this call use it.
        this.paddingTop = (int) mContext.getResources().getDimension(paddingUp);
    }
    /**
     * 设置tab移动速度
     */
    public void setIndicatorDuration(int duration) {
        this.indicatorDuration = duration;
    }

    public void setOnWidgetChangedListener(OnWidgetChangedListener l) {
        this.widgetListener = l;
    }

    public void setCurrentWidget(int position) {
        // Positions out of range are ignored. Checking the button moves the indicator through
        // onCheckedChanged but does not call the click listener.
        if (position < 0 || position >= widgetCount) {
            return;
        }
        RadioButton tabButton = (RadioButton) tabGroup.getChildAt(position);
        tabButton.setChecked(true);
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public int getWidgetCount() {
        return widgetCount;
    }

    public void addWidgets(int[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        for (int id : ids) {
            addWidget(id);
        }
    }

    public void addWidget(int resId) {
        String title = mContext.getResources().getString(resId);
        addWidget(title);
    }

    public void addWidget(String title) {
        RadioButton tabButton = createTabButton();
        tabButton.setText(title);

        RadioGroup.LayoutParams tabButtonLayoutParams = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        // The id equals the tab's index, which lets moveIndicator and the listener treat ids as
        // positions.
        tabButton.setId(widgetCount);
        tabButton.setOnClickListener(tabClickListener);
        tabGroup.addView(tabButton, tabButtonLayoutParams);
        widgetCount++;
        // Width and margin are recomputed for the new tab count on every add.
        refreshLayout();
    }

    public void clearWidgets() {
        // currentPosition is left as it was.
        widgetCount = 0;
        tabGroup.removeAllViews();
    }

    public void setWidgets(int[] titleRes) {
        clearWidgets();
        addWidgets(titleRes);
    }

    /** tab点击事件，通知监听器 */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            XrayTraceInstrument.enterViewOnClick(this, v);
            // Called on every click, also on the tab already checked, which RadioGroup does not
            // report as a change.
            if (widgetListener != null) {
                widgetListener.onWidgetChanged(v.getId());
            }
            XrayTraceInstrument.exitViewOnClick();
        }
    };

    private void moveIndicator(int checkedId) {
        // Ids at or past the tab count are ignored.
        if (checkedId < widgetCount) {
            int singleWidgetWidth = totalWidth / widgetCount;
            // Animates from the current tab's indicator x to the target's: with 270 px tabs and a
            // 78 px margin, going from tab 0 to tab 2 runs from 78 to 618.
            Animation animation = new TranslateAnimation(
                    singleWidgetWidth * currentPosition + indicatorMargin,
                    singleWidgetWidth * checkedId + indicatorMargin, 0, 0);
            // Updated before the animation starts so the next move begins from this tab.
            currentPosition = checkedId;
            // Keeps the view drawn at its end position, because a translate animation does not
            // move the view's layout.
            animation.setFillAfter(true);
            animation.setDuration(indicatorDuration);
            indicatorView.startAnimation(animation);
        }
    }

    public void refreshLayout() {
        // The width is derived back from the margin, so the 78px margin above gives 270 - 156 =
        // 114 again. With a char count set, the margin follows the current tab count.
        if (charNum >= 0) {
            indicatorMargin = (totalWidth / widgetCount - (charNum * textSize + textPadding)) / 2;
        }
        indicatorWidth = totalWidth / widgetCount - 2 * indicatorMargin;
        LayoutParams parms = (LayoutParams) indicatorView.getLayoutParams();
        parms.width = indicatorWidth;
        parms.height = indicatorHeight;
        indicatorView.setLayoutParams(parms);
        // Replays the move to the current tab so the indicator's offset matches the new margin.
        moveIndicator(currentPosition);
    }

    public void setIndicatorVisibility(int visibility) {
        // Any other value, INVISIBLE included, hides the indicator as GONE.
        if (visibility == View.VISIBLE) {
            indicatorView.setVisibility(visibility);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    public void setTextColorResId(int colorResId) {
        int childCount = tabGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton btn = (RadioButton) tabGroup.getChildAt(i);
            // Only tabs that exist now are recolored; tabs added later get the default selector
            // from createTabButton.
            btn.setTextColor(mContext.getResources().getColorStateList(colorResId));
        }
    }

    public void setIndicatorColorResId(int colorResId) {
        int color = mContext.getResources().getColor(colorResId);
        indicatorView.setBackgroundColor(color);
    }

    private RadioButton createTabButton() {
        RadioButton tabButton = new RadioButton(mContext);
        // A transparent drawable hides the radio circle so only the text shows.
        tabButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // fully transparent white
        tabButton.setBackgroundColor(0x00FFFFFF);
        tabButton.setGravity(Gravity.CENTER);
        // textSize is already in pixels, so the unit is set to px to keep it from being scaled a
        // second time.
        tabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tabButton.setTextColor(getResources().getColorStateList(R.color.slidewidget_tab_text_selector));
        tabButton.getPaint().setFakeBoldText(true);
        tabButton.setIncludeFontPadding(false);
        tabButton.setPadding(0, paddingTop, 0, paddingBottom);
        return tabButton;
    }

    public interface OnWidgetChangedListener {
        void onWidgetChanged(int position);
    }

}
