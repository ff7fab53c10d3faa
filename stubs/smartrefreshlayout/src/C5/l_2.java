// Stand-in for SmartRefreshLayout 1.x (ArrowDrawable, R8-renamed C5.l_2 as the app's code names
// it), which is not served: a downward arrow in one colour.
package C5;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class l_2 extends Drawable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public l_2() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffaaaaaa);
    }

    /** Sets the colour. */
    public void if_(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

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

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(android.graphics.ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
