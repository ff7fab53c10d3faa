package layout;

/** The content of an element, as a layout modifier measures it. */
public interface ChildLookup {
    /** Measures the content within the packed {@code constraints}; the measured child is placed later. */
    Child childAt(long constraints);
}
