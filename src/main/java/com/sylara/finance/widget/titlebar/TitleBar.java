/*
 * Builds an app title bar: a FrameLayout holding a RelativeLayout with a centered title and
 * subtitle, left and right images and texts, a second left text, a second right image, a small
 * decorative image and a bottom divider, plus a full-size overlay view stacked on top. The
 * attribute constructors read styled attributes first and then build the children, so height, left
 * margin and status-bar mode are known while the children are created. The plain constructor
 * builds with the field defaults. Every background color change is also pushed to the system
 * status bar through StatusBarUtil. onMeasure fixes the bar's height, and onLayout rebuilds
 * enlarged touch areas for the two main images whenever the size changes or their visibility is
 * set.
 */
package com.sylara.finance.widget.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import home.cards.AppLog;
import home.cards.DensityUtils;
import com.baidu.finance.R;
import home.cards.MultiTouchDelegate;
import home.cards.ScreenUtils;
import home.cards.StatusBarUtil;
import home.cards.TextViewUtils;

public class TitleBar extends FrameLayout {
    /**
     * Bar height in dp; the attribute constructors pass it through dp2px as the default for
     * titleBarHeight, so at density 3 it becomes 150 px.
     */
    public final static int TITLEBAR_HEIGHT = 50;
    private final static int TITLE_TEXTSIZE = 18;
    private final static int TITLE_TEXTCOLOR = R.color.color_121c32;
    private final static int SUBTITLE_TEXTSIZE = 9;
    private final static int SUBTITLE_TEXTCOLOR = R.color.color_000000;
    private final static int TEXT_TEXTSIZE = 15;
    private final static int TEXT_TEXTCOLOR = R.color.color_222222;
    private final static int BG_COLOR = R.color.color_ffffff;
    private final static int LINE_COLOR = R.color.color_dddfe6;
    private final static float LINE_HEIGHT = 0.5f;
    /**
     * Indexed by the integer visibility attributes: 0 gives VISIBLE, 1 INVISIBLE and 2 GONE. The
     * attribute reads default to 2, so those children start GONE unless configured, and a value
     * outside 0 to 2 throws when indexed.
     */
    private final static int[] VISIBILITY_FLAGS = new int[]{View.VISIBLE, View.INVISIBLE, View.GONE};
    private final static int LEFT_MARGIN = 20;
    private final static int MARGIN = 20;
    private static final int RIGHT_MARGIN = 20;

    private static final int LEFT_MARGIN2 = 20;
    protected static final int IMAGE_RIGHT_MARGIN = 24;
    /**
     * Height of the content row in pixels once the attribute path has run; onMeasure adds the
     * status bar height on top of it when mIncludeStatusBar is set. The plain constructor keeps
     * the unconverted value 50.
     */
    private int mBarHeight = TITLEBAR_HEIGHT;
    /**
     * Used directly as pixels for the left image and left text margins and as the extra touch
     * width left of the left image.
     */
    private int mLeftMargin = LEFT_MARGIN;

    protected TextView mTitle;

    protected TextView mSubTitle;

    protected ImageView mLeftImg;
    protected ImageView mRightImg;
    protected TextView mLeftText;
    protected ImageView mRightImg2;
    protected TextView mRightText;
    protected View mLine;
    /**
     * Full-size overlay added to the outer FrameLayout after mLayout, so it draws over all bar
     * content; setBgAlpha is what shows, tints and hides it.
     */
    protected View mFloatView;
    /**
     * Inner RelativeLayout holding every child except mFloatView; it is pushed down by the status
     * bar height in status-bar mode, which addTouchDelegate has to account for.
     */
    protected ViewGroup mLayout;
    /**
     * Added after mLeftImg, so it draws over it; setHat and setHatVisibility control it.
     */
    protected ImageView mLeftImgBg;
    protected TextView mLeftText2;
    /**
     * Last color sent toward the status bar, kept so updateStatusBar can apply it again on
     * request.
     */
    private int mStatusBarColor;
    /**
     * Comes from the includeStatusBar attribute; the plain constructor leaves it false.
     */
    private boolean mIncludeStatusBar;
    /**
     * Last laid-out size; -1 never matches a real size, so it makes the next onLayout rebuild the
     * touch delegates.
     */
    private int mPreviousWidth = -1;
    private int mPreviousHeight = -1;
    /**
     * Holds the touch delegates for the left and right images and is installed as this view's
     * TouchDelegate.
     */
    private MultiTouchDelegate mTouchDelegateGroup;

