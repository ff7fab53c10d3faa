package util;

/** String building helper of the asset installer. */
public final class StringHelper {
    private StringHelper() {
    }

    /** The builder's text followed by separator and name, e.g. "/cache" + "/" + "data_stream". */
    public static String concat(String separator, String name, StringBuilder builder) {
        return builder.append(separator).append(name).toString();
    }
}
