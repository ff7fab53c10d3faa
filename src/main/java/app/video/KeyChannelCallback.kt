/*
 * Turns channel settings from the SDK into key names for the current device type and publishes
 * them to the owner and to AppState. On failure it asks the owner to load the settings again.
 */
package app.video

import android.util.Log
import app.blocks.AppState
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.remotecontroller.ChannelSettings

/**
 * 获取映射之后设置key
 */
class KeyChannelCallback(
    private val deviceType: DeviceType,
    private val owner: PermissionRequest
) : CompletionCallbackWith<ChannelSettings> {

    override fun onSuccess(t: ChannelSettings?) {
        // Device types with no names array log an error and return, so keys is left unchanged.
        val namesArray: Array<String> = when (deviceType) {
            DeviceType.RC_B -> owner.keyNamesB
            DeviceType.RC_C -> owner.keyNamesC
            DeviceType.RC_D -> owner.keyNamesD
            DeviceType.RC_E -> owner.keyNamesE
            DeviceType.RC_F -> owner.keyNamesF
            else -> {
                Log.e("tomas", "$deviceType key mapping array not setting....")
                return
            }
        }

        val channelSettings = t

        // Null settings or a null channel list also leave keys unchanged.
        if (channelSettings?.channels == null) {
            return
        }

        val channels = channelSettings.channels

        // Only channels with an index above 4 are mapped, and lower indices are skipped.
        val channelItems = channels.filter { it.index > 4 }

        val keyList = ArrayList<String>()

        for (channelItem in channelItems) {
            // 查找对应的key名称，注意mapping从1开始，数组索引从0开始
            val mappingIndex = channelItem.mapping - 1
            // Example for RC_F: mapping 3 gives index 2, which is "2C". Mapping 0 or 9 gives null
            // through getOrNull, and that channel is dropped, so the result can be shorter than
            // channelItems.
            val keyName = namesArray.getOrNull(mappingIndex)

            // 只有找到有效的key名称时才添加
            if (keyName != null) {
                keyList.add(keyName)
            }
        }

        Log.d("tomas", "$deviceType keys: $keyList")
        val keyArray = keyList.toTypedArray()

        owner.keys = keyArray
        AppState.updateInfo("key", keyArray)
    }

    override fun onFailure(e: SkyException?) {
        Log.e("tomas", "get key channels error,$e")
        // Each failure starts a new request right away, with no delay and no limit.
        owner.loadChannelSettings()
    }
}