    /**
     * Reads no attributes, so no background color is set here and the status bar is left
     * untouched.
     */
    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads mIncludeStatusBar, mBarHeight and mLeftMargin, so callers must set them before calling
     * it. The ids set here are what the RelativeLayout rules and setLeftText2 anchor to.
     */
    private void init(Context context) {
        mLayout = new RelativeLayout(context);
        FrameLayout.LayoutParams layoutLP = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        // In status-bar mode the window is made translucent and the content row starts below the
        // status bar, so the bar's background fills the area behind the status bar while its
        // children stay below it.
        if (mIncludeStatusBar) {
            StatusBarUtil.setTranslucent(context);
            layoutLP.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
        }
        addView(mLayout, layoutLP);

        mTitle = new TextView(context);
        mTitle.setId(R.id.title_bar_title);
        mTitle.setSingleLine();
        // Bold is faked by the paint, which works with the default typeface.
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setTextColor(getResources().getColor(TITLE_TEXTCOLOR));
        mTitle.setIncludeFontPadding(false);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXTSIZE);
        // The title stays hidden until setTitle or a non-empty titleText attribute shows it.
        setTitleVisible(View.GONE);
        mTitle.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // A quarter of the screen width on each side leaves the title the middle half; on a 1080
        // px screen that is 270 px per side and a 540 px title area, the same limit setTitle
        // shrinks text to.
        titleLP.setMargins(ScreenUtils.getScreenWidth(context) / 4, 0,
                ScreenUtils.getScreenWidth(context) / 4, 0);
        titleLP.addRule(RelativeLayout.CENTER_VERTICAL);
        mLayout.addView(mTitle, titleLP);

