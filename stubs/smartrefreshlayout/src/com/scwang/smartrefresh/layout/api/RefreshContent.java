// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshContent), which is
// not served: the wrapped content view, moved with the spinner.
package com.scwang.smartrefresh.layout.api;

import android.animation.ValueAnimator;

public interface RefreshContent {

    /** Offsets the content by spinner px; the ids name child views that are translated instead (View.NO_ID for none). */
    void moveSpinner(int spinner, int headerTranslationViewId, int footerTranslationViewId);

    /**
     * When the content can still scroll towards the spinner's side, returns a listener that scrolls
     * it along while the spinner animates back from spinner px to rest; otherwise null.
     */
    ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int spinner);
}
