/*
 * Reacts to typeface-loading events in one of two ways, chosen by kind. For a Chip, an applied
 * font re-sets the text and triggers a new layout and redraw. For a SqlStatement, either event
 * marks it dirty and refreshes the ListDialog held in its listRef, if one is present.
 * onFontApplied does that refresh only when the flag argument is false. onStep does it for every
 * step, except for chips, which ignore steps.
 */
package app.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import media.MediaTypeParser;
import app.db.ListDialog;
import api.SqlStatement;

public final class ChipUpdater extends MediaTypeParser {
    // kind 0: target is a Chip; any other kind: target is a SqlStatement
    public final int kind;
    public final Object target;

    public ChipUpdater(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    private final void ignoreStep(int i) {
    }

    @Override // fonts.MediaTypeParser
    public final void onFontApplied(Typeface typeface, boolean z) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                Chip chip = (Chip) obj;
                // Re-setting the text, either the alternate text from const_ or the current text,
                // makes the chip lay out its label with the new typeface.
                chip.setText(chip.const_.hasAltText ? chip.const_.altText : chip.getText());
                // A different typeface can change the text width, so layout is requested before
                // the redraw.
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // When the flag is true, nothing changes for the statement, not even the dirty
                // flag.
                if (!z) {
                    SqlStatement sqlStatement = (SqlStatement) obj;
                    sqlStatement.dirty = true;
                    // If listRef yields null, only the dirty flag changes.
                    ListDialog listDialog = (ListDialog) sqlStatement.listRef.get();
                    if (listDialog != null) {
                        // The cast requires that the ListDialog also be a LazyHolder; otherwise a
                        // ClassCastException is thrown.
                        LazyHolder lazyHolder = (LazyHolder) listDialog;
                        lazyHolder.updateState();
                        lazyHolder.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // fonts.MediaTypeParser
    public final void onStep(int i) {
        Object obj = this.target;
        switch (this.kind) {
            // Chips need no work per step; they update only once the font has been applied.
            case 0:
                break;
            default:
                // Unlike onFontApplied, this refresh runs with no flag check, for every step
                // value.
                SqlStatement sqlStatement = (SqlStatement) obj;
                sqlStatement.dirty = true;
                ListDialog listDialog = (ListDialog) sqlStatement.listRef.get();
                if (listDialog != null) {
                    LazyHolder lazyHolder = (LazyHolder) listDialog;
                    lazyHolder.updateState();
                    lazyHolder.invalidateSelf();
                    return;
                }
                return;
        }
    }
}
