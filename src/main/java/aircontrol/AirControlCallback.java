/*
 * Receiver for air-control events that ListenerStub decodes and that CallbackPoster or
 * ListenerNotifier deliver through the ControllerState's Handler: readiness flags, capture mode,
 * free space, stream id and recording changes, and the ResultCode of each requested operation.
 */
package aircontrol;

public interface AirControlCallback {
    void onCameraReady(boolean ready);

    void onCaptureModeChanged(CaptureMode captureMode);

    void onCaptureReady(boolean ready);

    void onFreeSpaceChanged(int freeSpace);

    void onSetUartBaudrateDone(ResultCode resultCode);

    void onSetVideoStreamIdDone(ResultCode resultCode);

    void onStartVideoRecordingDone(ResultCode resultCode);

    void onStopVideoRecordingDone(ResultCode resultCode);

    void onTakePhotoDone(ResultCode resultCode);

    void onToggleCaptureModeDone(ResultCode resultCode);

    void onUartReady(boolean ready);

    void onVideoRecordingStatusChanged(boolean recording);

    void onVideoStreamIdChanged(int streamId);
}
