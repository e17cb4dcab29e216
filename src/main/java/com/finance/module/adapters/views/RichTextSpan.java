/*
 * A replacement span that draws a sequence of styled text segments in place of the spanned text,
 * each with its own size, font, colour and baseline offset. getSize builds one RichTextModel per
 * non-empty segment, measures each with the paint, sums the widths and may enlarge the line's font
 * metrics. draw then replays the stored models from left to right. Both methods share the
 * richTextModels list and the paint, so draw uses whatever models the last getSize call produced.
 * Segments wider than the remaining canvas width are drawn character by character, and drawing
 * ends at the first character that does not fit.
 */
package com.finance.module.adapters.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import com.sylara.finance.FinanceApplication;
import home.cards.FontManager;
import com.sylara.finance.app.model.TemplateModel;

import home.cards.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class RichTextSpan extends ReplacementSpan {

    private int totalLength = 0;
    /**
     * Set at the end of each getSize call to the tallest segment's top-to-bottom height plus
     * padding.
     */
    private float maxHeight = 0.0f;
    private int maxDescend = 0;
    /**
     * Cleared and rebuilt on every getSize call, then read by draw. It holds only segments that
     * had text.
     */
    private List<RichTextModel> richTextModels = new ArrayList<>();

    private List<TemplateModel.TempRichYield> tempRichYields;

    public RichTextSpan(List<TemplateModel.TempRichYield> tempRichYields) {
        this.tempRichYields = tempRichYields;
    }

    /**
     * Returns the sum of the measured segment widths. A null or empty segment list returns 0 and
     * leaves the model list empty, so draw paints nothing.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        int totalLength = 0;
        richTextModels.clear();
        if (tempRichYields == null || tempRichYields.size() == 0) {
            return totalLength;
        }

        float currentMaxHeight = 0;
        for (int i = 0; i < tempRichYields.size(); i++) {
            RichTextModel richTextModel = new RichTextModel();
            TemplateModel.TempRichYield tempRichYield = tempRichYields.get(i);
            if (tempRichYield == null || TextUtils.isEmpty(tempRichYield.getText())) {
                continue;
            }
            // The font value is halved to give dp: "28" gives 14 dp. A result of 0 (from "0" or
            // "1") or a value that cannot be parsed falls back to 15 dp.
            int offerTextSize = 15;
            try {
                offerTextSize = Integer.parseInt(tempRichYield.getFont()) / 2;
                if (offerTextSize == 0) {
                    offerTextSize = 15;
                }
            } catch (Exception e) {
                offerTextSize = 15;
            }
            int textSize = DensityUtils.dp2px(FinanceApplication.app.getApplicationContext(), offerTextSize);
            Typeface typeface = Typeface.DEFAULT;
            String fontStyle = tempRichYield.getFontName();
            // Fake bold and typeface are reset for each segment because the same paint is reused.
            // A name accepted by isPingFangFont gets fake bold with the default typeface. The bold
            // and regular font names select an app typeface. Any other name keeps the default.
            paint.setFakeBoldText(false);
            paint.setTypeface(Typeface.DEFAULT);
            richTextModel.setBold(false);
            if (FontManager.isPingFangFont(fontStyle)) {
                paint.setFakeBoldText(true);
                richTextModel.setBold(true);
            } else if (!TextUtils.isEmpty(fontStyle)) {
                if (fontStyle.equals(FontManager.getBoldFontName())) {
                    typeface = FontManager.getBoldFontOther();
                }
                if (fontStyle.equals(FontManager.getRegularFontName())) {
                    typeface = FontManager.getRegularFont();
                }
            }
            // Any colour parse failure, including a missing colour, keeps black.
            int color = Color.BLACK;
            try {
                color = Color.parseColor(tempRichYield.getColor());
            } catch (Exception e) {
            }
            // Half the segment's baseline value becomes the padding. draw subtracts it from the
            // baseline to lift the text, and the height check below adds it.
            richTextModel.setPadding(tempRichYield.getBaseLine() / 2.0f);
            richTextModel.setTextColor(color);
            paint.setTextSize(textSize);

            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Only a segment taller than every earlier one writes fm. For example, top -40, bottom
            // 10 and padding 5 give 55. Ascent and descent are widened to at least top and bottom,
            // so the line makes room for the whole glyph box.
            if (fm != null) {
                float padding1 = richTextModel.getPadding();
                //取整体最大高度
                int total = fontMetricsInt.bottom - fontMetricsInt.top + (int) padding1;
                if (total > currentMaxHeight) {
                    fm.top = fontMetricsInt.top;
                    fm.ascent = Math.min(fontMetricsInt.top, fontMetricsInt.ascent);
                    fm.descent = Math.max(fontMetricsInt.bottom, fontMetricsInt.descent);
                    fm.bottom = fontMetricsInt.bottom;
                    currentMaxHeight = total;
                }
            }
            // The segment typeface is applied only after the metrics are read, so the width below
            // is measured with it. The int cast truncates each width.
            paint.setTypeface(typeface);
            richTextModel.setTextSize(textSize);
            richTextModel.setTypeface(typeface);
            richTextModel.setText(tempRichYield.getText());
            int textSizeWidth = (int) paint.measureText(tempRichYield.getText());
            richTextModel.setTextWidth(textSizeWidth);
            richTextModels.add(richTextModel);
            totalLength += textSizeWidth;
        }
        maxHeight = currentMaxHeight;
        return totalLength;
    }

    /**
     * The available width is the whole canvas width, not the space to the right of x. Each segment
     * is drawn with the paint state saved in its model.
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        int leftingWidth = canvas.getWidth();

        for (RichTextModel richTextModel : richTextModels) {
            if (richTextModel == null) {
                continue;
            }
            if (leftingWidth <= 0) {
                return;
            }
            paint.setFakeBoldText(richTextModel.isBold());
            paint.setTypeface(richTextModel.getTypeface());
            paint.setTextSize(richTextModel.getTextSize());
            paint.setColor(richTextModel.getTextColor());
            // The baseline sits at the canvas height minus descent minus padding, so every segment
            // is bottom-aligned to the canvas rather than to y.
            float v = paint.getFontMetrics().descent;
            // The test is strict, so a segment exactly as wide as the remaining space takes the
            // per-character path. With 300 px left, a 120 px segment is drawn whole and leaves 180
            // px.
            if (leftingWidth > richTextModel.getTextWidth()) {
                leftingWidth -= richTextModel.getTextWidth();
                canvas.drawText(richTextModel.getText(), 0, richTextModel.getText().length(), x, canvas.getHeight() - v - richTextModel.getPadding(), paint);
                x += richTextModel.getTextWidth();
            } else {
                String text1 = richTextModel.getText();
                if (TextUtils.isEmpty(text1)) {
                    return;
                }

                // Characters are measured and drawn one at a time. The first one that does not fit
                // ends drawing for this and every later segment.
                for (int i = 0; i < text1.length(); i++) {
                    String s = "" + text1.charAt(i);
                    float textSizeWidth = paint.measureText(s, 0, 1);
                    if (leftingWidth >= textSizeWidth) {
                        leftingWidth -= textSizeWidth;
                        canvas.drawText(s, 0, 1, x, canvas.getHeight() - v - richTextModel.getPadding(), paint);
                        x += textSizeWidth;

                    } else {
                        return;
                    }
                }

            }
        }
    }

    /**
     * Per-segment drawing state captured by getSize. Text size is in pixels, and width is the
     * truncated measured width.
     */
    public static class RichTextModel {
        private float padding;
        private String text;
        private int textWidth;
        private Typeface typeface;

        private boolean isBold;
        private int textColor;
        private int textSize;

        public float getPadding() {
            return padding;
        }

        public void setPadding(float padding) {
            this.padding = padding;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }


        public int getTextWidth() {
            return textWidth;
        }

        public void setTextWidth(int textWidth) {
            this.textWidth = textWidth;
        }

        public Typeface getTypeface() {
            return typeface;
        }

        public void setTypeface(Typeface typeface) {
            this.typeface = typeface;
        }

        public boolean isBold() {
            return isBold;
        }

        public void setBold(boolean bold) {
            isBold = bold;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }
    }
}
