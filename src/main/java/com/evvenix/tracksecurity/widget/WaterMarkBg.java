package com.evvenix.tracksecurity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Transparent background with the labels (for example the user's name and phone tail) written in
 * light grey all over it, rotated by the given degrees, so screenshots show who took them.
 */
public class WaterMarkBg extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> labels;
    private final int degrees;

    /**
     * fontSize is in sp.
     */
    public WaterMarkBg(Context context, List<String> labels, int degrees, int fontSize) {
        this.labels = labels;
        this.degrees = degrees;
        paint.setColor(0x40999999);
        paint.setTextSize(fontSize * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        float lineHeight = paint.getTextSize() * 1.5f;
        // At least one line height, so empty labels still advance the loop.
        float textWidth = lineHeight;
        for (String label : labels) {
            textWidth = Math.max(textWidth, paint.measureText(label));
        }
        float step = labels.size() * lineHeight + lineHeight * 3;
        canvas.save();
        canvas.rotate(degrees, width / 2f, height / 2f);
        // The rotated grid covers the diagonal, so every corner of the bounds gets labels.
        int diagonal = (int) Math.hypot(width, height);
        for (float y = (height - diagonal) / 2f; y < (height + diagonal) / 2f; y += step) {
            for (float x = (width - diagonal) / 2f; x < (width + diagonal) / 2f; x += textWidth * 2) {
                for (int i = 0; i < labels.size(); i++) {
                    canvas.drawText(labels.get(i), bounds.left + x, bounds.top + y + i * lineHeight, paint);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
