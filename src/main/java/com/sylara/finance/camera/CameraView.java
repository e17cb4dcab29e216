package com.sylara.finance.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.finance.R;
import com.sylara.finance.AppIdHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Set;

/**
 * Camera preview container. It picks a camera implementation by API level and forwards settings
 * and events to it; every getter and setter below delegates to impl.
 */
public class CameraView extends FrameLayout {

    /**
     * All methods are empty, so a subclass overrides only the events it needs.
     */
    public abstract static class Callback {

        public void onCameraOpened(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

    }

    CameraViewImpl impl;

    private boolean adjustViewBounds;

    private final CallbackBridge callbackBridge;

    private final DisplayOrientationDetector orientationDetector;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor no camera is set up and both final fields stay null, so every other
        // path checks isInEditMode before touching them.
        if (isInEditMode()) {
            callbackBridge = null;
            orientationDetector = null;
            return;
        }
        // Internal setup
        final PreviewImpl preview = createPreviewImpl(context);
        // The bridge is created before impl because every implementation takes it, and the same
        // bridge is reused when restart() swaps implementations.
        callbackBridge = new CallbackBridge();
        // API below 21 uses LegacyCameraImpl, 21 and 22 use Camera2Impl, and 23 and up use
        // Camera2MarshmallowImpl.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            impl = new LegacyCameraImpl(callbackBridge, preview);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            impl = new Camera2Impl(callbackBridge, preview, context);
        } else {
            impl = new Camera2MarshmallowImpl(callbackBridge, preview, context);
        }
        // Attributes
        TypedArray a = context.obtainStyledAttributes(attrs, AppIdHolder.Attrs.CameraView, defStyleAttr,
                R.style.Widget_CameraView);
        // Attributes are read by index into AppIdHolder.Attrs.CameraView. The indexes must follow
        // that array's order, and impl must already exist because each setter delegates to it.
        adjustViewBounds = a.getBoolean(0, false);
        setFacing(a.getInt(3, 0));
        String aspectRatio = a.getString(1);
        // With no aspect ratio attribute, the CameraConstants default is applied, so impl always
        // gets a ratio here.
        if (aspectRatio != null) {
            setAspectRatio(AspectRatio.parse(aspectRatio));
        } else {
            setAspectRatio(CameraConstants.defaultAspectRatio);
        }
        setAutoFocus(a.getBoolean(2, true));
        setFlash(a.getInt(4, 3));
        a.recycle();
        // Display orientation detector
        orientationDetector = new DisplayOrientationDetector(context) {
            @Override
            public void onDisplayOrientationChanged(int displayOrientation) {
                // Reads the impl field on each change, so it also reaches an implementation
                // swapped in by restart().
                impl.setDisplayOrientation(displayOrientation);
            }
        };
    }

    @NonNull
    private PreviewImpl createPreviewImpl(Context context) {
        final PreviewImpl preview;
        // Also called by restart() to give the fallback implementation a new preview.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            preview = new SurfacePreviewImpl(context, this);
        } else {
            preview = new TextureViewPreviewImpl(context, this);
        }
        return preview;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // The detector only listens while attached, using the display this view is on.
            orientationDetector.enable(ViewCompat.getDisplay(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            // Disabled before super so no orientation change arrives after detaching.
            orientationDetector.disable();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isInEditMode()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Handle android:adjustViewBounds
        if (adjustViewBounds) {
            // Until the camera opens, the view is measured normally. The bridge is flagged so
            // onCameraOpened requests one more layout, which reruns this with the camera open.
            if (!isCameraOpened()) {
                callbackBridge.requestLayoutOnOpen();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // Only the width is fixed, so the height is the width times getRatio(), capped by an
            // AT_MOST limit. Example: width 1000 and ratio 1.5 give 1500, cut to 1200 under
            // AT_MOST 1200.
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                final AspectRatio ratio = getAspectRatio();
                assert ratio != null;
                int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio.getRatio());
                if (heightMode == MeasureSpec.AT_MOST) {
                    height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
                }
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                final AspectRatio ratio = getAspectRatio();
                assert ratio != null;
                int width = (int) (MeasureSpec.getSize(heightMeasureSpec) * ratio.getRatio());
                if (widthMode == MeasureSpec.AT_MOST) {
                    width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            } else {
                // Both sides exact or both free: the default measurement is used.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // Measure the preview view
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        AspectRatio ratio = getAspectRatio();
        // At display orientation 0 or 180 the ratio is inverted before the preview child is
        // fitted.
        if (orientationDetector.getLastKnownDisplayOrientation() % 180 == 0) {
            ratio = ratio.inverse();
        }
        assert ratio != null;
        // The preview child covers the whole view and may overflow it on one side. Example:
        // 1080x1920 with ratio 3:4 gives 1080*4/3 = 1440, which is below 1920, so the child is
        // 1920*3/4 = 1440 wide and 1920 high. Integer division truncates.
        if (height < width * ratio.getHeight() / ratio.getWidth()) {
            impl.getView().measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(width * ratio.getHeight() / ratio.getWidth(),
                            MeasureSpec.EXACTLY));
        } else {
            impl.getView().measure(
                    MeasureSpec.makeMeasureSpec(height * ratio.getWidth() / ratio.getHeight(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only facing, aspect ratio, auto-focus and flash are kept. Whether the camera was open is
        // not saved.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.facing = getFacing();
        state.aspectRatio = getAspectRatio();
        state.autoFocus = getAutoFocus();
        state.flash = getFlash();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        // The settings are re-applied after super and go to whatever impl is current.
        super.onRestoreInstanceState(ss.getSuperState());
        setFacing(ss.facing);
        setAspectRatio(ss.aspectRatio);
        setAutoFocus(ss.autoFocus);
        setFlash(ss.flash);
    }

    /**
     * Open a camera device and start showing camera preview, falling back to the legacy
     * camera implementation if that fails.
     *
     * @return {@code true} if the camera was started.
     */
    public boolean restart() {
        // When start fails, the old preview view is removed and the settings are copied through
        // SavedState. A legacy implementation with a new preview is then built and the settings
        // restored on it. Its start result is returned without a further retry.
        if (!impl.start()) {
            if (impl.getView() != null) {
                removeView(impl.getView());
            }
            // store the state and restore it after falling back to the legacy implementation
            Parcelable state = onSaveInstanceState();
            impl = new LegacyCameraImpl(callbackBridge, createPreviewImpl(getContext()));
            onRestoreInstanceState(state);
            return impl.start();
        }
        return true;
    }

    /**
     * Stop camera preview and close the device.
     */
    public void stop() {
        impl.stop();
    }

    /**
     * @return {@code true} if the camera is opened.
     */
    public boolean isCameraOpened() {
        return impl.isCameraOpened();
    }

    /**
     * Add a new callback.
     * @param callback The {@link Callback} to add.
     */
    public void addCallback(@NonNull Callback callback) {
        callbackBridge.addCallback(callback);
    }

    /**
     * @return {@code true} if the aspect ratio is always adjusted to the correct size
     * so as to prevent stretching the preview, or {@code false} if it does not make any
     * modification; defaults to {@code false}.
     */
    public boolean getAdjustViewBounds() {
        return adjustViewBounds;
    }

    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Layout is requested only when the value actually changes.
        if (this.adjustViewBounds != adjustViewBounds) {
            this.adjustViewBounds = adjustViewBounds;
            requestLayout();
        }
    }

    /**
     * Chooses camera by the direction it faces.
     *
     * @param displayOrientation The camera direction.
     */
    public void setFacing(@Facing int displayOrientation) {
        impl.setFacing(displayOrientation);
    }

    /**
     * @return The direction the current camera faces.
     */
    public int getFacing() {
        //noinspection ResourceType
        return impl.getFacing();
    }

    /**
     * Gets all the aspect ratios supported by the current camera.
     */
    public Set<AspectRatio> getSupportedAspectRatios() {
        return impl.getSupportedAspectRatios();
    }

    /**
     * Chooses an aspect ratio for a preview surface and requests a new layout if it changed.
     *
     * @param ratio The {@link AspectRatio} to be set.
     * @see #getAspectRatio()
     */
    public void setAspectRatio(@NonNull AspectRatio ratio) {
        // impl reports whether the ratio changed, and only then is a new layout requested.
        if (impl.setAspectRatio(ratio)) {
            requestLayout();
        }
    }

    /**
     * @return The {@link AspectRatio} currently in use.
     * @see #setAspectRatio(AspectRatio)
     */
    @Nullable
    public AspectRatio getAspectRatio() {
        return impl.getAspectRatio();
    }

    /**
     * Enables or disables the continuous auto-focus mode.
     *
     * @see #getAutoFocus()
     * @param autoFocus The continuous auto-focus mode state. {@code true} for on, {@code false} - off.
     */
    public void setAutoFocus(boolean autoFocus) {
        impl.setAutoFocus(autoFocus);
    }

    /**
     * Returns the current state of the auto-focus mode.
     *
     * @see #setAutoFocus(boolean)
     * @return {@code true} if the continuous auto-focus mode is in use; {@code false} otherwise.
     */
    public boolean getAutoFocus() {
        return impl.getAutoFocus();
    }

    /**
     * Sets the flash mode.
     *
     * @param flash The desired flash mode.
     */
    public void setFlash(@Flash int flash) {
        impl.setFlash(flash);
    }

    /**
     * @return The current flash mode.
     */
    @Flash
    public int getFlash() {
        //noinspection ResourceType
        return impl.getFlash();
    }

    /**
     * Take a picture. The result will be returned to
     * {@link Callback#onPictureTaken(CameraView, byte[])}.
     */
    public void takePicture() {
        impl.takePicture();
    }

    /**
     * Forwards camera events from the implementation to the registered callbacks.
     */
    private class CallbackBridge implements CameraViewImpl.Callback {

        /**
         * Callbacks are called in the order added; the same one added twice is called twice.
         */
        private final ArrayList<Callback> callbacks = new ArrayList<>();

        private boolean requestLayoutOnOpen;

        CallbackBridge() {
        }

        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void onCameraOpened() {
            // One-shot flag set by onMeasure. It is cleared before requestLayout so the next open
            // does not lay out again.
            if (requestLayoutOnOpen) {
                requestLayoutOnOpen = false;
                requestLayout();
            }
            for (Callback callback : callbacks) {
                callback.onCameraOpened(CameraView.this);
            }
        }

        @Override
        public void onCameraClosed() {
            for (Callback callback : callbacks) {
                callback.onCameraClosed(CameraView.this);
            }
        }

        @Override
        public void onPictureTaken(byte[] data) {
            for (Callback callback : callbacks) {
                callback.onPictureTaken(CameraView.this, data);
            }
        }

        public void requestLayoutOnOpen() {
            requestLayoutOnOpen = true;
        }

    }

    protected static class SavedState extends BaseSavedState {

        @Facing
        int facing;

        AspectRatio aspectRatio;

        boolean autoFocus;

        @Flash
        int flash;

        /**
         * The read order must match writeToParcel: int, parcelable, byte, int.
         */
        public SavedState(Parcel source, ClassLoader loader) {
            super(source);
            facing = source.readInt();
            aspectRatio = source.readParcelable(loader);
            autoFocus = source.readByte() != 0;
            flash = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(facing);
            out.writeParcelable(aspectRatio, 0);
            // The boolean is written as byte 1 or 0 and read back as non-zero.
            out.writeByte((byte) (autoFocus ? 1 : 0));
            out.writeInt(flash);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

        });

    }

    /**
     * Direction the camera faces.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Facing {
    }

    /**
     * Flash modes.
     */
    public @interface Flash {
    }

}
