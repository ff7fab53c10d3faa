package chart.util;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.github.mikephil.charting.formatter.ValueFormatter;

import format.Tag;

/**
 * Number helpers of the chart renderers.
 */
public final class ChartUtil {

    /** The screen's metrics, and a font-metrics object and a rectangle the renderers measure text into. */
    public static final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    public static final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public static final Rect textBounds = new Rect();

    /** The value labels' format when a data set has none: one decimal digit (format.Tag). */
    public static final ValueFormatter defaultFormatter = new ValueFormatter() {
        private final Tag tag = new Tag(1);

        @Override
        public String getFormattedValue(float value) {
            return tag.getFormattedValue(value, null);
        }
    };

    private ChartUtil() {
    }

    /** A length in dp in screen pixels (MPAndroidChart's convertDpToPixel; the offset of a set's icons). */
    public static float clampValue(float dp) {
        return utils.CoroutineRunner.dpToPx(dp);
    }

    /** The size of text's glyph bounds drawn with paint (from TextSize.pool). */
    public static TextSize measure(Paint paint, String text) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        TextSize size = (TextSize) TextSize.pool.obtain();
        size.width = r.width();
        size.height = r.height();
        return size;
    }

    /** The height of text's glyph bounds drawn with paint. */
    public static float measureHeight(Paint paint, String text) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    /** The bounding box of a width x height rectangle turned by degrees (from TextSize.pool). */
    public static TextSize rotatedSize(float width, float height, float degrees) {
        double radians = Math.toRadians(degrees);
        TextSize size = (TextSize) TextSize.pool.obtain();
        size.width = (float) (Math.abs(width * Math.cos(radians)) + Math.abs(height * Math.sin(radians)));
        size.height = (float) (Math.abs(width * Math.sin(radians)) + Math.abs(height * Math.cos(radians)));
        return size;
    }

    /**
     * The number rounded to its first significant digit, the axis step being built from it: 0.0372
     * gives 0.04, 372 gives 400; zero, infinite and NaN give 0.
     */
    public static float niceNumber(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0f;
        }
        float digits = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        int power = 1 - (int) digits;
        float magnitude = (float) Math.pow(10, power);
        long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }
}
