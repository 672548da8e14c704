/*
 * Fits text to the view by trying text sizes downward from the requested size, one pixel at a
 * time, during layout. setTextSize and text changes record the target and request a new layout.
 * onLayout then applies the first size that fits.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks the size it was given until its text fits its bounds.
 */
public class AutoResizeTextViewNew extends TextView {
    /**
     * The size asked for, in pixels. Every fit starts from it, so the text can grow back after a
     * longer text has shrunk it.
     */
    private float requestedSize;

    public AutoResizeTextViewNew(Context context) {
        super(context);
        requestedSize = getTextSize();
    }

    public AutoResizeTextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        requestedSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Converted to pixels with the display metrics; for example 20sp at a scaled density of 2
        // gives 40px.
        requestedSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        super.setTextSize(unit, size);
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The space inside the compound paddings. A zero or negative size, as before the first
        // real layout, skips fitting.
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float size = requestedSize;
        TextPaint paint = new TextPaint(getPaint());
        String text = getText().toString();
        // Stops at 1px even when nothing fits, and that size is then applied.
        while (size > 1) {
            paint.setTextSize(size);
            // Single-line text is laid out at its full measured width plus one pixel, so the width
            // check rejects any size whose line is wider than the view. Multi-line text wraps at
            // the view width, so only its height decides.
            int layoutWidth = isSingleLine() ? (int) Math.ceil(paint.measureText(text)) + 1 : width;
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, layoutWidth))
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
            if (layout.getHeight() <= height && layoutWidth <= width) {
                break;
            }
            size -= 1;
        }
        if (size != getTextSize()) {
            // The superclass setter is used so that requestedSize keeps the original target and is
            // not replaced by the shrunken size.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
