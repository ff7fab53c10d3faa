package app.chart;

/**
 * Something that finds the highlighted points of a chart for a touch position.
 */
public interface HighlightSource {
}
