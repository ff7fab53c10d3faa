/*
 * Shows the second-level settings page: onCreateView binds the layout, then onViewCreated builds a
 * SettingNavigator over that binding and the host activity. That activity must be a BaseActivity
 * or the cast throws. The navigator can open a section named by the arguments, and the same method
 * wires the back, mask, panel and key handlers.
 */
package com.ixdenix.ags.ui.setting.setcion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.ui.events.BaseFragment
import app.ui.binding.FormBinding
import app.callbacks.ClickListener
import com.ixdenix.ags.R
import control.OptimizeSetting
import app.drone.BaseActivity
import app.settings.ClickAction
import app.settings.SettingNavigator

/**
 * 设置页 - 二级设置
 */
class Setting2Fragment : BaseFragment() {

  private var binding: FormBinding? = null
  /**
   * lateinit, assigned in onViewCreated, so any access before that throws.
   */
  private lateinit var popupSetup: SettingNavigator

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
    val view = inflater.inflate(R.layout.fragment_setting2, container, false)
    val binding2 = FormBinding.bindSetting2(view)
    binding = binding2
    return view
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val binding2 = binding!!
    popupSetup = SettingNavigator(binding2, requireActivity() as BaseActivity, this)
    // An optional "dest" argument is parsed as a decimal int and opens that section at once; a
    // non-numeric value throws NumberFormatException.
    arguments?.getString("dest")?.let { dest ->
      popupSetup.showSection(Integer.parseInt(dest), true)
    }
    binding2.back.setOnClickListener(ClickListener(20, this))
    binding2.maskView.setOnClickListener(ClickAction(2))
    binding2.panel.setOnClickListener(ClickAction(2))
    // Focus in touch mode lets the container take hardware key events, which its key listener
    // needs.
    binding2.container.apply {
        isFocusable = true
        isFocusableInTouchMode = true
        setOnKeyListener(OptimizeSetting())
    }
  }
}
