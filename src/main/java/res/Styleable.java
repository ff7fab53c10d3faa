package res;

/**
 * The attribute arrays the app's button-group widgets read their XML with.
 */
public final class Styleable {

    /**
     * Row of buttons (EFTButtonGroup, EFTButtonGroupSensor): index 1 the buttons' background,
     * 2 their text colour list, 3 text size, 4 text style, 5 the button layout, 6 the margin
     * between buttons. CalibButtonGroup reads the same indices with the same formats, so both
     * widgets share its declaration.
     */
    public static final int[] ButtonGroup = com.ixdenix.ags.R.styleable.CalibButtonGroup;

    private Styleable() {
    }
}
