/*
 * Shared measure policy that ignores its child list and lays out at the width and height packed
 * into rect. It passes an empty holder and a no-op action, so nothing is placed.
 */
package app.ui2;

import app.collections.EmptyHolder;

import measure.ResetTask;
import layout.MeasureResult;

import node.MeasureScope;

import java.util.List;

import ui.density.Tag;

public final class RenderFactory implements ResetTask {
    public static final RenderFactory instance = new RenderFactory();

    @Override
    public final MeasureResult createRenderer(MeasureScope f, List list, long rect) {
        int width = Tag.width(rect);
        int height = Tag.height(rect);
        NoOpAction action = NoOpAction.INSTANCE;
        return f.layout(width, height, EmptyHolder.instance, action);
    }
}
