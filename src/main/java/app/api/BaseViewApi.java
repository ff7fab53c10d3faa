/*
 * Interface that declares no members of its own and only extends Tag.
 */
package app.api;

public abstract interface BaseViewApi extends Tag {
}
