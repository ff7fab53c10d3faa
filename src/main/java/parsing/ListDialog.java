package parsing;

/**
 * Root of the chain of static string-helper parts (ValueBase, ValueBaseLevel, ValueBaseDeep,
 * ValueBaseLeaf, NumberParser); each part only adds static helpers, so the root holds none.
 */
public abstract class ListDialog {
}
