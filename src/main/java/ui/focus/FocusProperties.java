/*
 * Contract for reading and writing whether a node may take focus.
 */
package ui.focus;

public interface FocusProperties {

    void setCanFocus(boolean v);

    boolean getCanFocus();
}
