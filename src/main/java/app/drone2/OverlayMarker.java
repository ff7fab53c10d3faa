package app.drone2;

/**
 * Empty marker interface that declares no methods and serves only as a type.
 */
public interface OverlayMarker {
}
