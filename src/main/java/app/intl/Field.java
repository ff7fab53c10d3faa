package app.intl;

import java.util.List;

/**
 * A list of text locales, first preferred (what Compose calls a LocaleList); LocaleSpans turns it
 * into the platform's LocaleList. Not app.action.Field, the image-transmission log writer.
 */
public final class Field {
    public final List<LocaleEntry> entries;

    public Field(List<LocaleEntry> entries) {
        this.entries = entries;
    }
}
