package parsing;

public abstract class ValueBase extends ListDialog {
}
