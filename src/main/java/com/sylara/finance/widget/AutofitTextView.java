package com.sylara.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * A {@link TextView} that can automatically resize it's text to fit the
 * layout parameters.
 *
 * For attribute documentation, see {@link AutofitHelper}
 */
public class AutofitTextView extends TextView implements AutofitHelper.Autofittable {

    /**
     * Null while the TextView constructor runs. Overridden setters called from super run before
     * initAutofit assigns it, hence their null checks.
     */
    private AutofitHelper autofitHelper;

    /**
     * Same parameters as View.OnLayoutChangeListener, but only onLayout below calls it.
     */
    public interface OnLayoutListener {

        void onLayout(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom);
    }

    private OnLayoutListener layoutListener;
    public AutofitTextView(Context context) {
        super(context);

        initAutofit(context, null, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAutofit(context, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        initAutofit(context, attrs, defStyleAttrs);
    }

    private void initAutofit(Context context, AttributeSet attrs, int defStyle) {
        // attachTo binds the helper to this view, so it can react to text and size changes.
        autofitHelper = AutofitHelper.create(this, attrs, defStyle).attachTo(this);;
    }

    @Override
    public void setTextSize(int unit, float size) {
        // super runs first so the view keeps the requested size. The helper is then told the same
        // unit and size.
        super.setTextSize(unit, size);

        if (autofitHelper != null) {
            autofitHelper.setTextSize(unit, size);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);

        if (autofitHelper != null) {
            autofitHelper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);

        if (autofitHelper != null) {
            autofitHelper.setMaxLines(maxLines);
        }
    }

    /**
     * @return The {@link AutofitHelper} for this view
     */
    public AutofitHelper getAutofitHelper() {
        return autofitHelper;
    }

    /**
     * Sets whether the text should be allowed to be automatically resized
     */
    public void setSizeToFit(boolean sizeToFit) {
        // These delegating methods have no null check and are only valid after construction.
        autofitHelper.setEnabled(sizeToFit);
    }

    /**
     * Sets whether the text should be allowed to be automatically resized
     */
    public void setSizeToFit() {
        setSizeToFit(true);
    }

    /**
     * Returns the maximum size of the text in this TextView.
     */
    public float getMaxTextSize() {
        return autofitHelper.getMaxTextSize();
    }

    /**
     * Set the maximum text size to the given value.
     *
     * @param size The size.
     */
    public void setMaxTextSize(float size) {
        autofitHelper.setMaxTextSize(size);
    }

    /**
     * Set the maximum text size to a given unit and value. See TypedValue for the possible
     * dimension units.
     *
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     */
    public void setMaxTextSize(int unit, float size) {
        autofitHelper.setMaxTextSize(unit, size);
    }

    /**
     * Returns the minimum size of the text in this TextView.
     */
    public float getMinTextSize() {
        return autofitHelper.getMinTextSize();
    }

    /**
     * Set the minimum text size to the given value, interpreted as "scaled pixel" units.
     *
     * @param minSize The scaled pixel size.
     */
    public void setMinTextSize(int minSize) {
        // The int is read as sp, e.g. 12 means 12sp.
        autofitHelper.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, minSize);
    }

    /**
     * Set the minimum text size to a given unit and value. See TypedValue for the possible
     * dimension units.
     *
     * @param unit The desired dimension unit.
     * @param size The desired size in the given units.
     */
    public void setMinTextSize(int unit, float size) {
        autofitHelper.setMinTextSize(unit, size);
    }

    /**
     * @return The amount of precision used to calculate the correct text size to fit within it's
     * bounds.
     */
    public float getPrecision() {
        return autofitHelper.getPrecision();
    }

    /**
     * Set the amount of precision used to calculate the correct text size to fit within it's
     * bounds.
     *
     * @param precision The precision value.
     */
    public void setPrecision(float precision) {
        autofitHelper.setPrecision(precision);
    }

    /**
     * Sets the listener notified when the layout of this view changes.
     *
     * @param listener The {@link OnLayoutListener} to set
     */
    public void setLayoutListener(OnLayoutListener listener) {
        layoutListener = listener;
    }

    /**
     * Removes the current layout listener, whatever listener is passed.
     */
    public void clearLayoutListener(OnLayoutListener listener) {
        // The argument is not compared; any current listener is removed.
        layoutListener = null;
    }

    /**
     * Required by Autofittable; this view needs no extra work on rescale.
     */
    @Override
    public void onAutofitScale(float newTextSize, float maxTextSize) {
        // nothing to do here
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The listener fires only when the bounds changed. The old bounds are always passed as 0
        // because onLayout does not receive them.
        if (changed) {
            if(layoutListener != null){
                layoutListener.onLayout(this, left, top, right, bottom, 0, 0, 0, 0);
            }
        }
    }
}
