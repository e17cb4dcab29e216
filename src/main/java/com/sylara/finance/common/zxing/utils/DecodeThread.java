package com.sylara.finance.common.zxing.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.finance.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sylara.finance.common.zxing.activity.CaptureActivity;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Thread that decodes preview frames. Each decode message carries one frame (width and height in
 * arg1 and arg2, YUV bytes in obj); the result goes back to the activity's handler as
 * decode_succeeded with the Result, or decode_failed.
 */
final class DecodeThread extends Thread {
    /**
     * Decode mode bits: one-dimensional barcodes and QR codes; 768 asks for both.
     */
    static final int BARCODE_MODE = 0x100;
    static final int QRCODE_MODE = 0x200;

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity, int decodeMode) {
        this.activity = activity;
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }

    /**
     * Waits until the thread has its looper running.
     */
    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    Looper.myLooper().quit();
                }
            }
        };
        handlerInitLatch.countDown();
        Looper.loop();
    }

    /**
     * The frame comes in the sensor's landscape orientation; it is turned upright so that the
     * activity's framing rect, measured on the portrait screen, selects the scanned area.
     */
    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        Handler activityHandler = activity.getHandler();
        Rect rect = activity.getFramingRect();
        Result result = null;
        if (rect != null) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                        rect.left, rect.top, rect.width(), rect.height(), false);
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException | IllegalArgumentException e) {
                // no code in this frame
            } finally {
                reader.reset();
            }
        }
        if (activityHandler == null) {
            return;
        }
        if (result != null) {
            Message message = Message.obtain(activityHandler, R.id.decode_succeeded, result);
            message.setData(new Bundle());
            message.sendToTarget();
        } else {
            Message.obtain(activityHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
