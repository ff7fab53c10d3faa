/*
 * Shows general settings: a map provider group, an area group, the saved "mapurl" text, an input
 * for the "maplv" value and a cache-clearing entry. onCreateView finds every required view and
 * keeps them in a nullable binding. onViewCreated loads current values from AppConfig and its
 * preferences into the widgets and registers this fragment as listener. Later selections and
 * clicks come back through onButtonSelected and onClick, which write preferences or start actions.
 * A map provider choice both saves a preference and shows or hides two layouts through
 * updateMapVisibility.
 */
package com.ixdenix.ags.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.events.BaseFragment
import app.ui.binding.BindingHolder
import app.ui.lambda2.OnConfirmListener
import com.ixdenix.ags.ui.widget.EFTButtonGroup
import com.ixdenix.ags.view.widget.Input2View
import common.showConfirmDialog
import app.config.AppConfig
import dialogs.CountryPickerDialog
import app.adapter.CommonHelpers
import app.drone2.ButtonGroupListener
import app.model.InputPopup2
import app.log2.CacheClearer
import views.ViewFinder

class CommonFragment : BaseFragment(), ButtonGroupListener, View.OnClickListener {

    /**
     * Nullable because onDestroyView drops it. Every use below dereferences it with !!, so those
     * calls only work between onCreateView and onDestroyView.
     */
    var binding: BindingHolder? = null
    /**
     * Built in onViewCreated. updateMapVisibility, onButtonSelected and onClick all read it, so
     * they must not run before that.
     */
    lateinit var appConfig: AppConfig

