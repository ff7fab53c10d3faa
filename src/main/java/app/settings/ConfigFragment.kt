/*
 * Shows two button groups whose selections go to ButtonGroupListener with id 0 for the right row
 * and 1 for the left row, plus a message text that opens MapActivity. It uses mode 0, so its
 * layout is inflated into a parent before onViewCreated runs.
 */
package app.settings

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.blocks.AppState
import app.config.AppConfig
import app.drone.BaseActivity
import app.ui.binding.ButtonRowBinding
import app.view.ViewProvider
import com.ixdenix.ags.ui.MapActivity

/**
 * 配置片段
 */
class ConfigFragment(private val binding2: BaseActivity) : BaseFragment(0), View.OnClickListener {

    /**
     * Set in onViewCreated from the view's context. Reading it before then throws, because it is
     * lateinit.
     */
    lateinit var appConfig: AppConfig

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup): ViewProvider {
        return ButtonRowBinding.inflate(inflater, parent, false)
    }

    override fun onViewCreated() {
        val binding = getBinding() as ButtonRowBinding
        binding.messageText.setOnClickListener(this)

        appConfig = AppConfig(requireContext())

        // Both rows share the same labels and the ids 0 and 1. The right row starts from the
        // controller's channel type, or 0 when there is no controller yet.
        binding.rightButtons.setItems(
            AppState.droneController?.commandSender?.channelType?.toInt() ?: 0,
            requireContext().resources.getStringArray(R.array.settings_messages),
            intArrayOf(0, 1))
        // The left row starts from the stored openCan preference, or 0 when that was never saved.
        binding.leftButtons.setItems(
            appConfig.prefs.getInt("openCan", 0),
            requireContext().resources.getStringArray(R.array.settings_messages),
            intArrayOf(0, 1))
        binding.rightButtons.setOnSelectListener(ButtonGroupListener(this,0))
        binding.leftButtons.setOnSelectListener(ButtonGroupListener(this,1))
    }

    fun openMapActivity() {
        MapActivity.initialValue
        // Started from the hosting activity passed to the constructor, not from this fragment's
        // context.
        val intent = Intent(binding2, MapActivity::class.java)
        BaseActivity.putExtras(intent, arrayOf<Any>("action", 2131361929))
        binding2.startActivity(intent)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.messageText -> openMapActivity()
        }
    }
}
