package app.api;

/**
 * Marker interface with no members, the root of ListApi and BaseViewApi.
 */
public interface Tag {
}
