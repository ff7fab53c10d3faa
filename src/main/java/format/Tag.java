package format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The default axis label format: grouped thousands and the given number of decimal digits
 * (e.g. 2 digits: 1234.5 -> "1,234.50").
 */
public class Tag extends Field {

    public final int digits;
    private final DecimalFormat format;

    public Tag(int digits) {
        this.digits = digits;
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        for (int i = 0; i < digits; i++) {
            if (i == 0) {
                pattern.append('.');
            }
            pattern.append('0');
        }
        format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
    }

    @Override
    public String getFormattedValue(float value, Object axis) {
        return format.format(value);
    }
}
