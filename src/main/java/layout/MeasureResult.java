package layout;

/** The outcome of measuring an element: its size and the placement of its children (see node.MeasureScope#layout). */
public interface MeasureResult {
}
