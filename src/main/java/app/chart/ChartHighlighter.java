/*
 * Keeps a LineChart with its highlights and finds how near a pixel x lies to highlights at one x
 * index.
 */
package app.chart;

import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;

public final class ChartHighlighter
   implements HighlightSource
{
   public LineChart chart;
   public ArrayList highlights;

   /**
    * Takes the smallest |pixelX - x| over highlights with a matching xIndex; pixelX 30 and 42 at x
    * 40 give 2, and no match gives Float.MAX_VALUE.
    */
   public static float nearestHighlightDistance(ArrayList nearestHighlights, float x, int xIndex) {
      float nearestHighlightDistance = Float.MAX_VALUE;

      for(int i = 0; i < nearestHighlights.size(); ++i) {
         Highlight activeHighlight = (Highlight)nearestHighlights.get(i);
         if (activeHighlight.xIndex == xIndex) {
            float highlightDistance = Math.abs((float)activeHighlight.pixelX - x);
            if (highlightDistance < nearestHighlightDistance) {
               nearestHighlightDistance = highlightDistance;
            }
         }
      }

      return nearestHighlightDistance;
   }
}
