package resolution;

/**
 * Four overridability outcomes with no fields or behaviour of their own.
 */
public enum OverridabilityStatus {
    OVERRIDABLE,
    CONFLICT,
    INCOMPATIBLE,
    UNKNOWN
}
