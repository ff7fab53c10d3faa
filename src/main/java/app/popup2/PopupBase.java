/*
 * Abstract base whose only behavior is passing null to the c_2 constructor.
 */
package app.popup2;

import razerdp.basepopup.c_2;

public abstract class PopupBase extends c_2 {
    protected PopupBase() {
        super(null);
    }
}
