package parsing;

public abstract class ValueBaseLevel extends ValueBase {
}
