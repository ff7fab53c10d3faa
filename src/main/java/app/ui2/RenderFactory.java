package app.ui2;

import app.collections.EmptyHolder;

import app.types.ResetTask;
import app.graphics.RouteEditor;

import node.LayoutScope;

import java.util.List;

import n4.Tag;

/**
 * One shared instance, since it keeps no state.
 */
public final class RenderFactory implements ResetTask {
    public static final RenderFactory instance = new RenderFactory();

    @Override
    public final RouteEditor createRenderer(LayoutScope f, List list, long rect) {
        // rect packs width and height into one long, unpacked here by Tag.
        int width = Tag.width(rect);
        int height = Tag.height(rect);
        // Lays out at that size with empty content and a no-op action.
        NoOpAction action = NoOpAction.NOOP;
        return f.layout(width, height, EmptyHolder.instance, action);
    }
}
