/*
 * Inflates a layout, checks that f_pageContainer and test_btn exist, wraps the root and test_btn
 * in a TypedHolder, shows the root and attaches a ClickListener to the button; if a view is
 * absent, creation throws instead.
 */
package com.ixdenix.ags.ui

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import app.callbacks.ClickListener
import com.ixdenix.ags.R
import app.core3.TypedHolder
import app.drone.BaseActivity
import views.ViewLookup

class EmptyActivity: BaseActivity() {

    lateinit var binding: TypedHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131558506, null, false)
        // Look up the required views; missingId names the first one not found
        var missingId = R.id.f_pageContainer
        if ((ViewLookup.findById(view, R.id.f_pageContainer) as FragmentContainerView?) != null) {
            missingId = R.id.test_btn
            val testButton = ViewLookup.findById(view, R.id.test_btn) as TextView?
            if (testButton != null) {
                val root = view as FrameLayout
                // The button is stored as the holder's secondary view, and the listener setup
                // below reads it back from there.
                binding = TypedHolder(root, 10, testButton)
                setContentView(root)
                (binding.secondary as TextView).setOnClickListener(ClickListener(14, this))
                return
            }
        }
        // Reached only when a lookup returned null; missingId then holds that view's id, so the
        // message names the absent view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
