/*
 * Clips the picture to a circle on every draw. onDraw rebuilds the shared path as a circle centred
 * in the view, with a radius of half the shorter side, clips to it, lets ImageView draw, then
 * restores the canvas.
 */
package com.evvenix.tracksecurity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cut to the largest circle centred in the view (head images).
 */
public class RoundImageView extends ImageView {

    private final Path path = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // For a view 100 wide and 60 high, this gives a circle centred at (50, 30) with radius 30.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The saved count lets restoreToCount undo just this clip, so it does not affect later
        // drawing.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
