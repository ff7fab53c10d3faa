/*
 * Hosts the device self-check screen: onCreateView inflates the layout and keeps its binding,
 * onViewCreated routes five views' clicks to this fragment, and onClick acts only on two of them.
 * A tap on ok starts DeviceCheckActivity, and a tap on the arrow shows or hides a device list. The
 * binding lives only between onCreateView and onDestroyView, and both handlers read it with !!, so
 * they must run while the view exists.
 */
package com.ixdenix.ags.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.ui.events.BaseFragment
import app.ui.binding.BlocksLocalBinding
import com.ixdenix.ags.R
import app.remote.DebugAdapter

/**
 * 设备自检页
 */
class DeviceCheckFragment : BaseFragment(), View.OnClickListener {

    private var binding: BlocksLocalBinding? = null
    /**
     * Whether the device list is shown; it starts collapsed and flips on each arrow tap.
     */
    private var expanded = false

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
    val rootView = inflater.inflate(R.layout.fragment_device_check, container, false)
    val binding2 = BlocksLocalBinding.bind(rootView)
    binding = binding2
    return rootView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Non-null here because onCreateView has just assigned it; onDestroyView sets it back to null.
    val binding2 = binding!!
    binding2.ok.setOnClickListener(this)
    binding2.set.setOnClickListener(this)
    binding2.toastLl.setOnClickListener(this)
    binding2.append.setOnClickListener(this)
    binding2.arrowIv.setOnClickListener(this)
  }

  override fun onClick(view: View?) {
    val id = view?.id ?: return
    when (id) {
      // Only these two ids act; clicks from set, toastLl and append also reach this method and
      // fall into the empty branch.
      R.id.ok -> runDeviceCheck()
      R.id.arrow_iv -> toggleDetails()
      else -> {}
    }
  }

    /** The check itself runs on the device check screen, as the super settings' row opens it. */
    private fun runDeviceCheck() {
        startActivity(android.content.Intent(requireContext(), com.ixdenix.ags.ui.checkDevice.DeviceCheckActivity::class.java))
    }

    private fun toggleDetails() {
        val viewBinding = binding!!
        expanded = !expanded
        if (expanded) {
            // Cleared first so the list holds only the views the new adapter attaches.
            viewBinding.deviceList.removeAllViews()
            val adapter = DebugAdapter(0)
            adapter.type = -1
            adapter.items = ArrayList()
            adapter.attach(viewBinding.deviceList)
        } else {
            viewBinding.deviceList.removeAllViews()
        }
        // The arrow points down while the list is expanded and up while it is collapsed.
        viewBinding.arrowIcon.setImageResource(
            if (expanded) R.drawable.icon_arrow_down else R.drawable.icon_arrow_up
        )
    }
}
