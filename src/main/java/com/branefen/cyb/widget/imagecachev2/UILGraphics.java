/*
 * Renders a loading-progress picture: the stub drawable at its intrinsic size, the progress number
 * in bold grey text at the centre, and a grey ring overlaid with a red arc whose sweep grows with
 * the progress.
 */
package com.branefen.cyb.widget.imagecachev2;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 图像处理
 */
class UILGraphics {

    /**
     * Draw progress of image loading
     *
     * @param drawable - Source drawable
     * @param current  - Current progress
     * @return bitmap
     */
    public static Bitmap drawProgressBitmap(Drawable drawable, int current) {
        int w, h;
        w = drawable.getIntrinsicWidth();
        h = drawable.getIntrinsicHeight();
        // Keeps an alpha channel only when the drawable is not opaque; opaque drawables get the
        // smaller RGB_565 bitmap.
        Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565;
        Bitmap bm = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bm);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        Paint numPaint = new Paint();
        numPaint.setAntiAlias(true);
        numPaint.setColor(Color.GRAY);
        numPaint.setTypeface(Typeface.DEFAULT_BOLD);
        numPaint.setTextSize(80.0f);
        numPaint.setTextAlign(Paint.Align.CENTER);
        FontMetrics fm = numPaint.getFontMetrics();
        float currentFont = fm.bottom - fm.top;
        float xPos = w / 2;
        // The text box of height bottom - top is centred vertically, so its lower edge is at h -
        // (h - height) / 2, and the baseline sits fm.bottom above that edge.
        float yPos = h - (h - currentFont) / 2 - fm.bottom;
        canvas.drawText(String.valueOf(current), xPos, yPos, numPaint);

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Style.STROKE);
        int strokeWidth = 30;
        int radius = 110;
        // A 220-pixel square centred using integer arithmetic; for w = 300 it spans x from 40 to
        // 260.
        float left = (w - radius * 2) / 2;
        float top = (h - radius * 2) / 2;
        float right = (w - radius * 2) / 2 + radius * 2;
        float bottom = (h - radius * 2) / 2 + radius * 2;
        final RectF oval = new RectF(left, top, right, bottom);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(Color.GRAY);
        canvas.drawArc(oval, 0, 360, false, circlePaint);
        circlePaint.setColor(0xFFE51400);
        // The sweep starts at the 3 o'clock position and uses integer division, so current 45
        // gives 360 * 45 / 100 = 162 degrees.
        canvas.drawArc(oval, 0, 360 * current / 100, false, circlePaint);
        return bm;
    }

}
