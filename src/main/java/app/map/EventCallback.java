/*
 * Single-method callback that receives a MapOverlayManager through onCanvasCreated.
 */
package app.map;

public interface EventCallback {
    void onCanvasCreated(MapOverlayManager manager);
}
