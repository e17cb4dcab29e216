/*
 * Draws a clickable bordered tile that is in one of two states: a prompt, with an icon on an
 * optional background above up to two lines of text, or a photo, where an overlay holds the image,
 * a watermark and an edit button. initViews builds every child once and starts in the prompt state
 * with the overlay gone. The icon, background and text setters return to the prompt by hiding the
 * overlay, while showPhoto hides the prompt views and shows the overlay laid out for one of three
 * photo types. Visibility is the only state these calls share, so their order decides what is on
 * screen.
 */
package com.baidu.finance.mycard.view;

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

import com.baidu.finance.AppResources;
import com.baidu.finance.R;
import com.bumptech.glide.g;

import gpt.DensityUtils;
import gpt.TimeSignature;

import java.io.File;

public class PhotoShown extends LinearLayout {

    private ImageView iconView, photoView, watermarkView, editButton;
    private TextView textView;
    /**
     * containerLayout holds the icon in the prompt state; overlayLayout holds the photo, watermark
     * and edit button, drawn in that order so each sits above the one before.
     */
    private RelativeLayout containerLayout, overlayLayout;

    public PhotoShown(Context context) {
        super(context);
        initViews(context);
    }

    public PhotoShown(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PhotoShown(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void initViews(Context context) {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.safe_card_photo_bg));
        // A 1 dp inset on each side keeps the children off the edges of the tile background.
        setPadding(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        containerLayout = new RelativeLayout(context);
        // Icon box of 115 by 70.5 dp, with a 56 dp icon centred in it.
        LayoutParams lp = new LayoutParams(dpToPx(115), dpToPx(70.5F));
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(dpToPx(56), dpToPx(56));
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        containerLayout.addView(iconView, rlp);
        addView(containerLayout, lp);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setIncludeFontPadding(false);
        textView.setTextColor(0xFF5D667A);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, dpToPx(12), 0, 0);
        addView(textView, lp);

        // Full size but GONE at first, so in the vertical layout it takes no space until showPhoto
        // hides the other children.
        overlayLayout = new RelativeLayout(context);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(overlayLayout, lp);

        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        overlayLayout.addView(photoView, rlp);

        watermarkView = new ImageView(context);
        watermarkView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        overlayLayout.addView(watermarkView, rlp);

        editButton = new ImageView(context);
        editButton.setImageResource(R.drawable.safe_card_edit);
        editButton.setScaleType(ImageView.ScaleType.FIT_XY);
        editButton.setClickable(true);
        rlp = new RelativeLayout.LayoutParams(dpToPx(40), dpToPx(40));
        // No alignment rules yet, so the button sits at the top-left until showPhoto anchors it.
        overlayLayout.addView(editButton, rlp);

        overlayLayout.setVisibility(View.GONE);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        initViews(context);

        // Entries 0 to 5 are read as icon, icon background, normal text, mark text, normal colour
        // and mark colour; missing colours fall back to 0xFF5D667A and 0xFF002C21.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleables.PhotoShown);
        Drawable iconDrawable = a.getDrawable(0);
        Drawable bgDrawable = a.getDrawable(1);
        String normal = a.getString(2);
        String mark = a.getString(3);
        int normalColor = a.getColor(4, 0xFF5D667A);
        int markColor = a.getColor(5, 0xFF002C21);
        a.recycle();

        // A missing drawable comes back null and the matching setter then does nothing.
        setIcon(iconDrawable);
        setIconBg(bgDrawable);
        setText(normal, normalColor, mark, markColor);
    }

