// Reaches MaterialButton's package-private background setter for the app's copy of Material's
// button helper (app.button.MaterialButtonHelper). It adds no behaviour of its own.
package com.google.android.material.button;

import android.graphics.drawable.Drawable;

public final class MaterialButtonInternals {
    private MaterialButtonInternals() {
    }

    public static void setInternalBackground(MaterialButton button, Drawable background) {
        button.setInternalBackground(background);
    }
}
