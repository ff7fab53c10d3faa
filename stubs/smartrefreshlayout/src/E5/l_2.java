// Stand-in for SmartRefreshLayout 1.x (SmartUtil, R8-renamed E5.l_2 as the app's code names it),
// which is not served: unit conversion.
package E5;

import android.content.res.Resources;

public final class l_2 {
    private l_2() {
    }

    /** dp to px with the screen's density, rounded. */
    public static int new_(float dp) {
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