    public void setIcon(int resId) {
        // Resource id 0 is ignored. containerLayout is not made visible here, so after showPhoto
        // the icon stays hidden until setIconBg is also called.
        if (resId != 0) {
            overlayLayout.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resId);
        }
    }

    public void setIcon(@NonNull Drawable icon) {
        if (icon != null) {
            overlayLayout.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(icon);
        }
    }

    public void setIconBg(@NonNull Drawable iconBg) {
        if (iconBg != null) {
            overlayLayout.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);
            // setBackground exists only from API 16; older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                containerLayout.setBackground(iconBg);
            } else {
                containerLayout.setBackgroundDrawable(iconBg);
            }
        }
    }

    public void setText(@NonNull String text, int color) {
        if (!TextUtils.isEmpty(text)) {
            overlayLayout.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setTextColor(color);
        }
    }

    public void setText(@NonNull String normal, int normalColor, @NonNull String mark, int markColor) {
        // Nothing happens when normal is empty, even if mark is set.
        if (!TextUtils.isEmpty(normal)) {
            overlayLayout.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder(normal);
            if (!TextUtils.isEmpty(mark)) {
                builder.append(mark);
                SpannableString ss = new SpannableString(builder);
                // With normal "Upload " and mark "ID" the builder holds 9 characters: 0 to 7 get
                // normalColor and 7 to 9 get markColor, so the spans cover the whole text and the
                // view's own text colour is left as it was.
                ss.setSpan(new ForegroundColorSpan(normalColor),
                        0, normal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(markColor),
                        normal.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ss);
            } else {
                // Without a mark, plain text and setTextColor give the same single-colour result
                // as the two-argument setText.
                textView.setText(normal);
                textView.setTextColor(normalColor);
            }
        }
    }

    public void showPhoto(int photoType, @NonNull File photoFile) {
        // Switches to the photo state; a null file changes nothing.
        if (photoFile != null) {
            iconView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            containerLayout.setVisibility(View.GONE);
            overlayLayout.setVisibility(View.VISIBLE);
            // Light grey fill behind the photo, visible wherever the fitted image does not cover
            // its bounds.
            photoView.setBackgroundColor(0xFFF5F5F5);
            RelativeLayout.LayoutParams rlp;
            // The chain on g receives the file, a TimeSignature made from the current time in
            // milliseconds, and photoView; the signature string differs on every call.
            g.b(getContext())
                    .a(photoFile)
                    .a(new TimeSignature(String.valueOf(System.currentTimeMillis())))
                    .a(photoView);
            // Each type gives the photo and watermark the same margins and picks a watermark and
            // an edit-button offset: type 1 uses 13 dp sides and 22 dp top and bottom, type 2 uses
            // 50 and 10, type 3 uses 20 and 10. Any other value leaves margins, watermark and
            // button as an earlier call set them.
            switch (photoType) {
                case 1:
                    rlp = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                    rlp.setMargins(dpToPx(13), dpToPx(22), dpToPx(13), dpToPx(22));
                    photoView.setLayoutParams(rlp);
                    ((RelativeLayout.LayoutParams) watermarkView.getLayoutParams())
                            .setMargins(dpToPx(13), dpToPx(22), dpToPx(13), dpToPx(22));
                    watermarkView.setLayoutParams(rlp);
                    watermarkView.setImageResource(R.drawable.safe_card_id_watermark);
                    rlp = (RelativeLayout.LayoutParams) editButton.getLayoutParams();
                    // Anchors the edit button to the bottom-right corner; adding the same rules on
                    // a later call has no further effect.
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rlp.setMargins(0, 0, dpToPx(4.5F), dpToPx(13));
                    editButton.setLayoutParams(rlp);
                    break;
                case 2:
                    rlp = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                    rlp.setMargins(dpToPx(50), dpToPx(10), dpToPx(50), dpToPx(10));
                    photoView.setLayoutParams(rlp);
                    ((RelativeLayout.LayoutParams) watermarkView.getLayoutParams())
                            .setMargins(dpToPx(50), dpToPx(10), dpToPx(50), dpToPx(10));
                    watermarkView.setLayoutParams(rlp);
                    watermarkView.setImageResource(R.drawable.safe_card_hand_watermark);
                    rlp = (RelativeLayout.LayoutParams) editButton.getLayoutParams();
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rlp.setMargins(0, 0, dpToPx(5), dpToPx(9));
                    editButton.setLayoutParams(rlp);
                    break;
                case 3:
                    rlp = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                    rlp.setMargins(dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(10));
                    photoView.setLayoutParams(rlp);
                    ((RelativeLayout.LayoutParams) watermarkView.getLayoutParams())
                            .setMargins(dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(10));
                    watermarkView.setLayoutParams(rlp);
                    watermarkView.setImageResource(R.drawable.safe_card_trading_watermark);
                    rlp = (RelativeLayout.LayoutParams) editButton.getLayoutParams();
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rlp.setMargins(0, 0, dpToPx(10), dpToPx(10));
                    editButton.setLayoutParams(rlp);
                    break;
            }
        }
    }

    public void setEditListener(@NonNull OnClickListener listener) {
        // Null is ignored, so a listener once set cannot be removed here. The button is clickable,
        // so its taps reach this listener rather than the tile's own click handling.
        if (listener != null) {
            editButton.setOnClickListener(listener);
        }
    }

    private int dpToPx(float dpValue) {
        // Converts dp to pixels through DensityUtils for this view's context, accepting fractions
        // such as 70.5.
        return DensityUtils.dpToPx(getContext(), dpValue);
    }
}
