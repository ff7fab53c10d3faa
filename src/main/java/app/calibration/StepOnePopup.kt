/*
 * Drives a single-command step popup. startPump acts on calibStep. In step 1 it sends command 2
 * with argument 0, marks sent, and switches the icon, tooltip, progress and progress text to the
 * running state. In step 6 it calls finishCalib, and other steps do nothing. The view is bound by
 * hand from a layout holding a text and an image, and step changes arrive through a StepObserver
 * on AppState.stepState created with 27.
 */
package app.calibration

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.view.ViewProvider
import common.StepObserver
import app.ui.binding.IconRowBinding
import app.blocks.AppState
import util.ResUtil
import views.ViewFinder

/**
 * 单步任务弹窗。
 *
 * @param context Context 上下文。
 * @property sent Boolean 命令是否已发送。
 */
class StepOnePopup(context: Context) : BaseStepPopup(context) {

    /**
     * Set true only in step 1 and only when a controller exists; nothing here sets it back to
     * false.
     */
    var sent = false

    override fun startPump() {
        when (calibStep) {
            1 -> {
                // Without a controller, step 1 changes neither sent nor the view.
                AppState.droneController()?.let {
                    sent = true
                    it.commandSender.sendBytes(
                        it.commandSender.commandBuilder.buildCommandPacket(
                            2.toByte(),
                            0
                        )
                    )
                    (stepBinding!! as IconRowBinding).iconImage.setImageResource(2131231023)
                    showTooltip((stepBinding!! as IconRowBinding).titleText, 2132017722)
                    showProgress(0)
                    setProgressText(ResUtil.getString(this, 2132017377))
                }
            }
            6 -> {
                finishCalib()
            }
        }
    }

    /**
     * 视图构建方法，将相关内容放置到父布局中。
     *
     * @param inflater LayoutInflater 视图构建器。
     * @param layout FrameLayout 父布局。
     * @return ViewProvider 视图。
     */
    override fun inflateBinding(inflater: LayoutInflater, layout: FrameLayout): ViewProvider {
        val view = inflater.inflate(2131558709, layout, false)
        layout.addView(view)
        // id follows each lookup, so the thrown exception names the first missing child.
        var id = 2131362267
        val tipText = ViewFinder.findChildViewById(view, 2131362267) as TextView?
        if (tipText != null) {
            id = 2131362490
            val tipImage = ViewFinder.findChildViewById(view, 2131362490) as ImageView?
            if (tipImage != null) {
                return IconRowBinding(view as LinearLayout, tipText, tipImage)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * 视图绑定方法，用于设置标题以及初始化。
     * @param view 内容视图。
     */
    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        showTooltip((stepBinding!! as IconRowBinding).titleText, 2132017720)
        setTitle(ResUtil.getString(this, 2132018560))
        observe(AppState.stepState, StepObserver(27, this))
    }
}
