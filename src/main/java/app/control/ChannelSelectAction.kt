/*
 * Takes a channel and the index of a function picked for it, and finds that function in the
 * owner's list of available channels. It then opens a confirmation popup whose confirm step runs
 * ChannelMappingTask and whose cancel step runs RockerResetAction with mode 0. In the same call it
 * writes the roll-type flag and the take-off key channel that follow from the function, and posts
 * an event for each. These writes happen whatever the user later answers in the popup.
 */
package app.control

import android.content.Context
import android.util.Log
import app.functions.TripleAction
import app.popup.PopupConfig
import com.ixdenix.ags.R
import app.events.EventHub
import app.config.AppConfig2

/**
 * Confirms assigning the chosen function to a remote-control channel and updates
 * the roll type and take-off key channel settings accordingly.
 */
class ChannelSelectAction(
    private val owner: RadarChannelSection,
    private val tag: Int
) : TripleAction {
    override operator fun invoke(i: Any, channel: Any, i3: Any): Any {
        val channelIdx = (channel as Number).toInt()
        val selectedIdx = (i3 as Number).toInt()
        val supported = owner.buildAvailableChannels(tag).first
        // An index past the end of the supported list does nothing: no popup, no preference write
        // and no event.
        if (selectedIdx < supported.size) {
            val selectedChannel = supported[selectedIdx]
            Log.v("devlog", "select channel::$channelIdx")
            Log.v("devlog", "select func::$selectedChannel")
            // The incoming channel number is one-based, so channel 3 becomes 2 for both the
            // mapping task and the take-off key setting.
            val channelZeroBased = channelIdx - 1
            app.adapter.CommonHelpers.launchTask(
                owner.context,
                PopupConfig().apply {
                    title = ""
                    showCancel = true
                    buttonBackground = R.drawable.selector_gradient10
                    buttonTextColor = R.color.main_color
                    showDivider = true
                    cancelable = false
                    title = owner.context.getString(R.string.dialog_confirm)
                    confirmCallback = ChannelMappingTask(owner, channelZeroBased, selectedChannel)
                    cancelCallback = RockerResetAction(owner, 0)
                }
            )
            // Roll type setting
            val ctx = owner.context
            // Only function 0x24 sets rcrolltype to true in the "device" preferences; every other
            // function sets it to false, and the RollTypeEvent carries the same value.
            if (selectedChannel == 0x24) {
                ctx.applicationContext.getSharedPreferences("device", Context.MODE_PRIVATE)
                    .edit().putBoolean("rcrolltype", true).apply()
                EventHub.getDefault().post(RollTypeEvent(true))
            } else {
                ctx.applicationContext.getSharedPreferences("device", Context.MODE_PRIVATE)
                    .edit().putBoolean("rcrolltype", false).apply()
                EventHub.getDefault().post(RollTypeEvent(false))
            }
            // Take-off key channel
            val appConfig = AppConfig2(ctx)
            // Function 0x2B stores the zero-based channel as the take-off key channel; any other
            // function resets it to 0, and the event posts the value read back from the config.
            if (selectedChannel == 0x2B) {
                appConfig.takeOffKeyChannel = channelZeroBased
                Log.v("devlog", "select channe config.takeOffKeyChannel:: ${appConfig.takeOffKeyChannel}")
                EventHub.getDefault().post(TakeOffKeyEvent(appConfig.takeOffKeyChannel))
            } else {
                appConfig.takeOffKeyChannel = 0
                Log.v("devlog", "select  config.takeOffKeyChannel else:: ${appConfig.takeOffKeyChannel}")
                EventHub.getDefault().post(TakeOffKeyEvent(appConfig.takeOffKeyChannel))
            }
        }
        return Unit
    }
}
