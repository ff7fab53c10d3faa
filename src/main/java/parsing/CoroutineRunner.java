package parsing;

import java.util.regex.Pattern;

/**
 * Holds numberChecker, which tells whether a string is a decimal or hexadecimal floating-point
 * literal that Double.parseDouble accepts (so parsing can skip the exception for other text).
 */
public final class CoroutineRunner {

    public static final NumberChecker numberChecker = new NumberChecker();

    private CoroutineRunner() {
    }

    /** Matches the floating-point literal grammar of Double.valueOf, without surrounding spaces. */
    public static final class NumberChecker {

        private static final String DIGITS = "(\\p{Digit}+)";
        private static final String HEX_DIGITS = "(\\p{XDigit}+)";
        private static final String EXP = "[eE][+-]?" + DIGITS;
        private static final Pattern PATTERN = Pattern.compile(
                "[+-]?(NaN|Infinity|"
                        + "(((" + DIGITS + "(\\.)?(" + DIGITS + "?)(" + EXP + ")?)|"
                        + "(\\.(" + DIGITS + ")(" + EXP + ")?)|"
                        + "((" + "(0[xX]" + HEX_DIGITS + "(\\.)?)|(0[xX]" + HEX_DIGITS + "?(\\.)" + HEX_DIGITS + ")"
                        + ")[pP][+-]?" + DIGITS + "))"
                        + "[fFdD]?))");

        public boolean isNumber(String text) {
            return text != null && PATTERN.matcher(text).matches();
        }
    }
}
