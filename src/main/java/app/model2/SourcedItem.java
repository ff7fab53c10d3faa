/*
 * Item that keeps the Context2 it came from and passes 8 to its superclass.
 */
package app.model2;

import app.context.Context2;

public final class SourcedItem extends ViewUtils {

    public final Context2 source;

    public SourcedItem(Context2 source) {
        super(8);
        this.source = source;
    }
}
