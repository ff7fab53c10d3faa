/*
 * Capture mode given to callbacks: service value 1 is PHOTO, 2 is VIDEO, and any other value is
 * UNKNOWN.
 */
package aircontrol;

public enum CaptureMode {
    PHOTO,
    VIDEO,
    UNKNOWN
}
