package app.choice;

/**
 * A callback object told apart by its kind (the number it was created with): the API key of a
 * Play services API (kind 14 is the telemetry API's), or the selection listener a settings panel
 * is given (kinds 15-18).
 */
public class ChoiceListener {

    public final int kind;

    public ChoiceListener(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "ChoiceListener(" + kind + ")";
    }
}
