/*
 * Clips an ImageView's drawing to a rounded rectangle. The clip path is rebuilt whenever the
 * view's size changes, and it is applied around the normal drawing of each frame.
 */
package com.quanobex.worldcup2018.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to rounded corners.
 */
public class RoundedImageView extends ImageView {
    /**
     * The corner radius in dp, turned into pixels on each size change; at a density of 2.0 that
     * gives 6 × 2.0 = 12 px.
     */
    private static final float RADIUS_DP = 6f;
    private final Path clipPath = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving first and then restoring to this count keeps the clip from reaching anything the
        // canvas draws after this view.
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
