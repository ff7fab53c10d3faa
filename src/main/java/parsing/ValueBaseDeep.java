package parsing;

public abstract class ValueBaseDeep extends ValueBaseLevel {
}
