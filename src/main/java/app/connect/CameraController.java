package app.connect;

/**
 * Handle for the camera of a wireless (double) connection, handed out by
 * ConnectionManager.getCameraController while the link is a DoubleConnectionClient. Camera
 * commands themselves go through SYSDKCameraManager.
 */
public final class CameraController {
}
