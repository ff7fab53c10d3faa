package parsing;

public abstract class NumberParser extends ValueBaseLeaf {
    /**
     * Returns null when the text is not a number or fails to parse; never throws
     * NumberFormatException.
     */
    public static Double parse(String str) {
        Double d = null;
        try {
            if (CoroutineRunner.numberChecker.isNumber(str)) {
                d = Double.valueOf(Double.parseDouble(str));
            }
        } catch (NumberFormatException ignored) {
        }
        return d;
    }
}
