/*
 * Interface adding no members to BaseViewApi, so its contract is the one it inherits through
 * BaseViewApi.
 */
package app.api;

public interface ViewApi extends BaseViewApi {
}
