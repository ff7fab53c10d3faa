/*
 * Outcome of a requested operation; service codes other than 0, 3 and 4 become UNKNOWN.
 */
package aircontrol;

public enum ResultCode {
    SUCCESS,
    FAIL,
    TIMEOUT,
    UNKNOWN
}
