/*
 * Routes the results of remote-controller SDK reads by the type fixed at construction. The
 * channel-settings result keeps channels with index above 4, turns each mapping into a name from
 * the owner's keyNamesA and stores the names on the owner and in AppState under "key". Key values
 * are then passed to the owner's messageQueue with those names. Control mode and signal strength
 * go to AppState as "type" and "rssi", and a failed control-mode read is retried.
 */
package app.video

import android.util.Log
import app.blocks.AppState
import app.breakpoint.KeyDataHolder
import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.remotecontroller.ChannelItem
import com.galbedex.rcsdk.common.remotecontroller.ControlMode
import com.galbedex.rcsdk.common.remotecontroller.H12ChannelItem
import com.galbedex.rcsdk.common.remotecontroller.H12ChannelSettings
import com.galbedex.rcsdk.key.RemoteControllerKey

/**
 * CompletionCallbackWith 的通用回调，通过 type 区分不同的处理逻辑
 */
class RemoteControllerCallback(
    private val type: Int,
    private val owner: Any
) : CompletionCallbackWith<Any?> {

    /**
     * For types 0 to 3 the owner must be a PermissionRequest, and for any other type a
     * KeyDataHolder, or the cast throws ClassCastException.
     */
    override fun onSuccess(data: Any?) {
        when (type) {
            TYPE_H12_CHANNELS -> {
                // A null result ends the callback and leaves the stored keys unchanged.
                val settings = data as H12ChannelSettings? ?: return
                val allChannels = settings.channels
                if (allChannels != null) {
                    // 只保留索引大于 4 的通道
                    val filteredChannels = ArrayList<ChannelItem>()
                    for (item in allChannels) {
                        // For example, channels with indices 1 to 8 leave channels 5 to 8.
                        if (item.index > 4) {
                            filteredChannels.add(item)
                        }
                    }

                    val keys = ArrayList<String>()
                    val permissionRequest = owner as PermissionRequest
                    for (channelItem in filteredChannels) {
                        val item = channelItem as H12ChannelItem
                        // 根据通道的映射配置，从 keyNames 数组中获取对应的按键名称
                        val mapping = item.mapping - 1
                        val keyName =
                            if (mapping >= 0 && mapping < permissionRequest.keyNamesA.size) {
                                permissionRequest.keyNamesA[item.mapping - 1]
                            } else {
                                null
                            }
                        if (keyName != null) {
                            keys.add(keyName)
                        }
                    }
                    Log.d("zhy", "H12 keys: $keys")

                    // 将过滤并映射后的按键名称列表存储到 PermissionRequest 中
                    val selectedKeys = keys.toTypedArray<String>()
                    // TYPE_KEY_DATA reads these keys later. Until this runs, keys is null
                    // and key values are ignored.
                    permissionRequest.keys = selectedKeys

                    AppState.put("key", selectedKeys)
                }
            }

            TYPE_KEY_DATA -> {
                val value = data as IntArray?
                if (value != null) {
                    val owner = owner as PermissionRequest
                    val keys = owner.keys
                    if (keys != null) {
                        owner.messageQueue.update(keys, value)
                    }
                }
            }

            TYPE_CONTROL_MODE -> {
                val controlMode = data as ControlMode?
                val mode: Int
                if (controlMode == null) {
                    mode = -1
                } else {
                    // The ControlMode ordinal indexes controlModeMap, so the map needs an entry
                    // for every ordinal the SDK can return.
                    mode = SortieIterator.controlModeMap[controlMode.ordinal]
                }

                val sortieType: String
                // Mapped values 1, 2 and 3 give "jp", "us" and "cn". A null mode (-1) or any other
                // value is stored as "unknown".
                sortieType = when (mode) {
                    1 -> "jp"
                    2 -> "us"
                    3 -> "cn"
                    else -> "unknown"
                }
                owner as PermissionRequest
                AppState.put("type", sortieType)
            }

            TYPE_H12_RSSI -> {
                // Unlike the other branches, this one throws on a null result.
                val rssi = (data as Number).toInt()
                owner as PermissionRequest
                AppState.put("rssi", rssi)
            }

            else -> {
                // The values may be null and are passed on as they are; nothing is delivered while
                // the holder has no keyListener.
                val values = data as IntArray?
                val holder = owner as KeyDataHolder
                val receiver = holder.keyListener
                if (receiver != null) {
                    receiver.onKeyValues(values)
                }
            }
        }
    }

    override fun onFailure(error: SkyException) {
        when (type) {
            TYPE_KEY_DATA -> Log.e("zhy", "get key channels value error," + error + " ")
            TYPE_H12_RSSI -> Log.e("zhy", "get H12 rssi error," + error + " ")
            TYPE_H12_CHANNELS -> Log.e("zhy", "get key channels error," + error + " ")
            // Each failure starts a new read with a fresh callback of the same type, so the
            // request repeats until it succeeds.
            TYPE_CONTROL_MODE -> {
                Log.e("zhy", "get rocker mode error," + error)
                val permissionRequest = owner as PermissionRequest
                // 获取失败时重新请求控制模式
                KeyManager.get(
                    RemoteControllerKey.KeyControlMode,
                    RemoteControllerCallback(
                        TYPE_CONTROL_MODE,
                        permissionRequest
                    )
                )
            }

            else -> return
        }
    }

    /**
     * The codes are private, so outside callers pass the matching integers; any value outside 0 to
     * 3 takes the KeyDataHolder branch.
     */
    companion object {
        private const val TYPE_H12_CHANNELS = 0
        private const val TYPE_CONTROL_MODE = 2
        private const val TYPE_H12_RSSI = 3
        private const val TYPE_KEY_DATA = 1
    }
}
