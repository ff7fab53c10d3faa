/*
 * Declares one callback per camera report, grouped by topic in the comments below, each with an
 * empty body, so calling one that a listener does not override does nothing. The interface holds
 * no state, and the code sets no order among the calls. Values arrive as plain ints, floats,
 * booleans and strings or as small report types such as CameraStatus, StreamConfig,
 * ThermalRectInfo, Angle, CameraInfo and TempInfo.
 */
package app.camera

import com.selrevio.imagetransmission.contract.protocol.camera.CameraInfo
import `is`.TempInfo

/**
 * Camera reports coming back from the RC / camera link (TcpRcParser, TcpClient). Every callback
 * has an empty default, so a listener overrides only what it shows.
 */
interface CameraListener {
    // Recording and video output.
    fun onRecordStatus(status: Int, cameraUrl: String) {}
    /**
     * succeed tells whether the recording action named by type worked for the camera at cameraUrl.
     */
    fun onRecordResult(type: Int, cameraUrl: String, succeed: Boolean) {}
    fun onRecordEnabled(flag: Boolean) {}
    fun onBootRecordStatus(boot: Boolean) {}
    fun onVideoEnabled(flag: Boolean) {}
    fun onAudioEnabled(flag: Boolean) {}
    fun onVideoState(state: Int) {}
    fun onStreamStateChanged(state: Int) {}
    fun onStreamTypeChanged(flag: Int) {}
    /**
     * Options the payload was too short to carry keep their field defaults, false or 0, so a zero
     * here can mean either absent or reported as zero.
     */
    fun onStreamConfig(config: StreamConfig) {}
    fun onResolutionChanged(width: Int, height: Int) {}
    fun onBitrateChanged(bitrate: Int) {}
    fun onFrameRateChanged(frameRate: Int) {}
    fun onSdCardChanged(inserted: Boolean) {}

    // Camera identity and state.
    fun onCameraInfo(info: CameraInfo) {}
    fun onCameraInfoChanged(cameraInfo: CameraInfo) {}
    fun onFirmwareVersion(version: String) {}
    fun onCameraState(state: Int) {}
    fun onCameraStateChanged(state: Int) {}
    /**
     * onCameraStatus and onCameraWorkMode both deliver a CameraStatus, a pair of primary workMode
     * and secondaryMode.
     */
    fun onCameraStatus(status: CameraStatus) {}
    fun onCameraWorkMode(workMode: CameraStatus) {}
    fun onModelChanged(model: Int) {}
    fun onModeChanged(mode: Int) {}
    fun onTypeChanged(value: Int) {}

    // Image settings.
    fun onZoomChanged(zoom: Int) {}
    fun onFocusModeChanged(mode: Int) {}
    fun onExposureChanged(exposure: Int) {}
    fun onBrightnessChanged(brightness: Float) {}
    fun onContrastChanged(contrast: Int) {}
    fun onSaturationChanged(saturation: Int) {}
    fun onHdrChanged(flag: Boolean) {}
    fun onDefogChanged(flag: Boolean) {}
    fun onFlipChanged(flip: Boolean) {}
    fun onMirrorChanged(mirror: Boolean) {}
    fun onPaletteChanged(palette: Int) {}

    // Gimbal.
    fun onAngleChanged(yaw: Float, pitch: Float) {}
    fun onGimbalAngleChanged(pitch: Angle, yaw: Angle) {}
    fun onAttitudeChanged(angle: Angle) {}
    fun onLockChanged(enabled: Boolean) {}
    fun onTrackingChanged(on: Boolean) {}

    // Thermal measurements.
    fun onTemperatureChanged(temperature: Float) {}
    fun onThermalPointTemp(info: TempInfo) {}
    fun onThermalRectInfo(info: ThermalRectInfo) {}
    /**
     * The hottest reading is the first argument and the coldest the second.
     */
    fun onMaxMinTempInfo(max: TempInfo, min: TempInfo) {}

    // Generic value reports.
    fun onStateChanged(state: Int) {}
    fun onStatusChanged(value: Int) {}
    fun onSwitchChanged(enabled: Boolean) {}
    fun onOnlineChanged(enabled: Boolean) {}
    fun onFlagChanged(enabled: Boolean) {}
    fun onVisibleChanged(enabled: Boolean) {}
    fun onProgressChanged(value: Int) {}
    fun onScaleChanged(value: Float) {}
    fun onStepChanged(value: Int) {}
    fun onErrorCode(value: Int) {}
    fun onAvailableChanged(enabled: Boolean) {}
    fun onIndexChanged(value: Int) {}
    fun onNameChanged(name: String) {}
    fun onToggleChanged(enabled: Boolean) {}
    fun onPositionChanged(x: Float, y: Float) {}
    fun onRangeChanged(first: Int, second: Int) {}
    fun onReadyChanged(enabled: Boolean) {}
    fun onCodeChanged(value: Int) {}
    fun onValueChanged(value: Int) {}
    fun onConnectedChanged(enabled: Boolean) {}
    fun onActiveChanged(enabled: Boolean) {}
    fun onCountChanged(value: Int) {}
    fun onEnabledChanged(enabled: Boolean) {}
    fun onRatioChanged(value: Float) {}
    fun onLevelChanged(value: Int) {}
    fun onOptionChanged(value: Int) {}
    fun onFieldChanged(field: transmission.Field) {}
    fun onTagChanged(tag: transmission.Tag) {}
    fun onTagsChanged(first: transmission.Tag, second: transmission.Tag) {}
    fun onListItemChanged(item: transmission.ListItem) {}
}
