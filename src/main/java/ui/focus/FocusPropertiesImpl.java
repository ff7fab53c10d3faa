/*
 * Mutable holder for focusability, enter and exit functions, and focus keys for each direction;
 * only canFocus is reachable through the interface.
 */
package ui.focus;

import kotlin.jvm.functions.Function1;

public final class FocusPropertiesImpl implements FocusProperties {

    public boolean canFocus;
    public Function1 enter;
    public Function1 exit;
    /**
     * These direction fields stay null until assigned, because this class never fills them.
     */
    public FocusKeys next;
    public FocusKeys previous;
    public FocusKeys left;
    public FocusKeys right;
    public FocusKeys up;
    public FocusKeys down;
    public FocusKeys start;
    public FocusKeys end;

    @Override
    public final void setCanFocus(boolean v) {
        this.canFocus = v;
    }

    @Override
    public final boolean getCanFocus() {
        return canFocus;
    }
}
