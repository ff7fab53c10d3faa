/*
 * Shows an empty screen: onCreateView inflates the fragment_empty layout, binds it through its
 * generated binding class and returns the binding's root, and onDetach only forwards to the
 * superclass.
 */
package com.ixdenix.ags.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdenix.ags.R
import com.ixdenix.ags.databinding.FragmentEmptyBinding
import app.ui.events.BaseFragment

class EmptyFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_empty, container, false).run {
            FragmentEmptyBinding.bind(this)
        }.root
    }

    override fun onDetach() {
        super.onDetach()
    }

}
