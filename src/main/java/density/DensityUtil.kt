package density

import android.content.res.Resources
import android.graphics.PointF
import android.view.View

/** Unit conversion on the screen's density, and a touch hit test. */
object DensityUtil {

    /** [dp] in whole pixels, rounded to nearest: 36 dp at density 2 gives 72. */
    @JvmStatic
    fun toPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Float): Int = toPx(dp)

    @JvmStatic
    fun dpToPx(dp: Float): Int = toPx(dp)

    /**
     * Whether [point], in the view's own coordinates, lies inside [view]; a missing view or point,
     * or a touch that was [cancelled], never hits.
     */
    @JvmStatic
    fun contains(view: View?, point: PointF?, cancelled: Boolean): Boolean {
        if (cancelled || view == null || point == null) return false
        return point.x >= 0f && point.y >= 0f && point.x < view.width && point.y < view.height
    }
}
