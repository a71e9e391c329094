/*
 * Keeps an image at a fixed aspect ratio: setExpectedSize stores the ratio and asks for a new
 * layout, then onMeasure derives the height from whatever width the parent offers, falling back to
 * ImageView's own measuring until both sizes are positive.
 */
package com.privolor.livewallpaper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that, once given an expected size, measures to that aspect at the width it gets.
 */
public class ResizableImageView extends ImageView {
    private int expectedWidth, expectedHeight;

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpectedSize(int width, int height) {
        expectedWidth = width;
        expectedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expectedWidth > 0 && expectedHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer math truncates and the height spec is not consulted: 480x270 at width 1080
            // gives 291600 / 480 = 607.
            setMeasuredDimension(width, width * expectedHeight / expectedWidth);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
