package node;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import layout.MeasureResult;

/** What a layout modifier measures in: it makes the result of a measure pass. */
public interface MeasureScope {
    /**
     * The result of a measure pass: a {@code width} by {@code height} element with its alignment
     * lines (each line's position), whose children {@code placement} places when it is run with the pass's placer.
     */
    MeasureResult layout(int width, int height, Map<Object, Integer> alignmentLines, Function1<?, ?> placement);
}
