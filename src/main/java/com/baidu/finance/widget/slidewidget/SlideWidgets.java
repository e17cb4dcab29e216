/*
 * A tab bar built from a RadioGroup of equal-width RadioButtons, one per label, with an underline
 * view that slides under the checked tab. Both child views come from the inflated layout, so
 * initViews runs in onFinishInflate and every other method depends on that having happened. Each
 * button's id is its index: checking a button passes that index to moveIndicator, and a click
 * reports the same index to OnWidgetChangedListener. Underline geometry comes from totalWidth
 * divided by widgetCount, with indicatorOffset centring the underline inside its tab slot.
 */
package com.baidu.finance.widget.slidewidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.finance.R;

import gpt.DensityUtils;
import gpt.ScreenUtil;

public class SlideWidgets extends FrameLayout {


    private Context context;
    private OnWidgetChangedListener listener; //切换监听器

    private RadioGroup radioGroup;//radiobutton的容器
    private View indicatorView;//下划线View


    /**
     * Also serves as the id of the next button added, and removeAllWidgets resets it to 0.
     */
    private int widgetCount = 0;//窗口的个数
    private int totalWidth = 0;//总宽度

    private int indicatorWidth = 0;//下划线宽度
    private int indicatorHeight = 0;//下划线高度

    /**
     * Left inset of the underline within one tab slot, in pixels; updateIndicator recomputes it
     * whenever charNum is set.
     */
    private int indicatorOffset = 0;
    /**
     * Tab the underline currently sits under, and the start point of the next slide animation.
     */
    private int currentPosition = 0;

    private int textSize = 0;//文字大小

    private int indicatorExtraWidth = 0;
    private int indicatorDuration = 200;//划线动画持续时间

    private int widgetTextUpPadding;
    private int widgetTextBottomPadding;
    /**
     * -1 means no character count is set; the underline then spans the slot minus twice
     * indicatorOffset.
     */
    private int charNum = -1;


    public SlideWidgets(Context context) {
        this(context, null);
    }

