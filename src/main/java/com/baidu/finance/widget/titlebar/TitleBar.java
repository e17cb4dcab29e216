/*
 * Builds a fixed-height title bar as a RelativeLayout that creates all of its children in code: a
 * centered title and subtitle, icons and texts on both sides, a bottom divider and a full-size
 * overlay, most of them starting GONE. The attribute constructors then read TitleBar styled
 * attributes to fill in texts, colors, sizes, images and visibilities. After that, the public
 * setters change those children, often making a child visible as they fill it. onMeasure pins the
 * height to TITLEBAR_HEIGHT dp, and onLayout rebuilds a TouchDelegateGroup that widens the tap
 * areas of the left and right icons whenever the size changes or an icon's visibility has been
 * set.
 */
package com.baidu.finance.widget.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gpt.AppResources;
import gpt.DensityUtils;
import gpt.ErrorLogger;
import gpt.ScreenUtil;
import gpt.TextViewUtil;
import gpt.TouchDelegateGroup;

public class TitleBar extends RelativeLayout {

    /**
     * Bar height in dp. onMeasure, getTitleHeight and the heights of the side texts and overlay
     * all convert it with dp2px, so at density 3 it becomes 150 px.
     */
    public static final int TITLEBAR_HEIGHT = 50;
    /**
     * Text sizes in dp, applied with COMPLEX_UNIT_DIP, so the user's font scale does not enlarge
     * them.
     */
    private static final int SUBTITLE_TEXTSIZE = 9;
    private static final int TITLE_TEXTSIZE = 18;
    private static final int TEXT_TEXTSIZE = 15;
    /**
     * Side margins in dp, each converted with dp2px where it is applied.
     */
    private static final int MARGIN = 20;
    private static final int LEFT_MARGIN = 20;
    private static final int LEFT_MARGIN2 = 20;
    private static final int RIGHT_MARGIN = 20;
    /**
     * Gap in dp between the second right icon and the first one.
     */
    protected static final int IMAGE_RIGHT_MARGIN = 24;
    private static final float LINE_HEIGHT = 0.5f;

    /**
     * These are color resource ids, not ARGB values. Each use resolves them through
     * getResources().getColor.
     */
    private static final int TITLE_TEXTCOLOR = AppResources.Colors.color_121c32;
    private static final int SUBTITLE_TEXTCOLOR = AppResources.Colors.color_000000;
    private static final int TEXT_TEXTCOLOR = AppResources.Colors.color_222222;
    private static final int BG_COLOR = AppResources.Colors.color_ffffff;
    private static final int LINE_COLOR = AppResources.Colors.color_dddfe6;
    /**
     * Maps the integer visibility attributes 0, 1 and 2 to VISIBLE, INVISIBLE and GONE. The
     * attribute value is used directly as the index, so it must stay within 0 to 2.
     */
    private static final int[] VISIBILITY_FLAGS = new int[]{View.VISIBLE, View.INVISIBLE, View.GONE};

    /**
     * The only public child: a 6 dp dot near the top right, created GONE and with no id, so
     * callers show it directly.
     */
    public ImageView mRightPoint;
    protected ImageView mLeftImg;
    protected ImageView mLeftImgBg;
    protected ImageView mRightImg;
    protected ImageView mRightImg2;
    protected TextView mTitle;
    protected TextView mSubTitle;
    protected TextView mRightText;
    protected TextView mLeftText;
    protected TextView mLeftText2;
    protected View mLine;
    /**
     * Full-bar overlay that setBgAlpha tints and shows. It is added last and is clickable, so
     * while it is visible it lies above the other children and takes taps in its area.
     */
    protected View mFloatView;

    /**
     * Last laid-out size, where -1 means unknown and makes the next onLayout rebuild the touch
     * delegates. The icon visibility setters reset the width to -1 for exactly that reason.
     */
    private int mPreviousWidth = -1;
    private int mPreviousHeight = -1;
    /**
     * Holds the enlarged tap areas of the two icons and is installed as this view's touch delegate
     * in onLayout.
     */
    private TouchDelegateGroup mTouchDelegateGroup;

