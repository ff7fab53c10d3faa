package app.render;

import androidx.compose.ui.graphics.Canvas;

/** Holds the canvas a draw scope draws on (Compose's CanvasHolder). */
public interface CanvasOwner {
    Canvas canvas();
}
