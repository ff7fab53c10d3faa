package app.drone2

import android.util.Log
import com.ixdenix.ags.ui.widget.ParamABLayout
import kotlin.jvm.internal.Lambda

/**
 * 接收 AB 速度范围与亩用量范围并刷新 [ParamABLayout]；kind 为 0 时额外输出日志。
 */
class RangeChangeAction(val pl4: ParamABLayout, val kind: Int) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Arguments are AB speed min and max, then mu-usage min and max; each must be a Number or the
     * cast throws.
     */
    override fun invoke(s1: Any?, s2: Any?, s3: Any?, s4: Any?): Any {
        val va = (s1 as Number).toFloat()
        val v2 = (s2 as Number).toFloat()
        val v3 = (s3 as Number).toFloat()
        val v4 = (s4 as Number).toFloat()
        if (kind == 0) Log.v("jdoe", "minMu:: $v3 maxMu:: $v4")
        ParamABLayout.updateAbSpeed(pl4, Pair(va, v2))
        ParamABLayout.updateAbMu(pl4, Pair(v3, v4))
        // The flow readout is refreshed once, after both ranges are updated.
        pl4.updateAbFlowText()
        return Unit
    }
}
