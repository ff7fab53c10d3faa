/*
 * Runs one of three UI actions picked by an integer kind, with a flag whose meaning depends on the
 * kind. Kind 0, with the flag set, gives Logger a memory-mapped log file on first use, may launch
 * a coroutine for one account type, then installs a RouteEditor and starts the drone task on
 * MainActivity. Kind 1 launches a PageLoader in a TeamInfoFragment's scope, and any other kind
 * toggles focus on an InputView.
 */
package app.ags.task

import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.batch.ReadyCallback
import com.ixdenix.ags.activity.MainActivity
import com.ixdenix.ags.model.UserInfo
import com.ixdenix.ags.ui.mine.TeamInfoFragment
import app.coroutines.CoroutineLauncher
import app.drone.SuspendInvoker
import com.ixdenix.ags.view.widget.InputView
import com.galbedex.rcsdk.log.Logger
import app.log2.PageLoader
import route.RouteEditor
import util.AppGlobals
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.util.Calendar
import java.util.Locale

/**
 * The object is cast in invoke according to kind: MainActivity for 0, TeamInfoFragment for 1,
 * InputView otherwise. A wrong pairing throws ClassCastException, but only when invoked.
 */
class FragmentAction private constructor(
    private val kind: Int,
    private val `object`: Any?,
    private val param: Boolean
) : () -> Unit {

    constructor(fragment: TeamInfoFragment?, param: Boolean) : this(1, fragment, param)

    constructor(param: Boolean, callback: KeyEvent.Callback?, kind: Int) : this(kind, callback, param)

    override fun invoke() {
        when (kind) {
            0 -> {
                if (param) {
                    val activity = `object` as MainActivity
                    val directory = activity.getExternalFilesDir("applog")
                    // Map the first 32 KB of a new log file, once
                    if (Logger.channel == null) {
                        try {
                            // The year prints unpadded and the other five fields as two digits.
                            // Month gets +1 because Calendar months start at zero, so a raw month
                            // of 2 prints as "03".
                            val format = "%s-%d%02d%02d-%02d%02d%02d.log"
                            var arguments = arrayOfNulls<Any>(7)
                            arguments[0] = "acme-farm"
                            val calendar = Calendar.getInstance()
                            val locale = Locale.US
                            arguments[1] = calendar.get(1)
                            arguments[2] = calendar.get(2) + 1
                            arguments[3] = calendar.get(5)
                            arguments[4] = calendar.get(11)
                            arguments[5] = calendar.get(12)
                            arguments[6] = calendar.get(13)
                            val name = format.format(locale, *arguments)
                            val file = File(directory, name)
                            // Opening with "rw" creates the file if it is absent, and mapping
                            // 32768 bytes READ_WRITE grows the file to that size. An IOException
                            // is only printed, and invoke carries on.
                            val channel = RandomAccessFile(file, "rw").channel
                            Logger.channel = channel
                            Logger.buffer = channel.map(
                                FileChannel.MapMode.READ_WRITE,
                                0L,
                                32768L
                            )
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    val user: UserInfo? = AppGlobals.currentUser
                    // The coroutine runs only for a signed-in user whose accountType is exactly 4;
                    // with no current user it is skipped.
                    if (user != null && user.accountType == 4) {
                        CoroutineLauncher.launch(
                            activity.lifecycleScope,
                            null,
                            0,
                            SuspendInvoker(ActionCoroutine(0, null, activity), null),
                            3
                        )
                    }
                    val callback = ReadyCallback(0)
                    activity.pendingAction = RouteEditor(1, activity)
                    activity.droneViewModel.startTask(callback)
                }
            }
            1 -> {
                val fragment = `object` as TeamInfoFragment
                CoroutineLauncher.launch(fragment.lifecycleScope, null, 0, PageLoader(param, fragment, null), 3)
            }
            else -> {
                val view: View = `object` as InputView
                if (param) {
                    view.clearFocus()
                } else {
                    view.requestFocus()
                }
            }
        }
    }
}
