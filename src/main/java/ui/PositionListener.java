/*
 * Callback that receives a new x, y position as floats through moveTo.
 */
package ui;

public interface PositionListener {
    void moveTo(float x, float y);
}
