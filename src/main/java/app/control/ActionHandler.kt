/*
 * Handles two kinds of two-argument callbacks from a ConfigPage, chosen by the kind given at
 * construction. With kind 0 the arguments are an item id and a value: item 0 saves the voice
 * preference and starts or tears down the shared VoiceService, while items 1 and 5 open
 * confirmation popups whose callbacks receive the owner. Any other kind treats the arguments as a
 * spinner form binding and a selected index. It then updates the shared stream URL on DeviceModel
 * and persists both the URL and the index in the "device" preferences. Every call returns Unit.
 */
package app.control

import android.content.Context
import android.util.Log
import android.view.View
import app.adapter.CommonHelpers
import app.device2.DeviceModel
import app.functions.PairAction
import app.log2.EditorActionHandler
import com.galbedex.rcsdk.log.Logger
import app.popup.PopupConfig
import app.ui.binding.SpinnerFormBinding
import app.ui.events.ClickHandler
import app.ui.events.ItemClickHandler
import app.voice.VoiceService
import kotlin.jvm.internal.Lambda

/**
 * Acts as a two-argument function; kind 0 selects the item-action branch and every other value
 * selects the spinner branch.
 */
class ActionHandler(
    private val owner: ConfigPage,
    private val kind: Int
) : Lambda<Any?>(2), PairAction {

    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Both arguments must be Numbers, or the cast throws ClassCastException. Item ids
                // other than 0, 1 and 5 fall through with no effect.
                val itemId = (p0 as Number).toInt()
                val value = (p1 as Number).toInt()
                when (itemId) {
                    0 -> {
                        CommonHelpers.putIntPref(owner.appConfig.prefs, "voice", value)
                        // Only 1 creates a service; any other value, such as 0, runs the teardown
                        // below.
                        if (value == 1) {
                            VoiceService.instance = VoiceService(owner.activity)
                        } else {
                            val service = VoiceService.instance
                            if (service != null) {
                                Log.d("dmiller", "voice service destroyed")
                                Logger.write("voice service destroyed")
                                // Teardown runs in this order: unregister from the event bus so no
                                // more events reach the service, mark the player stopped, give up
                                // audio focus, then wait for the player thread.
                                org.greenrobot.eventbus.EventBus.getDefault().unregister(service)
                                val player = service.player
                                player.stopped = true
                                val focus = player.audioFocus
                                focus.hasFocus = false
                                focus.player.audioManager.abandonAudioFocus(focus)
                                try {
                                    // join blocks the calling thread until the player thread
                                    // finishes; a null thread skips the wait.
                                    player.thread?.join()
                                } catch (e: InterruptedException) {
                                    Log.e("dmiller", "error: $e")
                                }
                            }
                            // Runs whether or not an instance existed, so after a non-1 value the
                            // shared slot is always null.
                            VoiceService.instance = null
                        }
                    }
                    1 -> {
                        CommonHelpers.launchTask(owner.activity, PopupConfig().apply {
                            cancelable = true
                            buttonBackground = R.drawable.bg_button_green_radius6
                            buttonTextColor = R.color.caption_text_color
                            showDivider = true
                            showCancel = false
                            title = "SIYI SDK LOG\n(Restart the app to take effect)"
                            // The value passed into this call is handed on to the confirm callback
                            // together with the owner.
                            confirmCallback = ItemClickHandler(value, 2, owner)
                        })
                    }
                    5 -> {
                        CommonHelpers.launchTask(owner.activity, PopupConfig().apply {
                            title = ""
                            cancelable = true
                            buttonBackground = R.drawable.bg_button_green_radius6
                            buttonTextColor = R.color.caption_text_color
                            showDivider = true
                            showCancel = true
                            // title is assigned twice in this block; this later assignment is the
                            // one the popup keeps.
                            title = owner.context.getString(R.string.cancel)
                            confirmCallback = EditorActionHandler(17, owner)
                        })
                    }
                }
            }
            else -> {
                val binding = p0 as SpinnerFormBinding
                val index = (p1 as Number).toInt()
                binding.spinnerView.selectItem(index)
                // Index 4 keeps the current rtspUrl and reveals the picker, whose label clicks go
                // to ClickHandler kind 6. Every other index takes its URL from rtsp_url_list at
                // the same position, so spinner entries must line up with that array.
                if (index == 4) {
                    binding.pickerLayout.visibility = View.VISIBLE
                    binding.labelText.setOnClickListener(ClickHandler(binding, 6, owner))
                } else {
                    binding.pickerLayout.visibility = View.GONE
                    // For example, index 2 stores the third array entry; an index at or beyond the
                    // array size throws IndexOutOfBoundsException.
                    DeviceModel.rtspUrl=owner.activity.resources.getStringArray(R.array.rtsp_url_list).toList()[index]
                }
                // The URL and the index are written in two separate edits. apply updates the
                // in-memory preferences at once, so the reads below already see the new values.
                owner.context.applicationContext.getSharedPreferences("device", Context.MODE_PRIVATE)
                    .edit()
                    .putString("rtspurl", DeviceModel.rtspUrl)
                    .apply()
                owner.context.applicationContext.getSharedPreferences("device", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("rtspurlIndex", index)
                    .apply()
                val rtspurl = owner.context.applicationContext.getSharedPreferences("device", Context.MODE_PRIVATE)
                    .getString("rtspurl", "")!!
                Log.v("rtorres", "spinnerChangeAction DeviceConfig(ctx).rtspurl 11: $rtspurl")
                Log.v("rtorres", "spinnerChangeAction DeviceConfig(ctx).rtspurlIndex 11: ${owner.context.applicationContext.getSharedPreferences("device", Context.MODE_PRIVATE)
                    .getInt("rtspurlIndex", 0)}")

            }
        }
        return Unit
    }
}