        mSubTitle = new TextView(context);
        mSubTitle.setId(R.id.title_bar_subtitle);
        mSubTitle.setSingleLine();
        mSubTitle.setEllipsize(TextUtils.TruncateAt.END);
        mSubTitle.setTextColor(getResources().getColor(SUBTITLE_TEXTCOLOR));
        mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, SUBTITLE_TEXTSIZE);
        mSubTitle.setGravity(Gravity.CENTER);
        mSubTitle.setIncludeFontPadding(false);
        mSubTitle.setVisibility(View.GONE);
        RelativeLayout.LayoutParams subTitleLP = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // The negative margin pulls the subtitle 1dp up toward the title it is placed below.
        subTitleLP.topMargin = DensityUtils.dp2px(context, -1);
        subTitleLP.addRule(RelativeLayout.BELOW, R.id.title_bar_title);
        mLayout.addView(mSubTitle, subTitleLP);

        // Subclasses can override this hook to supply their own view; it runs during construction,
        // before a subclass constructor's body, so it cannot rely on that subclass's fields.
        mLeftImg = createLeftImageView(context);
        mLeftImg.setId(R.id.title_bar_leftimg);
        mLeftImg.setClickable(true);
        mLeftImg.setVisibility(View.GONE);
        RelativeLayout.LayoutParams imgLP = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        imgLP.addRule(RelativeLayout.CENTER_VERTICAL);
        // The left margin is applied here as pixels with no dp conversion.
        imgLP.setMargins(mLeftMargin, 0, 0, 0);
        mLayout.addView(mLeftImg, imgLP);

        // No visibility is set, so it is visible but empty until setHat gives it an image.
        mLeftImgBg = new ImageView(context);
        mLeftImgBg.setId(R.id.title_bar_left_img_bg);
        RelativeLayout.LayoutParams imgLPBg = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        imgLPBg.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imgLPBg.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imgLPBg.setMargins(DensityUtils.dp2px(context, 13.5f), DensityUtils.dp2px(context, 1.5f), 0, 0);
        mLayout.addView(mLeftImgBg, imgLPBg);

        mRightImg = getRightImageView(context);
        mRightImg.setId(R.id.title_bar_rightimg);
        mRightImg.setClickable(true);
        mRightImg.setVisibility(View.GONE);
        RelativeLayout.LayoutParams imgRLP = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        imgRLP.addRule(RelativeLayout.CENTER_VERTICAL);
        imgRLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgRLP.setMargins(0, 0, DensityUtils.dp2px(context, RIGHT_MARGIN), 0);
        mLayout.addView(mRightImg, imgRLP);

        mRightImg2 = getRightImageView(context);
        mRightImg2.setId(R.id.title_bar_rightimg2);
        mRightImg2.setClickable(true);
        mRightImg2.setVisibility(View.GONE);
        RelativeLayout.LayoutParams img2RLP = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        img2RLP.addRule(RelativeLayout.CENTER_VERTICAL);
        // The second right image sits left of the first with a 24dp gap, and CENTER_VERTICAL keeps
        // both on the same line.
        img2RLP.addRule(RelativeLayout.LEFT_OF, R.id.title_bar_rightimg);
        img2RLP.setMargins(0, 0, DensityUtils.dp2px(context, IMAGE_RIGHT_MARGIN), 0);
        mLayout.addView(mRightImg2, img2RLP);

        // A 6dp square placed at the top right, 10dp from the top and 20dp from the right edge,
        // starting GONE.
        ImageView redDotImg = new ImageView(context);
        redDotImg.setClickable(true);
        redDotImg.setVisibility(View.GONE);
        redDotImg.setImageResource(R.drawable.common_red_dot);
        RelativeLayout.LayoutParams redDotIconParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 6),
                DensityUtils.dp2px(getContext(), 6)
        );
        redDotIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        redDotIconParams.setMargins(0, DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, MARGIN), 0);
        mLayout.addView(redDotImg, redDotIconParams);

        mLeftText = new TextView(context);
        mLeftText.setId(R.id.title_bar_lefttext);
        mLeftText.setClickable(true);
        mLeftText.setSingleLine();
        mLeftText.setTextColor(getResources().getColor(TEXT_TEXTCOLOR));
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_TEXTSIZE);
        mLeftText.setGravity(Gravity.CENTER);
        mLeftText.setVisibility(View.GONE);
        // MATCH_PARENT height lets the left text fill the row, so its whole height is tappable and
        // no vertical rule is needed.
        RelativeLayout.LayoutParams leftTextLP = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
        );
        leftTextLP.setMargins(mLeftMargin, 0, 0, 0);
        mLayout.addView(mLeftText, leftTextLP);

        mRightText = new TextView(context);
        mRightText.setId(R.id.title_bar_righttext);
        mRightText.setClickable(true);
        mRightText.setSingleLine();
        mRightText.setTextColor(getResources().getColor(TEXT_TEXTCOLOR));
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_TEXTSIZE);
        mRightText.setVisibility(View.GONE);
        mRightText.setGravity(Gravity.CENTER);
        // The right text is as tall as the content row, taken from mBarHeight as it stands when
        // init runs.
        RelativeLayout.LayoutParams rightTextLP = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                mBarHeight
        );
        rightTextLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTextLP.setMargins(0, 0, DensityUtils.dp2px(context, RIGHT_MARGIN), 0);
        mLayout.addView(mRightText, rightTextLP);

        mLine = new View(context);
        mLine.setVisibility(View.GONE);
        mLine.setBackgroundColor(getResources().getColor(LINE_COLOR));
        // A 0.5dp divider pinned to the bottom; dp2px decides how many pixels that becomes.
        RelativeLayout.LayoutParams lineLP = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, LINE_HEIGHT)
        );
        lineLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLayout.addView(mLine, lineLP);

        mLeftText2 = new TextView(context);
        mLeftText2.setId(R.id.title_bar_lefttext2);
        mLeftText2.setVisibility(View.GONE);
        mLeftText2.setClickable(true);
        mLeftText2.setSingleLine();
        mLeftText2.setTextColor(getResources().getColor(TEXT_TEXTCOLOR));
        mLeftText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_TEXTSIZE);
        mLeftText2.setGravity(Gravity.CENTER);

        // RelativeLayout converts FrameLayout params to its own type when the view is added, which
        // is why the cast in setLeftText2 holds. No position rule is set yet, so the view sits at
        // the top left until setLeftText2 anchors it.
        FrameLayout.LayoutParams rightTextLP2 = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                mBarHeight
        );
        mLayout.addView(mLeftText2, rightTextLP2);

        // Being clickable, the overlay takes touches in its area while it is visible, before they
        // reach the children beneath it.
        mFloatView = new View(context);
        mFloatView.setClickable(true);
        mFloatView.setVisibility(View.GONE);
        FrameLayout.LayoutParams floatViewLP = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        addView(mFloatView, floatViewLP);
        // Created last with this view as host; onLayout fills it once child positions are known.
        mTouchDelegateGroup = new MultiTouchDelegate(this);
    }

    /**
     * Attributes are read first and init(context) runs after them, because init needs the height,
     * left margin and status-bar flag; the values that target child views can only be applied
     * after the children exist.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        //Layout specified attributes.
        mBarHeight = (int) typedArray.getDimensionPixelSize(
                R.styleable.TitleBar_titleBarHeight,
                DensityUtils.dp2px(context, TITLEBAR_HEIGHT)
        );
        // Dimension attributes come back in pixels; the dp2px defaults keep the unset case in
        // pixels too.
        mLeftMargin = typedArray.getDimensionPixelSize(
                R.styleable.TitleBar_leftMargin,
                DensityUtils.dp2px(context, LEFT_MARGIN)
        );

        //Gets the basic styling of title bar.
        String titleText = typedArray.getString(
                R.styleable.TitleBar_titleText
        );
        int titleTextColor = typedArray.getColor(
                R.styleable.TitleBar_titleTextColor,
                getResources().getColor(TITLE_TEXTCOLOR)
        );
        // A size of 0 marks the attribute as absent, and the size is applied later only when it is
        // non-zero.
        int titleTextSize = typedArray.getDimensionPixelSize(
                R.styleable.TitleBar_titleTextSize,
                0
        );
        String leftText = typedArray.getString(
                R.styleable.TitleBar_leftText
        );
        int leftTextColor = typedArray.getColor(
                R.styleable.TitleBar_leftTextColor,
                getResources().getColor(TEXT_TEXTCOLOR)
        );
        int leftTextSize = typedArray.getDimensionPixelSize(
                R.styleable.TitleBar_leftTextSize,
                0
        );
        String rightText = typedArray.getString(
                R.styleable.TitleBar_rightText
        );
        int rightTextColor = typedArray.getColor(
                R.styleable.TitleBar_rightTextColor,
                getResources().getColor(TEXT_TEXTCOLOR)
        );
        int rightTextSize = typedArray.getDimensionPixelSize(
                R.styleable.TitleBar_rightTextSize,
                0
        );
        Drawable leftDrawable = typedArray.getDrawable(
                R.styleable.TitleBar_leftImage
        );
        Drawable rightDrawable = typedArray.getDrawable(
                R.styleable.TitleBar_rightImage
        );
        int barBGColor = typedArray.getColor(
                R.styleable.TitleBar_backgroundColor,
                getResources().getColor(BG_COLOR)
        );

        //Get visibilities
        int lineVisibilityIndex = typedArray.getInt(
                R.styleable.TitleBar_lineVisible,
                2
        );
        int leftTextVisibilityIndex = typedArray.getInt(
                R.styleable.TitleBar_leftTextVisible,
                2
        );
        int rightTextVisibilityIndex = typedArray.getInt(
                R.styleable.TitleBar_rightTextVisible,
                2
        );
        int leftImageVisibilityIndex = typedArray.getInt(
                R.styleable.TitleBar_leftImageVisible,
                2
        );
        int rightImageVisibilityIndex = typedArray.getInt(
                R.styleable.TitleBar_rightImageVisible,
                2
        );

        // Must be read before init(context), which uses it for the window and margin setup.
        mIncludeStatusBar = typedArray.getBoolean(
                R.styleable.TitleBar_includeStatusBar,
                false
        );

        // The TypedArray is recycled before building; every value needed later has already been
        // copied into locals.
        typedArray.recycle();

        // The children exist only after this call, so no view field may be touched above it.
        init(context);

        // The visibility attributes go first, so a non-empty text or non-null drawable below
        // overrides them to VISIBLE.
        mLine.setVisibility(VISIBILITY_FLAGS[lineVisibilityIndex]);
        mLeftText.setVisibility(VISIBILITY_FLAGS[leftTextVisibilityIndex]);
        mRightText.setVisibility(VISIBILITY_FLAGS[rightTextVisibilityIndex]);
        mLeftImg.setVisibility(VISIBILITY_FLAGS[leftImageVisibilityIndex]);
        mRightImg.setVisibility(VISIBILITY_FLAGS[rightImageVisibilityIndex]);

        if (!TextUtils.isEmpty(titleText)) {
            setTitleVisible(View.VISIBLE);
            mTitle.setText(titleText);
            mTitle.setTextColor(titleTextColor);
            if (titleTextSize != 0) {
                // Sets the paint size in pixels directly instead of going through the TextView's
                // sp-based size.
                mTitle.getPaint().setTextSize((float) titleTextSize);
            }
        }
        if (!TextUtils.isEmpty(leftText)) {
            mLeftText.setVisibility(View.VISIBLE);
            mLeftText.setText(leftText);
            mLeftText.setTextColor(leftTextColor);
            if (leftTextSize != 0) {
                mLeftText.getPaint().setTextSize((float) leftTextSize);
            }
        }
        if (!TextUtils.isEmpty(rightText)) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(rightText);
            mRightText.setTextColor(rightTextColor);
            if (rightTextSize != 0) {
                mRightText.getPaint().setTextSize((float) rightTextSize);
            }
        }
        if (leftDrawable != null) {
            mLeftImg.setVisibility(View.VISIBLE);
            mLeftImg.setImageDrawable(leftDrawable);
        }
        if (rightDrawable != null) {
            mRightImg.setVisibility(View.VISIBLE);
            mRightImg.setImageDrawable(rightDrawable);
        }

        // The divider color is always reset to the default. setBackgroundColor goes through this
        // class's override, so the status bar is updated as well.
        setLineColor(getResources().getColor(LINE_COLOR));
        setBackgroundColor(barBGColor);
    }

    /**
     * Overridable factories for the left and right image views; both run from init during
     * construction.
     */
    protected ImageView createLeftImageView(Context context) {
        return new ImageView(context);
    }

    protected ImageView getRightImageView(Context context) {
        return new ImageView(context);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            // Each call resets the title to 18sp before measuring, so a smaller size from an
            // earlier title does not carry over. On a 1080 px screen at density 3 the limit is 540
            // px, and a title too wide at 54 px is tried at 53, 51, 49 px and so on, never below 9
            // px. A null or empty title clears the text but still shows the view.
            int maxPixel = ScreenUtils.getScreenWidth(getContext()) / 2;
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXTSIZE);
            int maxTextSize = (int) mTitle.getTextSize();
            // Shrinks the text in steps of two pixels until it fits half the screen width
            while (maxTextSize >= 10 && mTitle.getPaint().measureText(title) >= maxPixel) {
                mTitle.getPaint().setTextSize(--maxTextSize);
                maxTextSize--;
            }
            mTitle.setText(title);
            setTitleVisible(View.VISIBLE);
        } else {
            mTitle.setText("");
            setTitleVisible(View.VISIBLE);
        }
    }

    public void setTitleVisible(int visibility) {
        mTitle.setVisibility(visibility);
    }

    /**
     * 设置标题的透明度
     *
     * @param alpha View.alpha的取值范围是0～1
     */
    public void setTitleAlpha(float alpha) {
        mTitle.setAlpha(alpha);
    }

    /**
     * 设置副标题的透明度
     *
     * @param alpha View.alpha的取值范围是0～1
     */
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
     * Empty strings are ignored. A string Color.parseColor cannot read is logged and the color
     * stays as it was.
     */
    public void setTitleTextColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                int c = Color.parseColor(color);
                setTitleTextColor(c);
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    /**
     * 设置字体透明度,覆盖setTitleTextColor后透明度会丢失
     *
     * @param alpha the alpha component of the color，【0-255】
     */
    public void setTitleTextColorAlpha(int alpha) {
        // Keeps the current red, green and blue and replaces only the alpha; for example, current
        // 0xFF121C32 with alpha 128 becomes 0x80121C32.
        try {
            int color = mTitle.getCurrentTextColor();
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            mTitle.setTextColor(Color.argb(alpha, red, green, blue));
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void setTitleTextSize(float size) {
        mTitle.setTextSize(size);
    }

    /**
     * Null is ignored, but an empty string still makes the subtitle visible. The size is reset to
     * 9sp before fitTextSize gets a width of screen width minus 120dp, which is 720 px on a 1080
     * px screen at density 3.
     */
    public void setSubTitle(String title) {
        if (null == title) {
            return;
        }
        mSubTitle.setVisibility(View.VISIBLE);
        mSubTitle.setText(title);
        mSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, SUBTITLE_TEXTSIZE);
        TextViewUtils.fitTextSize(mSubTitle, ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 120), title);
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

    public int getTitleHeight() {
        return mBarHeight;
    }

    /**
     * Makes the left text visible even for null or empty text.
     */
    public void setLeftText(String text) {
        mLeftText.setVisibility(View.VISIBLE);
        mLeftText.setText(text);
    }

    /**
     * A null or recycled bitmap is skipped, and the image's visibility is never changed here.
     */
    public void setLeftImage(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            mLeftImg.setImageBitmap(bitmap);
        }
    }

    public void clearLeftImage() {
        mLeftImg.setImageDrawable(null);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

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
                int c = Color.parseColor(color);
                setRightTextColor(c);
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    public void setRightTextSize(float size) {
        mRightText.setTextSize(size);
    }

    /**
     * Does not change visibility; a left image that is still GONE stays hidden.
     */
    public void setLeftImageResource(int id) {
        mLeftImg.setImageResource(id);
    }

    /**
     * Does not change visibility, and mLeftText2 starts GONE, so setLeftText2Visibility is also
     * needed. It is placed right of the left image with an 8dp gap if that image is visible,
     * otherwise right of a visible left text; with neither visible, the earlier rules stay.
     * addRule replaces any earlier RIGHT_OF anchor.
     */
    public void setLeftText2(String text) {
        mLeftText2.setText(text);

        RelativeLayout.LayoutParams rightTextLP = (RelativeLayout.LayoutParams) mLeftText2.getLayoutParams();
        if (mLeftImg.getVisibility() == View.VISIBLE) {
            rightTextLP.addRule(RelativeLayout.RIGHT_OF, mLeftImg.getId());
            rightTextLP.setMargins(DensityUtils.dp2px(getContext(), 8), 0, 0, 0);
        } else if (mLeftText.getVisibility() == View.VISIBLE) {
            rightTextLP.addRule(RelativeLayout.RIGHT_OF, mLeftText.getId());
            rightTextLP.setMargins(DensityUtils.dp2px(getContext(), LEFT_MARGIN2), 0, 0, 0);
        }
        mLeftText2.setLayoutParams(rightTextLP);
    }

    /**
     * Same anchoring as the one-argument version, but with a 20dp gap after the image. The
     * drawable goes left of the text with 14dp padding, and null removes it.
     */
    public void setLeftText2(String text, Drawable drawable) {
        mLeftText2.setText(text);

        RelativeLayout.LayoutParams rightTextLP = (RelativeLayout.LayoutParams) mLeftText2.getLayoutParams();
        if (mLeftImg.getVisibility() == View.VISIBLE) {
            rightTextLP.addRule(RelativeLayout.RIGHT_OF, mLeftImg.getId());
            rightTextLP.setMargins(DensityUtils.dp2px(getContext(), LEFT_MARGIN2), 0, 0, 0);
        } else if (mLeftText.getVisibility() == View.VISIBLE) {
            rightTextLP.addRule(RelativeLayout.RIGHT_OF, mLeftText.getId());
            rightTextLP.setMargins(DensityUtils.dp2px(getContext(), LEFT_MARGIN2), 0, 0, 0);
        }
        mLeftText2.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mLeftText2.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 14));
        mLeftText2.setLayoutParams(rightTextLP);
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

    public void setRightImageResource(int id) {
        mRightImg.setImageResource(id);
    }

    public void setRightImage2Resource(int id) {
        // Unlike setRightImageResource, this also makes the image visible.
        mRightImg2.setVisibility(View.VISIBLE);
        mRightImg2.setImageResource(id);
    }

    /**
     * True for any drawable on the right image, whether it came from a resource or the rightImage
     * attribute.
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

    /**
     * 设置右边第二个按钮的点击事件
     */
    public void setRightImg2ClickListener(OnClickListener listener) {
        mRightImg2.setOnClickListener(listener);
    }

    public void setLeftTextClickListener(OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    public void setRightTextClickListener(OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }

    /**
     * Returns 0 when the background is missing or is not a ColorDrawable; the cast or null failure
     * is caught.
     */
    public int getBackgroundColor() {
        try {
            return ((ColorDrawable) getBackground()).getColor();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Every background color change, including resetTitlebarBgColor and setTitlebarBgColor, passes
     * through here and so also updates the status bar.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        setStatusBarColor(color);
    }

    private void setStatusBarColor(int backgroundColor) {
        this.mStatusBarColor = backgroundColor;
        updateStatusBar();
    }

    /**
     * In status-bar mode the bar already paints behind the status bar, so only the status bar text
     * shade is adjusted; otherwise the status bar itself is painted with the stored color.
     */
    public void updateStatusBar() {
        if (mIncludeStatusBar) {
            setStatusBarTextColor(mStatusBarColor);
        } else {
            StatusBarUtil.setStatusBarColor(getContext(), mStatusBarColor);
        }
    }

    protected void setStatusBarTextColor(int color) {
        // A light color asks for dark status bar text and a dark one for light text; the color's
        // alpha is passed along.
        boolean light = StatusBarUtil.isLightColor(color);
        StatusBarUtil.setStatusBarTextColor(getContext(), light, Color.alpha(color));
    }

    /**
     * Resetting mPreviousWidth makes the next onLayout rebuild the touch delegates for the image's
     * new state.
     */
    public void setLeftImgVisibility(int visibility) {
        mPreviousWidth = -1;
        mLeftImg.setVisibility(visibility);
    }

    public void setLeftImgEnable(boolean enable) {
        mLeftImg.setEnabled(enable);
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

    /**
     * Line visibility.
     *
     * @param visibility use {@link View#GONE}.
     */
    @Deprecated
    public void setLineVisibility(int visibility) {
        mLine.setVisibility(visibility);
    }

    /**
     * Line color.
     *
     * @param color the color value.
     */
    public void setLineColor(int color) {
        mLine.setBackgroundColor(color);
    }

    /**
     * A missing background makes getBackground return null; the exception is caught and logged.
     * The status bar gets the background color with the alpha replaced, so alpha 128 on white
     * becomes 0x80FFFFFF.
     */
    public void setBackgroundAlpha(int alpha) {
        try {
            Drawable drawable = getBackground();
            drawable.setAlpha(alpha);
            setStatusBarColor(ColorUtils.setAlphaComponent(getBackgroundColor(), alpha));
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }


    /**
     * 设置浮层的透明和背景色
     *
     * @param bgColor 颜色值必须是以#开始，长度是7
     */
    public void setBgAlpha(float bgAlpha, String bgColor) {
        // A positive alpha is scaled to 0 to 255 and truncated, so 0.5 with "#3366CC" gives
        // argb(127, 0x33, 0x66, 0xCC). A color that is not in #RRGGBB form leaves the channels at
        // 0, giving translucent black.
        if (bgAlpha > 0) {
            try {
                int red = 0;
                int green = 0;
                int blue = 0;
                int color;
                // The masks and shifts take the red, green and blue bytes out of the parsed
                // 0xFFRRGGBB value; the alpha byte is dropped.
                if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith("#") && bgColor.length() == 7) {
                    color = Color.parseColor(bgColor);
                    red = (color & 0xff0000) >> 16;
                    green = (color & 0x00ff00) >> 8;
                    blue = (color & 0x0000ff);
                }
                mFloatView.setBackgroundColor(Color.argb((int) (bgAlpha * 255), red, green, blue));
                mFloatView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                mFloatView.setVisibility(View.GONE);
                AppLog.logException(e);
            }
        } else if (bgAlpha == 0) {
            // Exactly zero clears the overlay and hides it.
            mFloatView.setBackgroundColor(0);
            mFloatView.setVisibility(View.GONE);
        } else {
            // A negative alpha shows the color fully opaque if it is valid #RRGGBB, and otherwise
            // hides the overlay.
            if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith("#") && bgColor.length() == 7) {
                try {
                    int color = Color.parseColor(bgColor);
                    int red = (color & 0xff0000) >> 16;
                    int green = (color & 0x00ff00) >> 8;
                    int blue = (color & 0x0000ff);
                    mFloatView.setBackgroundColor(Color.rgb(red, green, blue));
                    mFloatView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    mFloatView.setVisibility(View.GONE);
                    AppLog.logException(e);
                }
            } else {
                mFloatView.setBackgroundColor(0);
                mFloatView.setVisibility(View.GONE);
            }
        }
    }

    public void setTitlebarBgColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and some color names;
                // anything else is logged and the color stays as it was.
                setBackgroundColor(Color.parseColor(color));
            } catch (Exception e) {
                AppLog.logException(e);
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


    /**
     * 0 means no resource, so the image is cleared instead of being looked up.
     */
    public void setHat(@DrawableRes int drawable) {
        if (drawable == 0) {
            mLeftImgBg.setImageDrawable(null);
        } else {
            mLeftImgBg.setImageResource(drawable);
        }
    }

    public void setHatVisibility(boolean isVisible) {
        if (isVisible) {
            mLeftImgBg.setVisibility(View.VISIBLE);
        } else {
            mLeftImgBg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored; at density 3 a 50dp bar is 150 px, plus the status
        // bar height in status-bar mode.
        int height = mBarHeight;
        if (mIncludeStatusBar) {
            height += StatusBarUtil.getStatusBarHeight(getContext());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Touch areas are widened as follows: left image by mLeftMargin on the left, 20dp above
        // and below and 10dp on the right; right image by 20dp on every side.
        int width = right - left;
        int height = bottom - top;
        // Hit rectangles depend on child positions, so delegates are rebuilt when the size
        // changes or an image's visibility is set. The -1 values force a rebuild.
        if (width != mPreviousWidth || height != mPreviousHeight) {
            mPreviousWidth = width;
            mPreviousHeight = height;
            mTouchDelegateGroup.clearDelegates();
            addTouchDelegate(mLeftMargin, DensityUtils.dp2px(getContext(), MARGIN), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), MARGIN), mLeftImg);

            addTouchDelegate(DensityUtils.dp2px(getContext(), RIGHT_MARGIN), DensityUtils.dp2px(getContext(), RIGHT_MARGIN), DensityUtils.dp2px(getContext(), RIGHT_MARGIN), DensityUtils.dp2px(getContext(), RIGHT_MARGIN), mRightImg);


            setTouchDelegate(mTouchDelegateGroup);
        }
    }

    private void addTouchDelegate(int left, int top, int right, int bottom, View view) {
        // For example, an image whose hit rect in mLayout is (20, 50, 80, 110), with mLayout
        // starting 72 px down, moves to (20, 122, 80, 182) in this bar's coordinates before being
        // widened, as the TouchDelegate on this view expects.
        Rect bounds = new Rect();
        // getHitRect gives bounds in mLayout's coordinates, which are moved into this bar's
        // coordinates and then widened by the given amounts.
        view.getHitRect(bounds);
        bounds.offset(mLayout.getLeft(), mLayout.getTop());
        bounds.left -= left;
        bounds.top -= top;
        bounds.right += right;
        bounds.bottom += bottom;
        TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
        mTouchDelegateGroup.addDelegate(touchDelegate);
    }
}
