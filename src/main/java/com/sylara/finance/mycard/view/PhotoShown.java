/*
 * Clickable tile that is either a placeholder or a photo preview. The placeholder stacks an icon
 * inside a sized background box above a caption; the photo part is a container, hidden at first,
 * layering an image, a watermark and an edit button. The icon, background and text setters hide
 * the photo container, while showPhoto hides the placeholder pieces, shows the container and
 * positions its children for one of three photo types. Attributes, when present, seed the
 * placeholder through the same setters.
 */
package com.sylara.finance.mycard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.bumptech.glide.signature.ObjectKey;
import com.sylara.finance.AppIdHolder;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import home.cards.DensityUtils;

import java.io.File;

/**
 * 图片
 *
 */
public class PhotoShown extends LinearLayout {
    /**
     * Fixed 115 by 70.5 dp box whose background comes from setIconBg; it centres iconView and is
     * hidden by showPhoto.
     */
    private RelativeLayout iconBgLayout;        //图标背景布局
    private ImageView iconView;     //图标
    /**
     * Hidden until showPhoto; photoView, watermarkView and editButton are added to it in that
     * order, so the watermark draws over the photo and the button over both.
     */
    private RelativeLayout photoContainer;      //图片容器
    private ImageView photoView;        //图片
    private ImageView watermarkView;    //水印
    private ImageView editButton;       //编辑按钮
    private TextView textView;      //文字说明

    public PhotoShown(Context context) {
        super(context);
        initViews(context);
    }

