package parsing;

public abstract class ValueBaseLeaf extends ValueBaseDeep {
}
