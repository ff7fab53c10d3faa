// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.internal.ArrowDrawable), which
// is not served: a downward arrow in one colour.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

public class ArrowDrawable extends PaintDrawable {
    private final Path path = new Path();

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width();
        float h = b.height();
        float line = Math.max(1f, w / 9f);
        path.reset();
        // Shaft down the middle, then the head as a triangle at the bottom.
        path.addRect(b.left + w / 2f - line / 2f, b.top, b.left + w / 2f + line / 2f, b.top + h * 0.7f, Path.Direction.CW);
        path.moveTo(b.left, b.top + h * 0.5f);
        path.lineTo(b.left + w / 2f, b.bottom);
        path.lineTo(b.right, b.top + h * 0.5f);
        path.close();
        canvas.drawPath(path, paint);
    }
}
