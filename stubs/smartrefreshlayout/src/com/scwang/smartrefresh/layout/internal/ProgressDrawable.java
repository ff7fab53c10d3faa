// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.internal.ProgressDrawable),
// which is not served: twelve spokes, the brightest one turning while the drawable is shown.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.Rect;

public class ProgressDrawable extends PaintDrawable {
    private int step;

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float r = Math.min(b.width(), b.height()) / 2f;
        int alpha = paint.getAlpha();
        paint.setStrokeWidth(Math.max(1f, r / 5f));
        for (int i = 0; i < 12; i++) {
            double a = Math.PI * 2 * ((i + step) % 12) / 12;
            paint.setAlpha(alpha * (i + 1) / 12);
            canvas.drawLine(cx + (float) Math.cos(a) * r / 2f, cy + (float) Math.sin(a) * r / 2f,
                    cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r, paint);
        }
        paint.setAlpha(alpha);
        step = (step + 1) % 12;
        if (isVisible()) {
            scheduleSelf(this::invalidateSelf, android.os.SystemClock.uptimeMillis() + 80);
        }
    }
}
