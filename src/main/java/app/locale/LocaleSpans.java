/*
 * Turns the locale entries of a Field into an Android LocaleList, either wrapped in a LocaleSpan
 * or set as the text locales of a DownloadRequest.
 */
package app.locale;

import android.os.LocaleList;
import android.text.style.LocaleSpan;

import app.collections.GeofencingRequest;
import app.intl.Field;
import app.intl.LocaleEntry;
import app.text.DownloadRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Applies Android {@code LocaleSpan} instances based on locale usage data. */
public final class LocaleSpans {
    public static final LocaleSpans INSTANCE = new LocaleSpans();

    public final Object createLocaleSpan(Field usage) {
        List<LocaleEntry> entries = (List<LocaleEntry>) usage.entries;

        // This only presizes the list; the loop alone fills it, in entry order.
        List<Locale> locales = new ArrayList<>(GeofencingRequest.sizeOrDefault(usage));

        for (LocaleEntry entry : entries) {
            locales.add((Locale) entry.delegate.locale);
        }

        Locale[] localeArray = locales.toArray(new Locale[0]);

        // The Android LocaleList constructor throws IllegalArgumentException if any locale
        // repeats; empty entries give an empty list.
        LocaleList localeList = new LocaleList(Arrays.copyOf(localeArray, localeArray.length));

        return new LocaleSpan(localeList);
    }

    public final void applyTextLocales(DownloadRequest request, Field usage) {
        List<LocaleEntry> entries = (List<LocaleEntry>) usage.entries;

        List<Locale> locales = new ArrayList<>(GeofencingRequest.sizeOrDefault(usage));

        for (LocaleEntry entry : entries) {
            locales.add((Locale) entry.delegate.locale);
        }

        Locale[] arr = locales.toArray(new Locale[0]);

        // Gathers locales the same way as createLocaleSpan, but the list goes straight to the
        // request rather than into a span.
        Locale[] copy = Arrays.copyOf(arr, arr.length);

        request.setTextLocales(new LocaleList(copy));
    }
}
