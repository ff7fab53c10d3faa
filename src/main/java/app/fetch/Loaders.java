/*
 * Abstract class with no members, so it serves only as a type.
 */
package app.fetch;

public abstract class Loaders {
}
