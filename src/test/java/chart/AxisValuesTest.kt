package chart

import app.chart2.ScaleElement
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** L4: the axis labels a chart's value range gets (a round step, labels on its multiples, the decimals it needs). */
@RunWith(RobolectricTestRunner::class)
class AxisValuesTest {
    private val axis = ScaleElement(0)
    private val renderer = object : AxisRendererBase(null, null, axis) {}

    private fun labels() = axis.values.copyOf(axis.maxLabels)

    @Test
    fun theLabelsFallOnARoundStep() {
        // 6 labels over 0..47: a step of 7.8 rounds to 8, a first digit above 5 goes up to 10
        renderer.computeValues(0f, 47f)
        assertArrayEquals(floatArrayOf(0f, 10f, 20f, 30f, 40f), labels(), 0f)
        assertEquals(0, axis.labelLimit)

        renderer.computeValues(0.03f, 0.2f)
        assertArrayEquals(floatArrayOf(0.03f, 0.06f, 0.09f, 0.12f, 0.15f, 0.18f), labels(), 1e-6f)
        assertEquals(2, axis.labelLimit)

        // labels forced: as many as asked, evenly over the range
        axis.labelsVisible = true
        axis.precision = 5
        renderer.computeValues(0f, 100f)
        assertArrayEquals(floatArrayOf(0f, 25f, 50f, 75f, 100f), labels(), 0f)

        // an empty range has no labels
        renderer.computeValues(3f, 3f)
        assertEquals(0, axis.maxLabels)
    }
}
