/*
 * Hosts either an ABFragment or a ManualFragment in its ab_manual_layout container, chosen by the
 * "dest" argument, and hides the main activity's header. Both the container swap and the header
 * change depend on onViewCreated having run.
 */
package com.ixdenix.ags.ui.work

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.events.BaseFragment
import com.ixdenix.ags.R
import app.drone.MainMapActivity

class ABManualFragment : BaseFragment() {
    /**
     * Only "ab" and "manual" trigger a swap; any other value leaves the container as it is.
     */
    fun showFragment(value:String){
        if(value == "ab"){
            val frag = ABFragment()
            val manager = childFragmentManager
            // The swap goes through this fragment's own child manager, which owns
            // ab_manual_layout.
            if(manager != null){
                // replace removes whatever fragment is in the container before adding the new one.
                // commit schedules the transaction instead of running it at once.
                val transaction = manager.beginTransaction()
                transaction.replace(R.id.ab_manual_layout, frag, null)
                transaction.commit()
            }

        }else if(value == "manual"){
            val frag = ManualFragment()
            val manager = childFragmentManager
            if(manager != null){
                val transaction = manager.beginTransaction()
                transaction.replace(R.id.ab_manual_layout, frag, null)
                transaction.commit()
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        // With attachToRoot set to false, the container only supplies layout params and the
        // fragment manager attaches the view. The cast requires the layout's root to be a
        // FrameLayout, or it throws.
        val bindingView = inflater.inflate(R.layout.fragment_ab_manual, container, false )
            ?: throw NullPointerException("rootView")
        return bindingView as FrameLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments or no "dest" key, the AB screen is shown.
        val value = this.arguments?.getString("dest")?:"ab"

        showFragment(value)
        val mapViewModel = (requireActivity() as MainMapActivity).routeVM
        val title = getString(R.string.route_description)
        // The cast to MainMapActivity throws if this fragment is hosted by any other activity.
        val binding = (requireActivity() as MainMapActivity).binding
        // The header stays GONE after this fragment leaves; nothing here makes it visible again.
        binding.headerLayout.visibility = View.GONE
    }
}
