/*
 * Shows a screen of sortie totals, one card per day, that the user can expand to list per-user
 * spray areas and open a flight from a detail row. onCreateView inflates the binding and sets
 * Compose content that reads vm. vm is assigned only in onViewCreated, so that content must not
 * compose before it. onViewCreated builds the SortieViewModel, sets its userId from the arguments,
 * starts the first refresh and observes errors and the overall total. Which days are expanded
 * lives in the view model's expandedDetails. Each card's tap is passed through OnConfirmListener
 * with the day's start date.
 */
package com.ixdenix.ags.ui.workManagement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import com.ixdenix.ags.R
import com.ixdenix.ags.model.UserSortieCount
import com.ixdenix.ags.model.UserSortieCountDetail
import data.PumpPageDefaults
import app.ui.binding.FlightManagementBinding
import app.ui.events.BaseFragment
import app.map2.ViewUtils
import app.breakpoint.PumpUtils
import app.blocks.SortieViewModel
import app.sortie.ui.DateRangeCallback
import app.sortie.ui.ToDetailReference
import app.ui.lambda2.OnConfirmListener
import util.TimeUtils
import widgets.RoundedCard

class FlightManagementFragment : BaseFragment(), View.OnClickListener { // 飞行管理

    /**
     * Non-null only between onCreateView and onDestroyView; click handlers and setup code
     * dereference it with !! inside that window.
     */
    var binding: FlightManagementBinding? = null
    lateinit var vm: SortieViewModel

