// Stands in for Material's package-private ViewOffsetHelper under the obfuscated name the app's
// copy of ViewOffsetBehavior imports: the view it moves and the layout position recorded for it.
// Obfuscated names: this_ = the view, break_ = its layout top, catch_ = its layout left.
package com.google.android.material.datepicker;

import android.view.View;

public final class f_2 {

    public final View this_;
    public int break_;
    public int catch_;

    public f_2(View view) {
        this.this_ = view;
    }
}
