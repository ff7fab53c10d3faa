/*
 * Empty marker interface with no methods; ResourceDrawable implements it.
 */
package graphics.icon;

public interface IconMarker {
}
