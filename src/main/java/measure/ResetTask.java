package measure;

import java.util.List;

import layout.MeasureResult;
import node.MeasureScope;

/**
 * How a layout measures its children and sizes itself (what Compose calls a MeasurePolicy): given
 * the scope, the children and the packed constraints, it returns the layout's result.
 */
public interface ResetTask {
    MeasureResult createRenderer(MeasureScope scope, List measurables, long constraints);
}
