package app.device2

import android.os.Build

/**
 * The remote-controller model registry. AgsApp fills [controllers] with one PlayerFactory per RC
 * model; the model this app runs on is taken from Build.MODEL when it names a known RC, else
 * "PHONE". The RC link may correct it later (see DispatchHolder: G20/G12 by channel mapping).
 */
object DeviceModel {

    /** RC models with their own video/link factory, as registered in AgsApp. */
    private val KNOWN_MODELS = listOf("H16", "H12Pro", "H20", "G20", "G12", "H12", "MK15", "UNIRC7")

    /** Factories keyed by RC model name; "PHONE" is the fallback. */
    val controllers: MutableMap<String, PlayerFactory> = LinkedHashMap()

    /** The RC model in use; read from the device the first time it is needed. */
    var deviceModel: String = ""
        get() {
            if (field.isEmpty()) field = detectModel()
            return field
        }

    /**
     * The user's RTSP address (the "rtspurl" entry of the "device" preferences); blank means the
     * factory's built-in default.
     */
    var rtspUrl: String = ""

    /** The address before a new selection; the same stored value. */
    val previousUrl: String get() = rtspUrl

    /** The address chosen in the settings spinner; the same stored value. */
    var selectedUrl: String
        get() = rtspUrl
        set(value) {
            rtspUrl = value
        }

    /** The address shown in the settings input field. */
    val model: String
        @JvmName("modelUrl") get() = rtspUrl

    /** The RC model name. */
    val name: String get() = deviceModel

    fun currentModel(): String = deviceModel

    fun getModel(): String = deviceModel

    fun currentModelName(): String = deviceModel

    fun modelName(): String = deviceModel

    private fun detectModel(): String {
        val build = Build.MODEL?.trim() ?: return "PHONE"
        // A registered factory name wins, then the built-in list; the match ignores case.
        val names = controllers.keys + KNOWN_MODELS
        return names.firstOrNull { it != "PHONE" && it.equals(build, ignoreCase = true) } ?: "PHONE"
    }
}
