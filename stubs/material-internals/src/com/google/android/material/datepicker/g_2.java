// Stands in for a Material date-picker calendar under the obfuscated name the app's merged click
// listener imports (ClickListener type 21): y is what a click on its toggle does.
package com.google.android.material.datepicker;

public abstract class g_2<S> {
    public abstract void y();
}
