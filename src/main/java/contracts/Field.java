package contracts;

/**
 * Marks a value that a view keeps as its pending action or setting, so the view can hold any
 * such value under one type.
 */
public interface Field {
}
