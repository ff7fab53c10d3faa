// Stand-in for the Naver Maps SDK's obfuscated listener (named callback.IndoorLevelCallback by the
// first commit's copy of the SDK's level-picker adapter, app.maps.ui.IndoorLevelAdapter; the SDK is
// not served): ties the adapter to the level picker it fills and the zone whose levels it lists.
package callback

import com.naver.maps.map.indoor.IndoorZone
import com.naver.maps.map.widget.IndoorLevelPickerView

class IndoorLevelCallback(
    @JvmField val view: IndoorLevelPickerView,
    @JvmField val zone: IndoorZone
)
