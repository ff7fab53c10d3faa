package chart.util;

/**
 * Number helpers of the chart renderers.
 */
public final class ChartUtil {

    private ChartUtil() {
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
