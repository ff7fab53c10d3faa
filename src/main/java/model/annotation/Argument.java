package model.annotation;

/**
 * One argument of an annotation read by reflection: an enum constant, a class, a nested annotation
 * or a plain value, each tied to the name of the parameter it belongs to.
 */
public interface Argument {
}
