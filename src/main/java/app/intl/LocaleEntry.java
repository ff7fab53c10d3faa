package app.intl;

import java.util.Locale;

/** One text locale of a {@link Field}; {@link #delegate} holds the platform's Locale. */
public final class LocaleEntry {
    public final PlatformLocale delegate;

    public LocaleEntry(PlatformLocale delegate) {
        this.delegate = delegate;
    }

    /** The platform side of a locale entry: a java.util.Locale. */
    public static final class PlatformLocale {
        public final Locale locale;

        public PlatformLocale(Locale locale) {
            this.locale = locale;
        }
    }
}
