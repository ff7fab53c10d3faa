/*
 * Holds a pattern matching one character that is neither a Unicode letter nor a digit.
 */
package app.names;

import app.text.RegexPattern;

public abstract class PatternHolder {
    public static final RegexPattern nonLetterDigitPattern = new RegexPattern("[^\\p{L}\\p{Digit}]");
}
