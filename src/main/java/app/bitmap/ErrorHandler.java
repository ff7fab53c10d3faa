package app.bitmap;

import api.SqlStatement;
import n4.Tag;
import handlers.ClickHandler;
import app.adapter.ItemHolder;

public final class ErrorHandler extends Tag
    implements ClickHandler {
    public final NaviInsertAdapter target;

    /**
     * The tag is always built on ItemHolder.INSTANCE; only the target differs between instances.
     */
    public ErrorHandler(NaviInsertAdapter target) {
        super(ItemHolder.INSTANCE);
        this.target = target;
    }

    @Override
    public final void onError(SqlStatement statement, Throwable error) {
        // Only touches target, so a null target throws NullPointerException; no other handling of
        // the error happens.
        this.target.getClass();
    }
}