    public SlideWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Defaults to the full screen width until setTotalWidth overrides it.
        totalWidth = ScreenUtil.getScreenWidth(context);
        widgetTextUpPadding = DensityUtils.dip2px(context, 16.0F);
        widgetTextBottomPadding = DensityUtils.dip2px(context, 16.0F);
        indicatorHeight = DensityUtils.dip2px(context, 3.0F);
        indicatorOffset = DensityUtils.dip2px(context, 0.0F);
        textSize = DensityUtils.dip2px(context, 15.0F);
        indicatorExtraWidth = DensityUtils.dip2px(context, 10.0F);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.container);
        indicatorView = findViewById(R.id.indicatorView);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                moveIndicator(checkedId);
            }
        });

        setBackgroundColor(Color.WHITE);
    }

    /**
     * 修改控件宽度
     */
    public void setTotalWidth(int width) {
        // Needs layout params to exist already; the underline is not resized until the next
        // updateIndicator call.
        totalWidth = width;

        getLayoutParams().width = width;
        requestLayout();
    }

    /**
     * 设置字符个数，用于根据字符计算indicator长度
     */
    public void setCharNum(int charNum) {
        this.charNum = charNum;
    }

    /**
     * 更新indicatorView长度
     */
    public void updateIndicatorWidth() {
        setIndicatorWidth(charNum);
    }

    /**
     * 设置indicatorview长度
     */
    public void setIndicatorWidth(int charNum) {
        // Negative counts are ignored and keep the previous values. Example: textSize 45px,
        // charNum 4 and extra width 30px give 210px; with totalWidth 1080 and 3 tabs each slot is
        // 360px, so the offset is (360 - 210) / 2 = 75.
        if (charNum >= 0) {
            this.charNum = charNum;
            indicatorWidth = textSize * charNum + indicatorExtraWidth;
            // Avoids dividing by zero before any tab has been added.
            if (widgetCount > 0) {
                indicatorOffset = (totalWidth / widgetCount - indicatorWidth) / 2;
                updateIndicator();
            }
        }
    }

    public void setWidgetTextUpPadding(int widgetTextUpPadding) {
        // Takes a dimension resource id, not pixels, and only affects buttons created after the
        // call.
        this.widgetTextUpPadding = (int) context.getResources().getDimension(widgetTextUpPadding);
    }

    public void setIndicatorDuration(int duration) {
        indicatorDuration = duration;
    }

    public void setOnWidgetChangedListener(OnWidgetChangedListener listener) {
        this.listener = listener;
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getWidgetCount() {
        return widgetCount;
    }

    /**
     * 批量添加窗口
     */
    public void addWidgets(int[] array) {
        // A null or empty array adds nothing.
        if (array != null && array.length != 0) {
            for (int text : array) {
                addWidgetFromResId(text);
            }
        }
    }

    /**
     * 添加窗口
     */
    public void addWidgetFromResId(int resid) {
        addWidget(context.getResources().getString(resid));
    }

    /**
     * 添加窗口
     */
    public void addWidget(String text) {
        RadioButton radioButton = createWidgetButton();  //要设置每个btn的各种属性
        radioButton.setText(text);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        // Using the index as the id is what lets moveIndicator and the click listener treat
        // getId() as a tab position.
        radioButton.setId(widgetCount);
        radioButton.setOnClickListener(clickListener);

        radioGroup.addView(radioButton, params);
        widgetCount++;
        // Called after the count goes up, so the division inside updateIndicator always has at
        // least one tab.
        updateIndicator();
    }

    /**
     * 设置当前窗口
     */
    public void setCurrentWidget(int currentWidget) {
        // Out-of-range indexes are ignored. A programmatic check fires onCheckedChanged and moves
        // the underline, but it does not fire the click listener, so OnWidgetChangedListener is
        // not told.
        if (currentWidget < 0 || currentWidget >= widgetCount) {
            return;
        }
        ((RadioButton) radioGroup.getChildAt(currentWidget)).setChecked(true);
    }

    /**
     * 删除所有窗口
     */
    public void removeAllWidgets() {
        // currentPosition is left unchanged, so the next layout pass slides back to the same index
        // if it still exists.
        widgetCount = 0;
        radioGroup.removeAllViews();
    }

    /**
     * 重设标签集合
     */
    public void setWidgets(int[] array) {
        removeAllWidgets();
        addWidgets(array);
    }

    /**
     * 滑动动画
     */
    private void moveIndicator(int which) {
        // With no tabs every index returns here, which also keeps the division below from dividing
        // by zero.
        if (which >= widgetCount) {
            return;
        }
        int itemWidth = totalWidth / widgetCount;
        // Slides from the old slot to the new one, both shifted by the offset; with a 360px slot
        // and 75px offset, moving from tab 0 to tab 2 goes from x=75 to x=795.
        TranslateAnimation animation = new TranslateAnimation(itemWidth * currentPosition + indicatorOffset,
                itemWidth * which + indicatorOffset, 0, 0);
        // Updated before the animation starts so a move requested mid-animation begins from the
        // new target.
        currentPosition = which;
        // Fill-after keeps the underline at the end position, because the animation changes only
        // the drawn position and not the layout.
        animation.setFillAfter(true);
        animation.setDuration(indicatorDuration);
        indicatorView.startAnimation(animation);

    }

    /**
     * 更新下划线长度
     */
    public void updateIndicator() {
        if (charNum >= 0) {
            // Centres an underline sized from the character count; this requires widgetCount to be
            // above zero.
            indicatorOffset = (totalWidth / widgetCount - (textSize * charNum + indicatorExtraWidth)) / 2;
        }
        // With no charNum and the default offset of 0, the underline fills the whole slot.
        indicatorWidth = totalWidth / widgetCount - indicatorOffset * 2;
        FrameLayout.LayoutParams indicatorParams = (LayoutParams) indicatorView.getLayoutParams();
        indicatorParams.width = indicatorWidth;
        indicatorParams.height = indicatorHeight;
        indicatorView.setLayoutParams(indicatorParams);
        // Replays the slide to the current tab so the underline lands with the new offset and
        // width.
        moveIndicator(currentPosition);
    }

    /**
     * 设置下划线是否可见
     */
    public void setIndicatorVisibility(int visibility) {
        // Any value other than VISIBLE, including INVISIBLE, becomes GONE.
        if (visibility == View.VISIBLE) {
            indicatorView.setVisibility(visibility);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    public void setTextColorResId(int resid) {
        for (int i = 0, count = radioGroup.getChildCount(); i < count; i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            // Affects only buttons that already exist; buttons added later get the default
            // selector from createWidgetButton.
            rb.setTextColor(context.getResources().getColorStateList(resid));
        }
    }

    public void setIndicatorColorResId(int resid) {
        int color = context.getResources().getColor(resid);
        indicatorView.setBackgroundColor(color);
    }

    public interface OnWidgetChangedListener {
        public void onWidgetChanged(int which);
    }

    private RadioButton createWidgetButton() {
        RadioButton rb = new RadioButton(context);
        rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        rb.setBackgroundColor(0xffffff);
        rb.setGravity(Gravity.CENTER);
        rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rb.setTextColor(getResources().getColorStateList(R.color.slidewidget_tab_text_selector));
        rb.getPaint().setFakeBoldText(true);
        rb.setIncludeFontPadding(false);
        rb.setPadding(0, widgetTextUpPadding, 0, widgetTextBottomPadding);
        return rb;
    }

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The view id is the tab index; this runs only for user clicks, not for
                // setCurrentWidget.
                listener.onWidgetChanged(v.getId());
            }


        }
    };
}
