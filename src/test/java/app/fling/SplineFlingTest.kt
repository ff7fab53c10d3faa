/*
 * Compares SplineFlingCalculator with the platform OverScroller, both flinging along x with the
 * same scroll friction and display density. The final distance must agree within one pixel and the
 * duration must be equal. The spline's distance coefficient times the platform's distance must
 * equal the platform's position at several elapsed times.
 */
package app.fling

import android.view.ViewConfiguration
import android.widget.OverScroller
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import ui.density.Density
import java.time.Duration
import kotlin.math.roundToInt

/** L2: the fling's distance, duration and spline position agree with the platform's OverScroller (same physics). */
@RunWith(RobolectricTestRunner::class)
class SplineFlingTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * Carries the display's real density, the same one the platform scroller uses, with a
     * fontScale of 1.
     */
    private val density = object : Density {
        override val density = context.resources.displayMetrics.density
        override val fontScale = 1f
        override fun toPx(value: Long) = 0f
        override fun toSp(value: Float) = 0L
    }
    private val calculator = SplineFlingCalculator(ViewConfiguration.getScrollFriction(), density)

    private fun platformFling(velocity: Int) = OverScroller(context).apply {
        // Bounds of Int.MIN_VALUE to Int.MAX_VALUE keep the fling from stopping at an edge, so
        // finalX is the free fling distance.
        fling(0, 0, velocity, 0, Int.MIN_VALUE, Int.MAX_VALUE, 0, 0)
    }

    @Test
    fun distanceAndDurationMatchThePlatformFling() {
        for (velocity in intArrayOf(800, -2500, 8000)) {
            val fling = calculator.getFlingInfo(velocity.toFloat())
            val platform = platformFling(velocity)
            // finalX carries the sign of the velocity while the calculator's distance is compared
            // as a magnitude, so for -2500 the absolute value is checked.
            assertEquals(Math.abs(platform.finalX).toFloat(), fling.distance, 1f)
            assertEquals(platform.duration.toLong(), fling.duration)
        }
        // A zero velocity gives a distance of exactly zero.
        assertEquals(0f, calculator.getFlingInfo(0f).distance, 0f)
    }

    @Test
    fun theSplineGivesThePositionAlongTheFling() {
        val fling = calculator.getFlingInfo(3000f)
        val platform = platformFling(3000)
        val distance = platform.finalX
        var elapsed = 0L
        for (step in longArrayOf(40, 100, 160, 300)) {
            // OverScroller reads the shadowed clock, so steps of 40, 100, 160 and 300 ms put the
            // fling at 40, 140, 300 and 600 ms.
            ShadowSystemClock.advanceBy(Duration.ofMillis(step))
            elapsed += step
            platform.computeScrollOffset()
            // t is the elapsed fraction of the calculated duration; for example, 140 ms into a
            // 1000 ms fling gives 0.14.
            val t = elapsed.toFloat() / fling.duration
            assertEquals(platform.currX, (SplineCurves.splineFor(t).distanceCoefficient * distance).roundToInt())
        }
        assertEquals(1f, SplineCurves.splineFor(1f).distanceCoefficient, 0f)
        assertEquals(0f, SplineCurves.splineFor(0f).distanceCoefficient, 1e-4f)
    }
}