    /**
     * Builds the children only. No background color is set, and the title, texts and icons stay in
     * their default hidden state.
     */
    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * Builds the children and then applies the TitleBar styled attributes to them.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Creates each child with its style and layout rules. Rules such as BELOW and LEFT_OF name the
     * id constants set here, so those ids and the rules that refer to them must stay in step.
     */
    private void init(Context context) {
        // 中间标题
        mTitle = new TextView(context);
        mTitle.setId(AppResources.Ids.title_bar_title);
        mTitle.setSingleLine();
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setTextColor(getResources().getColor(TITLE_TEXTCOLOR));
        mTitle.setIncludeFontPadding(false);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXTSIZE);
        setTitleVisible(GONE);
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A quarter of the screen width on each side leaves the title the middle half, the same
        // half setTitle shrinks text to fit. For example, a 1080 px screen gives 270 px margins
        // and a 540 px title area.
        params.setMargins(ScreenUtil.getScreenWidth(context) / 4, 0, ScreenUtil.getScreenWidth(context) / 4, 0);
        params.addRule(CENTER_VERTICAL);
        addView(mTitle, params);

        // 中间副标题
        mSubTitle = new TextView(context);
        mSubTitle.setId(AppResources.Ids.title_bar_subtitle);
        mSubTitle.setSingleLine();
        mSubTitle.setEllipsize(TextUtils.TruncateAt.END);
        mSubTitle.setTextColor(getResources().getColor(SUBTITLE_TEXTCOLOR));
        mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SUBTITLE_TEXTSIZE);
        mSubTitle.setGravity(Gravity.CENTER);
        mSubTitle.setIncludeFontPadding(false);
        mSubTitle.setVisibility(GONE);
        LayoutParams subTitleParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A -1 dp top margin pulls the subtitle up by one dp toward the title above it.
        subTitleParam.topMargin = DensityUtils.dp2px(context, -1);
        subTitleParam.addRule(RelativeLayout.BELOW, AppResources.Ids.title_bar_title);
        addView(mSubTitle, subTitleParam);

        // 左边的ImageView
        mLeftImg = createLeftImageView(context);
        mLeftImg.setId(AppResources.Ids.title_bar_leftimg);
        mLeftImg.setClickable(true);
        mLeftImg.setVisibility(GONE);
        LayoutParams leftImageParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftImageParam.addRule(RelativeLayout.CENTER_VERTICAL);
        leftImageParam.setMargins(DensityUtils.dp2px(context, LEFT_MARGIN), 0, 0, 0);
        addView(mLeftImg, leftImageParam);

        // Not set GONE, unlike the other children, but it shows nothing until setHat gives it an
        // image.
        mLeftImgBg = new ImageView(context);
        mLeftImgBg.setId(AppResources.Ids.title_bar_left_img_bg);
        LayoutParams leftImgBgParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftImgBgParam.addRule(ALIGN_PARENT_LEFT);
        leftImgBgParam.addRule(ALIGN_PARENT_TOP);
        // Placed by fixed offsets from the parent's top-left corner rather than relative to
        // mLeftImg.
        leftImgBgParam.setMargins(DensityUtils.dp2px(context, 13.5f), DensityUtils.dp2px(context, 1.5f), 0, 0);
        addView(mLeftImgBg, leftImgBgParam);

        // 右边的ImageView, 右对齐
        mRightImg = getRightImageView(context);
        mRightImg.setId(AppResources.Ids.title_bar_rightimg);
        mRightImg.setClickable(true);
        mRightImg.setVisibility(GONE);
        LayoutParams rightImageParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightImageParam.addRule(RelativeLayout.CENTER_VERTICAL);
        rightImageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightImageParam.setMargins(0, 0, DensityUtils.dp2px(context, RIGHT_MARGIN), 0);
        addView(mRightImg, rightImageParam);
        
        // 右边的第二张ImageView，在第一张前面
        mRightImg2 = getRightImageView(context);
        mRightImg2.setId(AppResources.Ids.title_bar_rightimg2);
        mRightImg2.setClickable(true);
        mRightImg2.setVisibility(GONE);
        LayoutParams rightImage2Param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightImage2Param.addRule(RelativeLayout.CENTER_VERTICAL);
        // Anchored to the left of the first right icon, 24 dp away, so it shifts if that icon's
        // width changes.
        rightImage2Param.addRule(RelativeLayout.LEFT_OF, AppResources.Ids.title_bar_rightimg);
        rightImage2Param.setMargins(0, 0, DensityUtils.dp2px(context, IMAGE_RIGHT_MARGIN), 0);
        addView(mRightImg2, rightImage2Param);
        
        mRightPoint = new ImageView(context);
        mRightPoint.setClickable(true);
        mRightPoint.setVisibility(GONE);
        mRightPoint.setImageResource(AppResources.Drawables.common_red_dot);
        // A fixed 6 dp square, 10 dp from the top. Its 20 dp right margin matches the right
        // icon's, so their right edges line up.
        LayoutParams pointParam = new LayoutParams(DensityUtils.dp2px(getContext(), 6), DensityUtils.dp2px(getContext(), 6));
        pointParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pointParam.setMargins(0, DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 20), 0);
        addView(mRightPoint, pointParam);

        // 左侧的文字
        mLeftText = new TextView(context);
        mLeftText.setId(AppResources.Ids.title_bar_lefttext);
        mLeftText.setClickable(true);
        mLeftText.setSingleLine();
        mLeftText.setTextColor(getResources().getColor(TEXT_TEXTCOLOR));
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_TEXTSIZE);
        mLeftText.setGravity(Gravity.CENTER);
        mLeftText.setVisibility(GONE);
        // Full bar height with centered gravity, so taps anywhere in the bar's height over the
        // text reach it.
        LayoutParams leftTextParam = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getContext(), TITLEBAR_HEIGHT));
        leftTextParam.setMargins(DensityUtils.dp2px(context, MARGIN), 0, 0, 0);
        addView(mLeftText, leftTextParam);

        // 又侧的文字
        mRightText = new TextView(context);
        mRightText.setId(AppResources.Ids.title_bar_righttext);
        mRightText.setClickable(true);
        mRightText.setSingleLine();
        mRightText.setTextColor(getResources().getColor(TEXT_TEXTCOLOR));
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_TEXTSIZE);
        mRightText.setVisibility(GONE);
        mRightText.setGravity(Gravity.CENTER);
        LayoutParams rightTextParam = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getContext(), TITLEBAR_HEIGHT));
        rightTextParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTextParam.setMargins(0, 0, DensityUtils.dp2px(context, MARGIN), 0);
        addView(mRightText, rightTextParam);

        // 底部分割线
        mLine = new View(context);
        mLine.setVisibility(GONE);
        mLine.setBackgroundColor(getResources().getColor(LINE_COLOR));
        LayoutParams lineParam = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, LINE_HEIGHT));
        lineParam.addRule(ALIGN_PARENT_BOTTOM);
        addView(mLine, lineParam);

        // 左边第二个按钮
        mLeftText2 = new TextView(context);
        mLeftText2.setId(AppResources.Ids.title_bar_lefttext2);
        mLeftText2.setVisibility(GONE);
        mLeftText2.setClickable(true);
        mLeftText2.setSingleLine();
        mLeftText2.setTextColor(getResources().getColor(TEXT_TEXTCOLOR));
        mLeftText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_TEXTSIZE);
        mLeftText2.setGravity(Gravity.CENTER);
        // No position rule yet, so it sits at the top left until setLeftText2 anchors it beside
        // the left icon or left text.
        LayoutParams left2Param = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getContext(), TITLEBAR_HEIGHT));
        addView(mLeftText2, left2Param);

        // 悬浮view默认设置为不可见
        mFloatView = new View(context);
        mFloatView.setClickable(true);
        mFloatView.setVisibility(View.GONE);
        LayoutParams floatParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), TITLEBAR_HEIGHT));
        addView(mFloatView, floatParams);

        // Bound to this view. onLayout fills it and installs it once the children have positions.
        mTouchDelegateGroup = new TouchDelegateGroup(this);
    }

    private void init(Context context, AttributeSet attrs) {
        // The children must exist first, since the attribute values below are applied to them.
        init(context);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.TitleBar);

        // 标题
        String titleText = a.getString(AppResources.Styleable.TitleBar_titleText);
        int titleTextColor = a.getColor(AppResources.Styleable.TitleBar_titleTextColor, getResources().getColor(TITLE_TEXTCOLOR));
        // Zero is the fallback and means no size attribute was given. A nonzero size is in pixels
        // and is set on the paint, not through setTextSize.
        int titleTextSize = a.getDimensionPixelSize(AppResources.Styleable.TitleBar_titleTextSize, 0);
        // 左
        String leftText = a.getString(AppResources.Styleable.TitleBar_leftText);
        int leftTextColor = a.getColor(AppResources.Styleable.TitleBar_leftTextColor, getResources().getColor(TEXT_TEXTCOLOR));
        int leftTextSize = a.getDimensionPixelSize(AppResources.Styleable.TitleBar_leftTextSize, 0);
        // 右
        String rightText = a.getString(AppResources.Styleable.TitleBar_rightText);
        int rightTextColor = a.getColor(AppResources.Styleable.TitleBar_rightTextColor, getResources().getColor(TEXT_TEXTCOLOR));
        int rightTextSize = a.getDimensionPixelSize(AppResources.Styleable.TitleBar_rightTextSize, 0);

        // 图片
        Drawable leftImgDrawable = a.getDrawable(AppResources.Styleable.TitleBar_leftImage);
        Drawable rightImgDrawable = a.getDrawable(AppResources.Styleable.TitleBar_rightImage);

        int bgColor = a.getColor(AppResources.Styleable.TitleBar_backgroundColor, getResources().getColor(BG_COLOR));

        // visibility
        int lineVisibility = a.getInt(AppResources.Styleable.TitleBar_lineVisible, 2);
        int leftTextVisibility = a.getInt(AppResources.Styleable.TitleBar_leftTextVisible, 2);
        int rightTextVisibility = a.getInt(AppResources.Styleable.TitleBar_rightTextVisible, 2);
        int leftImgVisibility = a.getInt(AppResources.Styleable.TitleBar_leftImageVisible, 2);
        int rightImgVisibility = a.getInt(AppResources.Styleable.TitleBar_rightImageVisible, 2);
        // Recycled once every value is read; the TypedArray must not be touched after this.
        a.recycle();

        // Visibility attributes are applied before content. A non-empty text or a drawable below
        // then forces its view VISIBLE, even when the attribute said INVISIBLE or GONE.
        mLine.setVisibility(VISIBILITY_FLAGS[lineVisibility]);
        mLeftText.setVisibility(VISIBILITY_FLAGS[leftTextVisibility]);
        mRightText.setVisibility(VISIBILITY_FLAGS[rightTextVisibility]);
        mLeftImg.setVisibility(VISIBILITY_FLAGS[leftImgVisibility]);
        mRightImg.setVisibility(VISIBILITY_FLAGS[rightImgVisibility]);

        if (!TextUtils.isEmpty(titleText)) {
            setTitleVisible(View.VISIBLE);
            mTitle.setText(titleText);
            mTitle.setTextColor(titleTextColor);
            if (titleTextSize != 0) {
                mTitle.getPaint().setTextSize(titleTextSize);
            }
        }

        if (!TextUtils.isEmpty(leftText)) {
            mLeftText.setVisibility(View.VISIBLE);
            mLeftText.setText(leftText);
            mLeftText.setTextColor(leftTextColor);
            if (leftTextSize != 0) {
                mLeftText.getPaint().setTextSize(leftTextSize);
            }
        }

        if (!TextUtils.isEmpty(rightText)) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(rightText);
            mRightText.setTextColor(rightTextColor);
            if (rightTextSize != 0) {
                mRightText.getPaint().setTextSize(rightTextSize);
            }
        }

        if (leftImgDrawable != null) {
            mLeftImg.setVisibility(View.VISIBLE);
            mLeftImg.setImageDrawable(leftImgDrawable);
        }
        if (rightImgDrawable != null) {
            mRightImg.setVisibility(VISIBLE);
            mRightImg.setImageDrawable(rightImgDrawable);
        }
        // Reapplies the default divider color, so no attribute changes it.
        setLineColor(getResources().getColor(LINE_COLOR));
        // Sets a ColorDrawable background, which getBackgroundColor can read back.
        setBackgroundColor(bgColor);
    }

    /**
     * Hook for subclasses to supply the left icon view. It is called from the constructor.
     */
    protected ImageView createLeftImageView(Context context) {
        return new ImageView(context);
    }

    /**
     * Called twice, once for each right icon, so an override must return a new view on every call;
     * adding one view twice to the layout fails.
     */
    protected ImageView getRightImageView(Context context) {
        return new ImageView(context);
    }

    /**
     * A null or empty title clears the text but still shows the title view. Otherwise the size is
     * first reset to 18 dp, so shrinking from an earlier title does not carry over. The paint size
     * then drops 1 px at a time until the text measures under half the screen width, stopping at 9
     * px.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            mTitle.setText("");
            setTitleVisible(View.VISIBLE);
        } else {
            int maxWidth = ScreenUtil.getScreenWidth(getContext()) / 2;
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXTSIZE);
            // 标题过宽时逐步缩小字号
            for (int textSize = (int) mTitle.getTextSize(); textSize >= 10; textSize--) {
                if (mTitle.getPaint().measureText(title) < maxWidth) {
                    break;
                }
                // Sets the paint directly, not the TextView's size, so the reduced size is what
                // the next measureText call sees.
                mTitle.getPaint().setTextSize(textSize - 1);
            }
            mTitle.setText(title);
            setTitleVisible(View.VISIBLE);
        }
    }

    public void setTitleVisible(int visible) {
        mTitle.setVisibility(visible);
    }

    public void setTitleAlpha(float alpha) {
        mTitle.setAlpha(alpha);
    }

    public void setSubTitleAlpha(float alpha) {
        mSubTitle.setAlpha(alpha);
    }

    public void setSubTitleVisible(int visibility) {
        mSubTitle.setVisibility(visibility);
    }

    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);
    }

    /**
     * Accepts any string Color.parseColor understands. Null or empty is ignored, and a bad string
     * is logged while the color stays as it was.
     */
    public void setTitleTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                setTitleTextColor(Color.parseColor(color));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }

    /**
     * Keeps the current red, green and blue and replaces only the alpha, which runs from 0 to 255.
     * For example, 128 on opaque white gives half-transparent white.
     */
    public void setTitleTextColorAlpha(int alpha) {
        try {
            int defaultColor = mTitle.getCurrentTextColor();
            mTitle.setTextColor(Color.argb(alpha, Color.red(defaultColor),
                    Color.green(defaultColor), Color.blue(defaultColor)));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * The unit is sp, as with TextView.setTextSize(float), unlike the dp used when the title is
     * built.
     */
    public void setTitleTextSize(float size) {
        mTitle.setTextSize(size);
    }

    /**
     * A null subtitle is ignored and does not hide the view; hideSubTitle does that. Otherwise the
     * text gets the screen width less 120 dp before TextViewUtil.setEllipsizedText fits it, so a
     * 1080 px screen at density 3 leaves 720 px.
     */
    public void setSubTitle(String subTitle) {
        if (subTitle != null) {
            mSubTitle.setVisibility(View.VISIBLE);
            mSubTitle.setText(subTitle);
            mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SUBTITLE_TEXTSIZE);
            int maxWidth = ScreenUtil.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 120);
            TextViewUtil.setEllipsizedText(mSubTitle, maxWidth, subTitle);
        }
    }

    public void setSubTitleTextColor(int color) {
        mSubTitle.setTextColor(color);
    }

    public void setSubTitleTextSize(float size) {
        mSubTitle.setTextSize(size);
    }

    public void hideSubTitle() {
        mSubTitle.setVisibility(View.GONE);
    }

    /**
     * Returns in pixels the same fixed height that onMeasure enforces.
     */
    public int getTitleHeight() {
        return DensityUtils.dp2px(getContext(), TITLEBAR_HEIGHT);
    }

    /**
     * Shows the left text even when the string is empty.
     */
    public void setLeftText(String text) {
        mLeftText.setVisibility(View.VISIBLE);
        mLeftText.setText(text);
    }

    /**
     * Null or recycled bitmaps are ignored. Visibility is not changed, so the icon must be shown
     * separately.
     */
    public void setLeftImage(Bitmap img) {
        if (img != null && !img.isRecycled()) {
            mLeftImg.setImageBitmap(img);
        }
    }

    /**
     * 清除左侧的icon
     */
    public void clearLeftImage() {
        mLeftImg.setImageDrawable(null);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    /**
     * Like the other float size setters here, this takes sp.
     */
    public void setLeftTextSize(float size) {
        mLeftText.setTextSize(size);
    }

    public void setRightText(String text) {
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText(text);
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    public void setRightTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                setRightTextColor(Color.parseColor(color));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }

    public void setRightTextSize(float size) {
        mRightText.setTextSize(size);
    }

    public void setLeftImageResource(int resId) {
        mLeftImg.setImageResource(resId);
    }

    /**
     * Anchors the second left text to the right of the left icon with an 8 dp gap if the icon is
     * visible, else of the left text with a 20 dp gap. If neither is visible, the params keep
     * whatever rule an earlier call set, or none. Visibility is untouched, so
     * setLeftText2Visibility must show it.
     */
    public void setLeftText2(String text) {
        mLeftText2.setText(text);
        RelativeLayout.LayoutParams params = (LayoutParams) mLeftText2.getLayoutParams();
        if (mLeftImg.getVisibility() == VISIBLE) {
            params.addRule(RelativeLayout.RIGHT_OF, mLeftImg.getId());
            params.setMargins(DensityUtils.dp2px(getContext(), 8), 0, 0, 0);
        } else if (mLeftText.getVisibility() == VISIBLE) {
            params.addRule(RelativeLayout.RIGHT_OF, mLeftText.getId());
            params.setMargins(DensityUtils.dp2px(getContext(), MARGIN), 0, 0, 0);
        }
        mLeftText2.setLayoutParams(params);
    }
    
    /**
     * Anchors the same way but leaves a 20 dp gap after the icon too. It then puts the drawable
     * left of the text with 14 dp padding, and a null drawable removes it.
     */
    public void setLeftText2(String text, Drawable drawable) {
        mLeftText2.setText(text);
        RelativeLayout.LayoutParams params = (LayoutParams) mLeftText2.getLayoutParams();
        if (mLeftImg.getVisibility() == VISIBLE) {
            params.addRule(RelativeLayout.RIGHT_OF, mLeftImg.getId());
            params.setMargins(DensityUtils.dp2px(getContext(), MARGIN), 0, 0, 0);
        } else if (mLeftText.getVisibility() == VISIBLE) {
            params.addRule(RelativeLayout.RIGHT_OF, mLeftText.getId());
            params.setMargins(DensityUtils.dp2px(getContext(), MARGIN), 0, 0, 0);
        }
        mLeftText2.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mLeftText2.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 14));
        mLeftText2.setLayoutParams(params);
    }

    public void setLeftTextColor2(int color) {
        mLeftText2.setTextColor(color);
    }

    public void setLeftTextSize2(float size) {
        mLeftText2.setTextSize(size);
    }

    public void setLeftText2ClickListener(OnClickListener listener) {
        mLeftText2.setOnClickListener(listener);
    }

    public void setRightImageResource(int resId) {
        mRightImg.setImageResource(resId);
    }
    
    /**
     * Unlike setRightImageResource, this also makes the second icon visible.
     */
    public void setRightImage2Resource(int resId) {
        mRightImg2.setVisibility(VISIBLE);
        mRightImg2.setImageResource(resId);
    }

    /**
     * True once the right icon holds any drawable, whether from the attributes or from
     * setRightImageResource.
     */
    public boolean hasRightImageResource() {
        return mRightImg.getDrawable() != null;
    }

    public Drawable getRightImageDrawable() {
        return mRightImg.getDrawable();
    }

    public void setLeftImgClickListener(OnClickListener listener) {
        mLeftImg.setOnClickListener(listener);
    }
    
    public void setRightImgClickListener(OnClickListener listener) {
        mRightImg.setOnClickListener(listener);
    }
    
    public void setRightImg2ClickListener(OnClickListener listener) {
        mRightImg2.setOnClickListener(listener);
    }

    public void setLeftTextClickListener(OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    public void setRightTextClickListener(OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * Returns 0 when the background is absent or is not a ColorDrawable. The failing cast or null
     * access is caught and swallowed.
     */
    public int getBackgroundColor() {
        try {
            return ((ColorDrawable) getBackground()).getColor();
        } catch (Exception e) {
        }
        return 0;
    }

    public void setLeftImgVisibility(int visiblility) {
        // Resetting the stored width makes the next onLayout rebuild the touch delegates from the
        // icon's new hit rect.
        mPreviousWidth = -1;
        mLeftImg.setVisibility(visiblility);
    }

    public void setRightImgVisibility(int visibility) {
        mPreviousWidth = -1;
        mRightImg.setVisibility(visibility);
    }

    public void setLeftTextVisibility(int visibility) {
        mLeftText.setVisibility(visibility);
    }

    public void setRightTextVisibility(int visibility) {
        mRightText.setVisibility(visibility);
    }

    public void setLeftText2Visibility(int visibility) {
        mLeftText2.setVisibility(visibility);
    }
    
    @Deprecated
    public void setLineVisibility(int visibility) {
        mLine.setVisibility(visibility);
    }

    public void setLineColor(int color) {
        mLine.setBackgroundColor(color);
    }

    /**
     * @param alpha 0-255
     */
    public void setBackgroundAlpha(int alpha) {
        try {
            getBackground().setAlpha(alpha);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * 目前仅提供背景色十六进制字符串接口 #000000
     */
    public void setBgAlpha(float alpha, String bgColor) {
        // With a positive alpha, the overlay is tinted with the given color at alpha times 255, or
        // black when the string is not a 7-character #RRGGBB. Zero hides the overlay. A negative
        // alpha shows a valid color fully opaque and otherwise hides the overlay. Parse failures
        // hide it and are logged.
        int r = 0, g = 0, b = 0;
        if (alpha > 0) {
            try {
                if (!TextUtils.isEmpty(bgColor)
                        && bgColor.startsWith("#")
                        && bgColor.length() == 7) {
                    int color = Color.parseColor(bgColor);
                    // The masks and shifts pull out red, green and blue, and any parsed alpha byte
                    // is dropped. For example, #3366CC gives 51, 102 and 204.
                    r = (color & 0x00ff0000) >> 16;
                    g = (color & 0x0000ff00) >> 8;
                    b = color & 0x000000ff;
                }
                // The cast truncates, so an alpha of 0.5 gives 127 rather than 128.
                mFloatView.setBackgroundColor(Color.argb((int) (alpha * 255), r, g, b));
                mFloatView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                mFloatView.setVisibility(View.GONE);
                ErrorLogger.logException(e);
            }
        } else if (alpha == 0) {
            mFloatView.setBackgroundColor(Color.TRANSPARENT);
            mFloatView.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith("#") && bgColor.length() == 7) {
                try {
                    int color = Color.parseColor(bgColor);
                    mFloatView.setBackgroundColor(Color.rgb((color & 0x00ff0000) >> 16,
                            (color & 0x0000ff00) >> 8, color & 0x000000ff));
                    mFloatView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    mFloatView.setVisibility(View.GONE);
                    ErrorLogger.logException(e);
                }
            } else {
                mFloatView.setBackgroundColor(Color.TRANSPARENT);
                mFloatView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null or empty is ignored; an unparseable color is logged and the background stays as it was.
     */
    public void setTitlebarBgColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }

    public void resetTitlebarBgColor() {
        setBackgroundColor(getResources().getColor(BG_COLOR));
    }

    public void resetTitleColor() {
        setTitleTextColor(getResources().getColor(TITLE_TEXTCOLOR));
    }

    public void resetRightTextColor() {
        setRightTextColor(getResources().getColor(TEXT_TEXTCOLOR));
    }

    // 左侧图标上方的装饰图，传0清除
    public void setHat(@DrawableRes int resId) {
        // The image changes, but the visibility does not; setHatVisibility controls that.
        if (resId == 0) {
            mLeftImgBg.setImageDrawable(null);
        } else {
            mLeftImgBg.setImageResource(resId);
        }
    }

    public void setHatVisibility(boolean visible) {
        if (visible) {
            mLeftImgBg.setVisibility(View.VISIBLE);
        } else {
            mLeftImgBg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the height the parent offers and forces exactly TITLEBAR_HEIGHT dp, so a layout
        // height in XML has no effect; the width is passed on unchanged. At density 2 the height
        // is 100 px.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(getContext(), TITLEBAR_HEIGHT),
                        MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed first, so the hit rects read below reflect this layout.
        super.onLayout(changed, l, t, r, b);

        int currentWidth = r - l;
        int currentHeight = b - t;
        // 尺寸变化了或图片的可见性被设置了才需要重新设置
        if (currentWidth != mPreviousWidth || currentHeight != mPreviousHeight) {
            mPreviousWidth = currentWidth;
            mPreviousHeight = currentHeight;

            // Cleared before re-adding, so the group holds one delegate per icon.
            mTouchDelegateGroup.clear();

            // The left icon grows 20 dp left, up and down, and 10 dp right. The right icon grows
            // 20 dp on every side. At density 3, a left hit rect of 60,45 to 132,105 becomes 0,-15
            // to 162,165.
            addTouchDelegate(DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 20),
                    DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 20), mLeftImg);
            addTouchDelegate(DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 20),
                    DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 20), mRightImg);
            // Installed only when rebuilt; between rebuilds the same group stays set.
            setTouchDelegate(mTouchDelegateGroup);
        }
    }

    /**
     * dx1 and dy1 push the left and top edges outward, and dx2 and dy2 push the right and bottom
     * edges. getHitRect gives the rect in this layout's coordinates. The view is also re-enabled
     * on each rebuild, so an icon disabled elsewhere becomes enabled again.
     */
    private void addTouchDelegate(int dx1, int dy1, int dx2, int dy2, View v) {
        Rect rect = new Rect();
        v.setEnabled(true);
        v.getHitRect(rect);
        rect.left -= dx1;
        rect.top -= dy1;
        rect.right += dx2;
        rect.bottom += dy2;
        mTouchDelegateGroup.addDelegate(new TouchDelegate(rect, v));
    }
}
