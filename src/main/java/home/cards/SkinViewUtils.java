/*
 * Applies an optional skin drawable or colour to a view, looked up by file name and type. Every
 * drawable method goes through loadSkin, and every colour method goes through parseColor, so an
 * empty name or colour string skips the skin lookup entirely. The several background and colour
 * entry points are aliases for these two paths and differ only in the view type they accept.
 */
package home.cards;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylara.finance.widget.CircleImageView;

/**
 * Applies a downloaded skin's images and colours to views. A missing skin file or an unparsable
 * colour falls back to the given resource.
 */
public class SkinViewUtils {

    /**
     * An empty or null name returns null without touching SkinFiles. Otherwise whatever
     * loadSkinDrawable returns is passed on, so callers need only one null check to choose the
     * fallback.
     */
    private static Drawable loadSkin(String fileName, String type) {
        return TextUtils.isEmpty(fileName) ? null : SkinFiles.loadSkinDrawable(type, fileName);
    }

    public static void applySkinBackground(View view, String fileName, int defaultRes, String type) {
        Drawable drawable = loadSkin(fileName, type);
        if (drawable != null) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundResource(defaultRes);
        }
    }

    public static void applyBackground(View view, String fileName, int defaultRes, String type) {
        applySkinBackground(view, fileName, defaultRes, type);
    }

    public static void applyTextViewBackground(TextView view, String fileName, int defaultRes, String type) {
        applySkinBackground(view, fileName, defaultRes, type);
    }

    public static void loadImage(ImageView view, String fileName, int defaultRes, String type) {
        Drawable drawable = loadSkin(fileName, type);
        if (drawable != null) {
            view.setImageDrawable(drawable);
        } else {
            view.setImageResource(defaultRes);
        }
    }

    /**
     * Puts the skin's arrow, or the default one, right of the text, paddingDp away from it.
     */
    public static void applySkinArrow(TextView view, int paddingDp, String fileName, int defaultRes, String type) {
        Drawable arrow = loadSkin(fileName, type);
        if (arrow == null) {
            // Here the fallback is loaded as a Drawable rather than set by resource id, because
            // setCompoundDrawables needs a drawable whose bounds are set explicitly.
            arrow = view.getResources().getDrawable(defaultRes);
        }
        // setCompoundDrawables uses the drawable's bounds as they are, so without this line an
        // arrow with empty bounds would not show.
        arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
        view.setCompoundDrawables(null, null, arrow, null);
        // The padding is given in dp and goes through DensityUtils.dp2px before being applied.
        view.setCompoundDrawablePadding(DensityUtils.dp2px(view.getContext(), paddingDp));
    }

    public static void applyTextColor(TextView view, String color, int defaultColorRes) {
        view.setTextColor(parseColor(view, color, defaultColorRes));
    }

    public static void applySkinColor(TextView view, String color, int defaultColorRes) {
        applyTextColor(view, color, defaultColorRes);
    }

    /**
     * The portrait takes the colour as its border.
     */
    public static void applySkinColor(CircleImageView view, String color, int defaultColorRes) {
        view.setBorderColor(parseColor(view, color, defaultColorRes));
    }

    /**
     * Color.parseColor takes forms like "#RRGGBB" or "#AARRGGBB". A string it rejects, for example
     * "#12GG34", throws IllegalArgumentException, which is logged before the method falls through
     * to the resource colour. An empty or null string goes straight to the resource colour without
     * logging.
     */
    private static int parseColor(View view, String color, int defaultColorRes) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                AppLog.logException(e);
            }
        }
        return view.getResources().getColor(defaultColorRes);
    }
}
