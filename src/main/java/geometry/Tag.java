package geometry;

/**
 * The side of a polygon corner that a {@link PointProp} records; props compare their sides by
 * reference, so each side is one shared instance.
 */
public final class Tag {
}
