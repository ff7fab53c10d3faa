package app.database;

public final class ValidationResult {
    public final String name;
    public final boolean flag;

    public ValidationResult(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }

    /**
     * Same fields with the argument order swapped; delegates to the other constructor.
     */
    public ValidationResult(boolean flag, String name) {
        this(name, flag);
    }
}