    public PhotoShown(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PhotoShown(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initViews(Context context) {
        // A 1dp padding on every side insets all children from the tile's background.
        setBackgroundDrawable(getResources().getDrawable(R.drawable.safe_card_photo_bg));
        setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        iconBgLayout = new RelativeLayout(context);
        // dpToPx takes a float, so fractional sizes such as 70.5dp are passed on without first
        // truncating.
        LayoutParams layoutParams = new LayoutParams(dpToPx(115), dpToPx(70.5f));
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(dpToPx(56), dpToPx(56));
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconBgLayout.addView(iconView, iconParams);
        addView(iconBgLayout, layoutParams);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(0xff5d667a);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams paramForText = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramForText.setMargins(0, dpToPx(12), 0, 0);
        addView(textView, paramForText);

        // Added last with MATCH_PARENT in both directions, so when showPhoto hides the icon box
        // and caption it fills the tile inside the padding.
        photoContainer = new RelativeLayout(context);
        LayoutParams paramForContainer = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(photoContainer, paramForContainer);

        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams paramForPhoto = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        photoContainer.addView(photoView, paramForPhoto);

        watermarkView = new ImageView(context);
        watermarkView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams paramForMark = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        photoContainer.addView(watermarkView, paramForMark);

        // Starts with no placement rules, so it sits at the container's top left until showPhoto
        // moves it to the bottom right for types 1 to 3.
        editButton = new ImageView(context);
        editButton.setImageResource(R.drawable.safe_card_edit);
        editButton.setScaleType(ImageView.ScaleType.FIT_XY);
        editButton.setClickable(true);
        RelativeLayout.LayoutParams paramForEdit = new RelativeLayout.LayoutParams(dpToPx(40), dpToPx(40));
        photoContainer.addView(editButton, paramForEdit);

        photoContainer.setVisibility(GONE);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        initViews(context);

        TypedArray array = context.obtainStyledAttributes(attrs, AppIdHolder.Styleable.PhotoShown);
        // Indices 4 and 5 are read as the icon and background drawables, 2 and 0 as the caption
        // and its suffix, 3 and 1 as their colours; unset colours fall back to 0xff5d667a, the
        // caption's built-in colour, and 0xff002c21.
        Drawable icon = array.getDrawable(4);
        Drawable bg = array.getDrawable(5);
        String text = array.getString(2);
        String canTake = array.getString(0);
        int textColor = array.getColor(3, 0xff5d667a);
        int canTakeColor = array.getColor(1, 0xff002c21);
        array.recycle();

        // Missing attributes come back null and each setter ignores null or empty values, so unset
        // attributes leave the built-in defaults.
        setIcon(icon);
        setIconBg(bg);
        setText(text, textColor, canTake, canTakeColor);
    }

    /**
     * A resId of 0 is ignored. Only iconView is made visible, so after showPhoto has hidden
     * iconBgLayout the icon stays hidden until setIconBg runs.
     */
    public void setIcon(int resId) {
        if (resId != 0) {
            photoContainer.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(resId);
        }
    }

    public void setIcon(@NonNull Drawable drawable) {
        if (drawable != null) {
            photoContainer.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(drawable);
        }
    }

    /**
     * On API 16 and above setBackground is used; older releases fall back to
     * setBackgroundDrawable.
     */
    public void setIconBg(@NonNull Drawable drawable) {
        if (drawable != null) {
            photoContainer.setVisibility(GONE);
            iconBgLayout.setVisibility(VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                iconBgLayout.setBackground(drawable);
            } else {
                iconBgLayout.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Applies one colour to the whole caption; an empty message changes nothing, not even the
     * colour.
     */
    public void setText(@NonNull String messgae, int color) {
        if (!TextUtils.isEmpty(messgae)) {
            photoContainer.setVisibility(GONE);
            textView.setVisibility(VISIBLE);
            textView.setText(messgae);
            textView.setTextColor(color);
        }
    }

    public void setText(@NonNull String messgae, int messgaeColor,
            @NonNull String canTakeMessage, int canTakeMessageColor) {
        // With a suffix, each part gets its own ForegroundColorSpan: for "Front " and "Take photo"
        // the first span covers 0 to 6 and the second 6 to 16. Without a suffix the plain message
        // and its colour are set.
        if (!TextUtils.isEmpty(messgae)) {
            photoContainer.setVisibility(GONE);
            textView.setVisibility(VISIBLE);

            StringBuilder builder = new StringBuilder(messgae);
            if (!TextUtils.isEmpty(canTakeMessage)) {
                builder.append(canTakeMessage);

                SpannableString ss = new SpannableString(builder);
                ss.setSpan(new ForegroundColorSpan(messgaeColor), 0, messgae.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(canTakeMessageColor), messgae.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ss);
            } else {
                textView.setText(messgae);
                textView.setTextColor(messgaeColor);
            }
        }
    }

    /**
     * Switches the tile to photo mode; a null file returns before any view changes.
     */
    public void showPhoto(int type, @NonNull File file) {
        if (file == null) {
            return;
        }

        iconView.setVisibility(GONE);
        textView.setVisibility(GONE);
        iconBgLayout.setVisibility(GONE);
        photoContainer.setVisibility(VISIBLE);
        photoView.setBackgroundColor(0xfff5f5f5);   //设置背景色

        // 以当前时间作为签名，避免使用缓存的旧图片
        GlideRequestsFactory.with(getContext()).load(file).signature(new ObjectKey(System.currentTimeMillis())).into(photoView);
        // Each type insets the photo and watermark by its own margins and pins editButton to the
        // bottom right with its own offsets; any other type loads the file but leaves the last
        // placement unchanged.
        switch (type) {
            case 1:
                RelativeLayout.LayoutParams skyParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                // Type 1 insets by 13dp on the sides and 22dp at top and bottom.
                skyParams.setMargins(dpToPx(13), dpToPx(22), dpToPx(13), dpToPx(22));
                photoView.setLayoutParams(skyParams);

                RelativeLayout.LayoutParams skyParamsW = (RelativeLayout.LayoutParams) watermarkView.getLayoutParams();
                skyParamsW.setMargins(dpToPx(13), dpToPx(22), dpToPx(13), dpToPx(22));
                watermarkView.setLayoutParams(skyParams);
                watermarkView.setImageResource(R.drawable.safe_card_id_watermark);

                // addRule adds to the existing params, so calling showPhoto again with another
                // type keeps the bottom-right rules and only replaces the margins.
                RelativeLayout.LayoutParams skyParamsE = (RelativeLayout.LayoutParams) editButton.getLayoutParams();
                skyParamsE.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                skyParamsE.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                skyParamsE.setMargins(0, 0, dpToPx(4.5f), dpToPx(13));
                editButton.setLayoutParams(skyParamsE);
                break;
            case 2:
                RelativeLayout.LayoutParams handParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                // Type 2 uses wide 50dp side margins and 10dp at top and bottom, narrowing the
                // photo horizontally.
                handParams.setMargins(dpToPx(50), dpToPx(10), dpToPx(50), dpToPx(10));
                photoView.setLayoutParams(handParams);

                RelativeLayout.LayoutParams handParamsW = (RelativeLayout.LayoutParams) watermarkView.getLayoutParams();
                handParamsW.setMargins(dpToPx(50), dpToPx(10), dpToPx(50), dpToPx(10));
                watermarkView.setLayoutParams(handParams);
                watermarkView.setImageResource(R.drawable.safe_card_hand_watermark);

                RelativeLayout.LayoutParams handParamsE = (RelativeLayout.LayoutParams) editButton.getLayoutParams();
                handParamsE.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                handParamsE.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                handParamsE.setMargins(0, 0, dpToPx(5), dpToPx(9));
                editButton.setLayoutParams(handParamsE);
                break;
            case 3:
                RelativeLayout.LayoutParams tradingParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                // Type 3 uses 20dp sides and 10dp at top and bottom, with the edit button 10dp
                // from both edges.
                tradingParams.setMargins(dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(10));
                photoView.setLayoutParams(tradingParams);

                RelativeLayout.LayoutParams tradingParamsW = (RelativeLayout.LayoutParams) watermarkView.getLayoutParams();
                tradingParamsW.setMargins(dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(10));
                watermarkView.setLayoutParams(tradingParams);
                watermarkView.setImageResource(R.drawable.safe_card_trading_watermark);

                RelativeLayout.LayoutParams tradingParamsE = (RelativeLayout.LayoutParams) editButton.getLayoutParams();
                tradingParamsE.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tradingParamsE.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tradingParamsE.setMargins(0, 0, dpToPx(10), dpToPx(10));
                editButton.setLayoutParams(tradingParamsE);
        }
    }

    /**
     * A null listener is ignored, leaving any earlier listener on editButton in place; clicks on
     * the tile itself go through the view's own listener.
     */
    public void setOnEditClickListener(@NonNull View.OnClickListener listener) {
        if (listener != null) {
            editButton.setOnClickListener(listener);
        }
    }

    /**
     * Converts through DensityUtils.dp2px with this view's context; every size in the class goes
     * through here.
     */
    private int dpToPx(float dp) {
        return DensityUtils.dp2px(getContext(), dp);
    }
}
