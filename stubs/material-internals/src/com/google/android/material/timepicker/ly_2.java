// Stands in for a package-private Material time-picker view under the obfuscated name the app's
// merged runnables import (AuthRetryTask kind 7): else_ is the deferred update the posted runnable
// makes on it.
package com.google.android.material.timepicker;

public abstract class ly_2 {
    public abstract void else_();
}
