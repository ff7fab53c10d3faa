/*
 * Runnable that ListenerStub posts to deliver one integer-valued air-control event to the
 * ControllerState's AirControlCallback. kind picks the callback and code carries the raw value.
 * Each case passes the event name and the value to LogHelper.logBuilder under the AirController
 * tag. It then maps the value to a ResultCode or a CaptureMode, or passes it on unchanged. Because
 * it runs from the Handler, the callback fires on that handler's thread, after the binder reply
 * has already gone back to the service.
 */
package aircontrol;

import app.fling.LogHelper;

public final class CallbackPoster implements Runnable {
    /**
     * Raw integer from the transaction: a result code for the *Done kinds, a mode for kind 1, and
     * a value passed on unchanged for kinds 2 and 8.
     */
    public final int code;
    /**
     * Selects the callback; ListenerStub maps transaction 13 to kind 0, 10 to kind 1 and 11 to
     * kind 2, and gives codes 3 through 8 the kind with the same number.
     */
    public final int kind;
    public final ListenerStub stub;

    public CallbackPoster(ListenerStub stub, int code, int kind) {
        this.kind = kind;
        this.stub = stub;
        this.code = code;
    }

    public void run() {
        StringBuilder append;
        // Any kind outside 0 through 7 lands in default and is reported as a stream id change, so
        // a new kind needs its own case placed before default.
        switch (this.kind) {
            case 0:
                append = new StringBuilder().append("onSetUartBaudrateDone:");
                int resultCode = this.code;
                LogHelper.logBuilder(append, resultCode, "AirController");
                ListenerStub se0 = this.stub;
                ((ControllerState) se0.owner).callback.onSetUartBaudrateDone(ListenerStub.toResult(se0, resultCode));
                return;
            case 1:
                append = new StringBuilder().append("onCaptureModeChanged:");
                int _mode = this.code;
                LogHelper.logBuilder(append, _mode, "AirController");
                ListenerStub se1 = this.stub;
                AirControlCallback airControlCallback = ((ControllerState) se1.owner).callback;

                CaptureMode captureMode;
                // Only 1 and 2 name a mode; a service value of 0 or 3, for example, reaches the
                // callback as UNKNOWN rather than throwing.
                switch (_mode) {
                    case 1:
                        captureMode = CaptureMode.PHOTO;
                        break;
                    case 2:
                        captureMode = CaptureMode.VIDEO;
                        break;
                    default:
                        captureMode = CaptureMode.UNKNOWN;
                        break;
                }
                airControlCallback.onCaptureModeChanged(captureMode);
                return;
            case 2:
                append = new StringBuilder().append("onFreeSpaceChanged:");
                int sizeInBytes = this.code;
                LogHelper.logBuilder(append, sizeInBytes, "AirController");
                ((ControllerState) this.stub.owner).callback.onFreeSpaceChanged(sizeInBytes);
                return;
            case 3:
                append = new StringBuilder().append("onToggleCaptureModeDone:");
                int _code = this.code;
                LogHelper.logBuilder(append, _code, "AirController");
                ListenerStub se3 = this.stub;
                ((ControllerState) se3.owner).callback.onToggleCaptureModeDone(ListenerStub.toResult(se3, _code));
                return;
            case 4:
                append = new StringBuilder().append("onTakePhotoDone:");
                int _code2 = this.code;
                LogHelper.logBuilder(append, _code2, "AirController");
                ListenerStub se4 = this.stub;
                ((ControllerState) se4.owner).callback.onTakePhotoDone(ListenerStub.toResult(se4, _code2));
                return;
            case 5:
                append = new StringBuilder().append("onStartVideoRecordingDone:");
                int _code3 = this.code;
                LogHelper.logBuilder(append, _code3, "AirController");
                ListenerStub se5 = this.stub;
                ((ControllerState) se5.owner).callback.onStartVideoRecordingDone(ListenerStub.toResult(se5, _code3));
                return;
            case 6:
                append = new StringBuilder().append("onStopVideoRecordingDone:");
                int _code4 = this.code;
                LogHelper.logBuilder(append, _code4, "AirController");
                ListenerStub se6 = this.stub;
                ((ControllerState) se6.owner).callback.onStopVideoRecordingDone(ListenerStub.toResult(se6, _code4));
                return;
            case 7:
                append = new StringBuilder().append("onSetVideoStreamIdDone:");
                int _code5 = this.code;
                LogHelper.logBuilder(append, _code5, "AirController");
                ListenerStub se7 = this.stub;
                ((ControllerState) se7.owner).callback.onSetVideoStreamIdDone(ListenerStub.toResult(se7, _code5));
                return;
            default:
                append = new StringBuilder().append("onVideoStreamIdChanged:");
                int streamId = this.code;
                LogHelper.logBuilder(append, streamId, "AirController");
                ((ControllerState) this.stub.owner).callback.onVideoStreamIdChanged(streamId);
                return;
        }
    }
}
