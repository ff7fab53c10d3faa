/*
 * Implements RecalcTask with a canvas whose every operation throws UnsupportedOperationException.
 * No call changes any state, so it can only sit where a RecalcTask is required but none of its
 * methods is ever called. Any drawing, clipping, transform or save/restore call on it fails at
 * once instead of being ignored.
 */
package app.canvas;

import androidx.compose.ui.graphics.Path;
import app.geometry.Bounds;
import app.graphics.BitmapHolder;
import graphics.RecalcTask;
import app.core.UpgradeRequest;

/**
 * The class is final and has no fields, so every instance behaves the same way.
 */
public final class UnsupportedCanvas implements RecalcTask {
    @Override
    public final void drawRoundRect(float f, float f1, float f2, float f3, float f4, float f5, UpgradeRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clipPath(Path task, int mode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void concat(float[] values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawItem(Path item, UpgradeRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawLine(long start, long end, UpgradeRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clipRect(float f, float f1, float f2, float f3, int mode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void translate(float f, float f1) {
        throw new UnsupportedOperationException();
    }

    /**
     * save and restore both throw, so no save/restore pairing can begin on this canvas. Callers
     * that balance these calls fail at the first save.
     */
    @Override
    public final void save() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawImageRect(BitmapHolder holder, long sourceOffset, long sourceSize, long targetOffset, long targetSize, UpgradeRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void restore() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawRect(float f, float f1, float f2, float f3, UpgradeRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void scale(float f, float f1) {
        throw new UnsupportedOperationException();
    }

    /**
     * saveLayer throws before the bounds or request are read, so null arguments produce the same
     * exception.
     */
    @Override
    public final void saveLayer(Bounds bounds, UpgradeRequest request) {
        throw new UnsupportedOperationException();
    }

    /**
     * The Z toggles throw just like the drawing calls, so even a call that only switches depth
     * handling is rejected.
     */
    @Override
    public final void enableZ() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void disableZ() {
        throw new UnsupportedOperationException();
    }
}