    // Looks up every required view in turn; a missing one fails with its resource name.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?
    ): View {
        // attachToRoot is false, and the root must be a LinearLayout, or the final cast throws
        // ClassCastException.
        val rootView = inflater.inflate(2131558502, container, false)
        val id = 2131361957
        val eftButtonGroup = ViewFinder.findChildViewById(rootView, id) as EFTButtonGroup?
        if (eftButtonGroup != null) {
            val cacheId = 2131362053
            val linearLayout = ViewFinder.findChildViewById(rootView, cacheId) as LinearLayout?
            if (linearLayout != null) {
                val customLayoutId = 2131362075
                val linearLayout2 = ViewFinder.findChildViewById(rootView, customLayoutId) as LinearLayout?
                if (linearLayout2 != null) {
                    val id5 = 2131362129
                    // This view and the titleId one are only checked for presence; neither is
                    // stored in the binding.
                    if ((ViewFinder.findChildViewById(rootView, id5) as RelativeLayout?) != null) {
                        val mapUrlId = 2131362148
                        val textView = ViewFinder.findChildViewById(rootView, mapUrlId) as TextView?
                        if (textView != null) {
                            val mapTypeId = 2131362581
                            val eftButtonGroup2 = ViewFinder.findChildViewById(rootView, mapTypeId) as EFTButtonGroup?
                            if (eftButtonGroup2 != null) {
                                val inputId = 2131362587
                                val view = ViewFinder.findChildViewById(rootView, inputId) as Input2View?
                                if (view != null) {
                                    val levelLayoutId = 2131362589
                                    val linearLayout3 = ViewFinder.findChildViewById(rootView, levelLayoutId) as LinearLayout?
                                    if (linearLayout3 != null) {
                                        val titleId = 2131363193
                                        if ((ViewFinder.findChildViewById(rootView, titleId) as TextView?) != null) {
                                            val captionId = 2131363271
                                            val textView2 = ViewFinder.findChildViewById(rootView, captionId) as TextView?
                                            if (textView2 != null) {
                                                val linearLayout4 = rootView as LinearLayout
                                                // The root and eight found views go into the
                                                // binding, in the order its constructor takes them.
                                                this.binding = BindingHolder(
                                                    linearLayout4,
                                                    eftButtonGroup, linearLayout,
                                                    linearLayout2, textView,
                                                    eftButtonGroup2, view,
                                                    linearLayout3,
                                                    textView2
                                                )
                                                return linearLayout4
                                            }
                                            val resName9 = rootView.resources.getResourceName(captionId)
                                            throw NullPointerException(
                                                "Missing required view with ID: ".plus(resName9)
                                            )
                                        }
                                        val resName8 = rootView.resources.getResourceName(titleId)
                                        throw NullPointerException(
                                            "Missing required view with ID: ".plus(resName8)
                                        )
                                    }
                                    val resName7 = rootView.resources.getResourceName(levelLayoutId)
                                    throw NullPointerException(
                                        "Missing required view with ID: ".plus(resName7)
                                    )
                                }
                                val resName6 = rootView.resources.getResourceName(inputId)
                                throw NullPointerException(
                                    "Missing required view with ID: ".plus(resName6)
                                )
                            }
                            val resName5 = rootView.resources.getResourceName(mapTypeId)
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(resName5)
                            )
                        }
                        val resName4 = rootView.resources.getResourceName(mapUrlId)
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(resName4)
                        )
                    }
                    val resName3 = rootView.resources.getResourceName(id5)
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(resName3)
                    )
                }
                val resName2 = rootView.resources.getResourceName(customLayoutId)
                throw NullPointerException(
                    "Missing required view with ID: ".plus(resName2)
                )
            }
            val resName = rootView.resources.getResourceName(cacheId)
            throw NullPointerException("Missing required view with ID: ".plus(resName))
        }
        val resName0 = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resName0))
    }

    /**
     * Sets isViewDestroyed after the base class runs, then drops the binding so no view is reached
     * through it once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.isViewDestroyed = true
        this.binding = null
        return
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // A new AppConfig is made each time the view is created, so the widgets start from the
        // current preferences.
        val appConfig = AppConfig(requireContext())
        this.appConfig = appConfig
        // Picks five labels out of the string array by position: entries 0, 2, 3, 4 and 5, so
        // entry 1 is not shown. The same five numbers are passed as the items' values.
        val intArray = intArrayOf(0, 2, 3, 4, 5)
        val items = resources.getStringArray(2130903055)

        val variableString = intArray.map { items[it] }.toTypedArray()

        // Turns the saved map type into a selection index. For example, "naver" gives 2, and an
        // unknown string gives 0, the same as "mapbox". These indexes match the names that
        // onButtonSelected writes back.
        val index = when (appConfig.mapType) {
            "custom_map" -> 5
            "google" -> 3
            "tiandi" -> 1
            "naver" -> 2
            "google.cn" -> 4
            "mapbox" -> 0
            else -> 0
        }
        (this.binding!!.bedIdentification as EFTButtonGroup).setItems(index, variableString, intArray)
        // Called after the group is filled, so the two layouts match the saved type from the
        // start.
        updateMapVisibility()
        // The preference default is used when "mapurl" was never saved.
        val mapUrl = appConfig.prefs.getString("mapurl", "")!!
        (this.binding!!.root as TextView).text = mapUrl
        // The saved area becomes the selected index of a second group. That group has five labels
        // whose values are 0 to 4, so each label's index and value are equal.
        val indicator = appConfig.area
        val indexCell = intArrayOf(0, 1, 2, 3, 4)
        val subtitles = resources.getStringArray(2130903049)

        (binding!!.bedName as EFTButtonGroup).setItems(
            indicator,
            subtitles, indexCell
        )
        (this.binding!!.bedIdentification as EFTButtonGroup).setOnSelectListener(this)
        (this.binding!!.bedName as EFTButtonGroup).setOnSelectListener(this)
        (this.binding!!.deviceLogo as LinearLayout).setOnClickListener(this)
        (this.binding!!.rlContainer as TextView).setOnClickListener(this)

        (binding!!.deviceState as Input2View).setListener(CountryPickerDialog(16, this))
        // Stored as an int with a default of 22 and converted to Float for the input view; a
        // stored 18, for example, becomes 18.0f.
        val maplv = appConfig.prefs.getInt("maplv", 22).toFloat()
        (binding!!.deviceState as Input2View).setData(maplv)
        return
    }

    /**
     * Shows both layouts only when mapType is "custom_map" (0 is View.VISIBLE). Otherwise it hides
     * them with View.GONE (8), so they take no space. It needs appConfig and a live binding.
     */
    fun updateMapVisibility() {
        if (appConfig.mapType == "custom_map") {
            (binding!!.deskNameLocationLayout as LinearLayout).setVisibility(0)
            (binding!!.deviceName as LinearLayout).setVisibility(0)
        } else {
            (binding!!.deskNameLocationLayout as LinearLayout).setVisibility(8)
            (binding!!.deviceName as LinearLayout).setVisibility(8)
        }
    }

    /**
     * Both button groups report here. They are told apart by the IDs from onCreateView: mapTypeId
     * first, then the first group looked up. Any other group returns without change.
     */
    override fun onButtonSelected(group: EFTButtonGroup, selectedIndex: Int) {
        if (group.id == 2131362581) {
            // This is the reverse of the index lookup in onViewCreated. For example, index 4 saves
            // "google.cn", and 0 or any index outside 1 to 5 saves "mapbox".
            val mapName = when (selectedIndex) {
                1 -> "tiandi"
                2 -> "naver"
                3 -> "google"
                4 -> "google.cn"
                5 -> "custom_map"
                else -> "mapbox"
            }
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background; the visibility refresh runs after the write is queued.
            val editor = appConfig.prefs.edit()
            editor.putString("map", mapName)
            editor.apply()
            updateMapVisibility()
        } else {
            if (group.id != 2131361957) {
                return
            }
            // The selected index is saved unchanged under "area".
            CommonHelpers.putIntPref(appConfig.prefs, "area", selectedIndex)
        }
    }

    /**
     * Clicks are matched against IDs from onCreateView. mapUrlId opens a confirmation dialog and
     * cacheId clears the cache; a null view or any other ID does nothing.
     */
    override fun onClick(view: View?) {
        val viewId = view?.id
        if (viewId == 2131362148) {
            val popupType = InputPopup2.ELEMENT
            showConfirmDialog(requireContext(), OnConfirmListener(4, this))
            return
        }
        if (viewId != 2131362053) {
            return
        }
        // externalCacheDir is null when external storage is unavailable, and then nothing is
        // cleared. Otherwise CacheClearer for that directory runs through submitTask.
        val externalCacheDir = this.requireActivity().externalCacheDir ?: return
        submitTask(CacheClearer(externalCacheDir), null)
    }
}
