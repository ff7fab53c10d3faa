/*
 * Reads the button texts, rationale message, theme, request code and permission list of a
 * permission-rationale dialog from a Bundle, using fixed keys.
 */
package app.permission;

import android.os.Bundle;

public final class DialogArgs {
    public final String negativeText;
    public final String positiveText;
    public final String[] permissions;
    public final String rationaleMessage;
    public final int requestCode;
    public final int theme;

    /**
     * A missing string or array key gives null, and a missing int key gives 0, so an absent theme
     * reads as 0.
     */
    public DialogArgs(Bundle bundle) {
        this.positiveText = bundle.getString("positiveButton");
        this.negativeText = bundle.getString("negativeButton");
        this.rationaleMessage = bundle.getString("rationaleMsg");
        this.theme = bundle.getInt("theme");
        this.requestCode = bundle.getInt("requestCode");
        this.permissions = bundle.getStringArray("permissions");
    }
}
