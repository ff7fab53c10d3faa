/*
 * Turns the inflated launcher layout into typed view fields. inflate builds the view tree and
 * hands it to bind. bind looks up each required view by id in a fixed order. It returns a binding
 * holding all of them, or throws naming the first id it could not find.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixdenix.ags.R

/**
 * View binding of layout activity_main (the launcher), written the way the ViewBinding generator
 * writes it: one field per view id (snake_case id -> camelCase field).
 */
class ActivityMainBinding private constructor(
    private val rootView: View,
    @JvmField val logoImage: ImageView,
    @JvmField val mineEntry: View,
    @JvmField val firstEntry: View,
    @JvmField val secondEntry: View,
    @JvmField val thirdEntry: View,
    @JvmField val tvState: TextView,
    @JvmField val ivState: ImageView,
    @JvmField val warningIcon: ImageView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMainBinding {
            // The parent is passed with attach set to false, so the root gets layout params from
            // the parent without being added to it. Adding it happens below, and only when asked.
            val root = inflater.inflate(R.layout.activity_main, parent, false)
            if (attachToParent) {
                // With a null parent and attachToParent true, nothing is added and the root comes
                // back unattached.
                parent?.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ActivityMainBinding {
            // id always holds the id being looked up, so after a failed lookup exits run, the
            // error names that view. If tv_state is missing, the five lookups before it succeed,
            // id is R.id.tv_state at return@run, and the message names tv_state.
            var id = R.id.logo_image
            run {
                val logoImage = rootView.findViewById<ImageView>(id) ?: return@run
                id = R.id.mine_entry
                val mineEntry = rootView.findViewById<View>(id) ?: return@run
                id = R.id.first_entry
                val firstEntry = rootView.findViewById<View>(id) ?: return@run
                id = R.id.second_entry
                val secondEntry = rootView.findViewById<View>(id) ?: return@run
                id = R.id.third_entry
                val thirdEntry = rootView.findViewById<View>(id) ?: return@run
                id = R.id.tv_state
                val tvState = rootView.findViewById<TextView>(id) ?: return@run
                id = R.id.iv_state
                val ivState = rootView.findViewById<ImageView>(id) ?: return@run
                id = R.id.warning_icon
                val warningIcon = rootView.findViewById<ImageView>(id) ?: return@run
                // This return leaves bind itself, so the throw below is reached only when some
                // lookup gave null.
                return ActivityMainBinding(
                    rootView, logoImage, mineEntry, firstEntry, secondEntry, thirdEntry,
                    tvState, ivState, warningIcon
                )
            }
            // getResourceName gives the full package:type/entry name of the id that failed.
            val missingId = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
    }
}
