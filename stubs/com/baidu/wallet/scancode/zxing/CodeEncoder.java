// Stand-in for the Baidu wallet SDK's code drawing: QR and Code 128 pictures made with ZXing.
package com.baidu.wallet.scancode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class CodeEncoder {

    private static final CodeEncoder INSTANCE = new CodeEncoder();

    public static CodeEncoder getInstance() {
        return INSTANCE;
    }

    /** A QR picture with the given quiet-zone margin, the logo (if any) in its middle; null for empty content. */
    public Bitmap createQRCode(String content, int width, int height, String margin, Bitmap logo) {
        if (content == null || content.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, Integer.parseInt(margin));
        try {
            Bitmap bitmap = toBitmap(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints));
            if (logo != null) {
                int size = Math.min(width, height) / 5;
                Rect target = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
                new Canvas(bitmap).drawBitmap(logo, null, target, null);
            }
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /** A Code 128 picture; with showContent the code is written under the bars. Null for empty content. */
    public Bitmap createBarCode(Context context, String content, int width, int height, boolean showContent) {
        if (content == null || content.length() == 0) {
            return null;
        }
        int textHeight = showContent ? height / 4 : 0;
        try {
            Bitmap bars = toBitmap(new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height - textHeight));
            if (!showContent) {
                return bars;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bars, 0, 0, null);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(textHeight * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(content, width / 2f, height - textHeight * 0.2f, paint);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    public Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
