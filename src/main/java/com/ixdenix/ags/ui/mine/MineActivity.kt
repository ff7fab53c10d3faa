/*
 * Hosts fragment pages in a FragmentContainerView and picks the first page from intent extras.
 * onCreate inflates the layout and requires the back image and the container, throwing with the
 * missing id otherwise. It then sets the content view, wires the back click, calls openNavPage
 * with "nav", and opens the "action" page either with a health type parameter or directly.
 */
package com.ixdenix.ags.ui.mine

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentContainerView
import app.callbacks.ClickListener
import app.core3.TypedHolder
import app.drone.BaseActivity
import views.ViewLookup
import com.ixdenix.ags.R

class MineActivity : BaseActivity() {
    private lateinit var binding: TypedHolder

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val viewInflate = this.layoutInflater.inflate(R.layout.activity_mine, null, false)
        var missingId = R.id.iv_back
        val backView = ViewLookup.findChildViewById(viewInflate, R.id.iv_back) as ImageView?
        if (backView != null) {
            missingId = R.id.container
            if (ViewLookup.findChildViewById(viewInflate, R.id.container) as FragmentContainerView? != null) {
                this.binding = TypedHolder(
                    viewInflate as RelativeLayout,
                    9,
                    backView
                )
                setContentView(viewInflate)
                (binding.secondary as ImageView).setOnClickListener(ClickListener(18, this))
                // Absent extras read as -1, or as DEFAULT_VALUE for action. openNavPage is called
                // even with -1.
                val nav = intent.getIntExtra("nav", -1)
                val action = intent.getIntExtra("action", DEFAULT_VALUE)
                val healthType = intent.getIntExtra("healthType", -1)
                Log.v("kestrel", "kestrel---paramsId: " + healthType)
                openNavPage(nav)
                // A health type opens its page with that parameter; otherwise a plain action picks the page
                if (healthType != -1) {
                    // The health type takes priority even when action is still 0: healthType 2
                    // with no action extra calls openWithParam(0, "healthType", 2).
                    openWithParam(action, "healthType", healthType)
                } else if (action != DEFAULT_VALUE) {
                    showFragment(R.id.container, action)
                }
                return
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                viewInflate.resources.getResourceName(
                    missingId
                )
            )
        )
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