    /**
     * Draws one day's card: the label and formatted total area with an up or down arrow, followed
     * by that day's detail rows while debugMode is true.
     */
    @Composable
    fun renderSummary(
        sortie: UserSortieCount,
        debugMode: Boolean,
        details: List<UserSortieCountDetail>,
        onRefresh: () -> Unit,
        onEdit: (UserSortieCountDetail) -> Unit
    ) {
        // The localized label and the area text formatted for the current area unit are joined
        // with no separator.
        val area = stringResource(R.string.sortie_label_total_area) + PumpUtils.formatByArea(
            requireContext(),
            sortie.sprayArea
        )
        Column(modifier = Modifier.padding(bottom = 10.dp)) {
            RoundedCard(
                modifier = Modifier.shadow(4.dp, RoundedCornerShape(8.dp)),
                shape = RoundedCornerShape(8.dp),
                color = Color(0xFFFFFFFF)
            ) {
                // The whole row is the tap target for onRefresh, so tapping anywhere on the card
                // toggles the day.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onRefresh)
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1f makes the text take the remaining width and pushes the arrow icon
                    // to the end.
                    Text(text = area, modifier = Modifier.weight(1f))
                    Icon(
                        imageVector = if (debugMode) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                        contentDescription = null
                    )
                }
            }
            // Details are only listed while the sortie is expanded
            if (debugMode) {
                // An expanded day with an empty details list still shows the 10.dp spacer but no
                // rows.
                Column(modifier = Modifier.fillMaxWidth()) {
                    Spacer(modifier = Modifier.height(10.dp))
                    details.forEach { detail ->
                        renderDetailItem(detail, onEdit)
                    }
                }
            }
        }
    }

    /**
     * Draws one per-user row with a fixed 60.dp height and 40.dp side inset; tapping it passes the
     * detail to onClick.
     */
    @Composable
    fun renderDetailItem(
        detail: UserSortieCountDetail,
        onClick: (UserSortieCountDetail) -> Unit
    ) {
        RoundedCard(
            modifier = Modifier.height(60.dp).padding(40.dp, 0.dp),
            shape = null,
            color = Color.Transparent
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { onClick(detail) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null user name is shown as an empty label rather than the text "null".
                Text(text = detail.userName ?: "", modifier = Modifier.weight(1f))
                Text(text = PumpUtils.formatByArea(requireContext(), detail.sprayArea))
            }
        }
    }

    /**
     * Lists paged day summaries and decides for each whether it is expanded, based on whether
     * expandedDetails holds an entry for that day.
     */
    @Composable
    fun renderContent(viewModel: SortieViewModel, onDetail: (UserSortieCountDetail) -> Unit) {
        // If sortiePages has no value yet, pages is null and the list stays empty.
        val pages = viewModel.sortiePages.value?.collectAsLazyPagingItems()
        // Expanded sorties mapped to their loaded details
        val expandedDetails by viewModel.expandedDetails.observeAsState()
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 40.dp, vertical = 12.dp)
        ) {
            // Leaving the LazyColumn scope early emits no items until paging data exists.
            if (pages == null) return@LazyColumn
            items(pages.itemCount) { index ->
                val sortie = pages[index] ?: return@items
                // The map key is the start date formatted as yyyy-MM-dd, so detail lists are
                // stored per calendar day. Any sortie whose start falls on a day already in the
                // map is shown expanded.
                val details = expandedDetails?.get(TimeUtils.formatTime(sortie.startDate, "yyyy-MM-dd"))
                renderSummary(
                    sortie = sortie,
                    debugMode = details != null,
                    details = details.orEmpty(),
                    onRefresh = { OnConfirmListener(23, viewModel).invoke(sortie.startDate) },
                    onEdit = onDetail
                )
            }
        }
    }

    /**
     * SortieCountList as compiled composable code calls it (DateRangeCallback): renderContent run
     * in the caller's composer, a detail row opening its flight through toDetail.
     */
    fun SortieCountList(viewModel: SortieViewModel, toDetail: ToDetailReference, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { renderContent(viewModel) { toDetail.invoke(it) } }
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }

    /**
     * SortieCountItem as compiled composable code calls it (PagedItemContent and its restart scope
     * FlightManagementContent): renderSummary of one day in the caller's composer; tapping the
     * day passes its start date to onToggle, a detail row opens its flight through toDetail.
     */
    fun SortieCountItem(
        sortie: UserSortieCount,
        expanded: Boolean,
        details: List<*>,
        onToggle: OnConfirmListener,
        toDetail: ToDetailReference,
        composer: Composer,
        changed: Int
    ) {
        val content: @Composable () -> Unit = {
            renderSummary(sortie, expanded, details as List<UserSortieCountDetail>, { onToggle.invoke(sortie.startDate) }) {
                toDetail.invoke(it)
            }
        }
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }

    /**
     * The content lambda captures vm lazily. Composition therefore needs onViewCreated to have
     * assigned vm first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val viewBinding = FlightManagementBinding.inflate(layoutInflater)
        viewBinding.composeView.setContent {
            // A detail row opens its flight in the flight detail screen.
            renderContent(vm) {
                ToDetailReference(
                    1, 0, FlightManagementFragment::class.java, this, "toDetail",
                    "toDetail(Lcom/ixdenix/ags/model/UserSortieCountDetail;)V",
                ).invoke(it)
            }
        }
        binding = viewBinding
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy. The summary observer uses ?. so it
        // does nothing once binding is cleared.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.imgEdit.setOnClickListener(this)
        binding!!.filterBar.tvTitle.text = getString(R.string.sortie_label_total_time)
        binding!!.filterBar.tvSubtitle.text = getString(R.string.sortie_label_total_remark)
        binding!!.filterBar.llFilter.setOnClickListener(this)
        PumpUtils.setAreaUnitText(binding!!.tvAreaUnit)
        // A fresh view model is built each time the view is created, with paging defaults from
        // PumpPageDefaults.
        val viewModel = SortieViewModel(PumpPageDefaults(3))
        vm = viewModel
        arguments?.let { args ->
            val droneId = args.getString("extra_drone_id", "")
            // A missing argument or a blank string, including "", leaves userId null. Any other
            // value is used unchanged.
            viewModel.userId = if (droneId.isBlank()) null else droneId
        }
        // The started flag is set before refresh, so the guard allows only one refresh call per
        // view model instance.
        if (!vm.started) {
            vm.started = true
            SortieViewModel.refresh(vm)
        }
        // Each error message from the view model is shown as a short toast.
        observe(vm.errorData) { message ->
            Toast.makeText(requireContext(), message as String?, Toast.LENGTH_SHORT).show()
        }
        // The overall total shown above the list is formatted in the same area unit as the card
        // totals.
        observe(vm.sortieListData) { summary ->
            binding?.tvTotalArea?.text = PumpUtils.formatByArea(requireContext(), (summary as UserSortieCount).sprayArea)
        }
    }

    /**
     * Handles the two plain-view taps: the edit image pops back, and the filter bar opens a popup.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_edit -> {
                popBack()
            }

            // The branch matches on the filter bar's runtime id because it is compared against a
            // value read from the binding.
            binding!!.filterBar.llFilter.id -> {
                val context = requireContext()
                // The start time text becomes a Long only when it is non-blank and differs from
                // defaultStartTime. Otherwise null is passed, and the text must be numeric for
                // toLong to succeed.
                val droneId =
                    if (!vm.getStartTimeText().isBlank() && vm.getStartTimeText() != vm.defaultStartTime) vm.getStartTimeText().toLong() else null
                // The end time value gets the same test, also against defaultStartTime, and is
                // parsed to Long or left null.
                val memberId =
                    if (!(vm.endTimeFlow.value as String).isBlank() && (vm.endTimeFlow.value as String) != vm.defaultStartTime) (vm.endTimeFlow.value as String).toLong() else null
                // The popup receives both values, either of which may be null, plus a
                // DateRangeCallback bound to this fragment.
                ViewUtils.showPopup(context, droneId, memberId, DateRangeCallback(this, 0))
            }

            else -> {}
        }
    }

}
