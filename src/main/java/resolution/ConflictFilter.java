/*
 * Three filter modes: conflicts only, successes only, or both.
 */
package resolution;

public enum ConflictFilter {
    CONFLICTS_ONLY,
    SUCCESS_ONLY,
    BOTH
}
