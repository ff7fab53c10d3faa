package app.control

/**
 * One remote-controller channel of the radar channel section (RadarChannelSection.items): the
 * function assigned to it (channelIndex, 0 for none), whether it is in use, and its last raw
 * value as the controller reports it (offset by 100, so 100..200 stands for 0..100).
 */
class CallbackDefaults {
    var channelIndex: Int = 0
    var enabled: Boolean = false
    var value: Int = 0
}
