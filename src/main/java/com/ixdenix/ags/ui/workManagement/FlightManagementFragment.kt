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
import app.ui.binding.ComposeRouteBinding
import app.ui.events.BaseFragment
import app.map2.ViewUtils
import app.breakpoint.PumpUtils
import app.blocks.SortieViewModel
import widgets.RoundedCard

class FlightManagementFragment : BaseFragment(), View.OnClickListener { // 飞行管理

    var binding: ComposeRouteBinding? = null
    lateinit var vm: SortieViewModel

    @Composable
    fun renderSummary(
        sortie: UserSortieCount,
        debugMode: Boolean,
        details: List<UserSortieCountDetail>,
        onRefresh: () -> Unit,
        onEdit: (UserSortieCountDetail) -> Unit
    ) {
        // The label and the formatted area are joined directly, so the label string carries any
        // separator.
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
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onRefresh)
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = area, modifier = Modifier.weight(1f))
                    Icon(
                        imageVector = if (debugMode) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                        contentDescription = null
                    )
                }
            }
            // Details are only listed while the sortie is expanded
            if (debugMode) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Spacer(modifier = Modifier.height(10.dp))
                    details.forEach { detail ->
                        renderDetailItem(detail, onEdit)
                    }
                }
            }
        }
    }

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
                // A missing user name shows as blank text rather than failing.
                Text(text = detail.userName ?: "", modifier = Modifier.weight(1f))
                Text(text = PumpUtils.formatByArea(requireContext(), detail.sprayArea))
            }
        }
    }

    @Composable
    fun renderContent(viewModel: SortieViewModel, onDetail: (UserSortieCountDetail) -> Unit) {
        // Until the page flow is available pages stays null and the list renders nothing.
        val pages = viewModel.sortiePages.value?.collectAsLazyPagingItems()
        // Expanded sorties mapped to their loaded details
        val expandedDetails by viewModel.expandedDetails.observeAsState()
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 40.dp, vertical = 12.dp)
        ) {
            if (pages == null) return@LazyColumn
            // A placeholder slot that is not loaded yet returns null and is drawn as an empty
            // item.
            items(pages.itemCount) { index ->
                val sortie = pages[index] ?: return@items
                // A sortie counts as expanded exactly when it has an entry in expandedDetails, so
                // a null lookup means collapsed and the details list falls back to empty.
                val details = expandedDetails?.get(sortie)
                renderSummary(
                    sortie = sortie,
                    debugMode = details != null,
                    details = details.orEmpty(),
                    onRefresh = { viewModel.toggle(sortie) },
                    onEdit = onDetail
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The binding is kept only between createView and onDestroyView; every binding!! below
        // relies on that window.
        val viewBinding = ComposeRouteBinding.inflate(layoutInflater)
        viewBinding.composeView.setContent {
            // The detail callback is left empty, so tapping a detail row does nothing here.
            renderContent(vm) { }
        }
        binding = viewBinding
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // stays alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.imgEdit.setOnClickListener(this)
        binding!!.filterBar.tvTitle.text = getString(R.string.sortie_label_total_time)
        binding!!.filterBar.tvSubtitle.text = getString(R.string.sortie_label_total_remark)
        binding!!.filterBar.llFilter.setOnClickListener(this)
        PumpUtils.setAreaUnitText(binding!!.tvAreaUnit)
        val viewModel = SortieViewModel(PumpPageDefaults(3))
        vm = viewModel
        arguments?.let { args ->
            val droneId = args.getString("extra_drone_id", "")
            // A missing or blank drone id leaves userId null rather than an empty string, so the
            // view model sees no filter instead of an empty one.
            viewModel.userId = if (droneId.isBlank()) null else droneId
        }
        // The view model is rebuilt on every onViewCreated, so this flag is always false here; the
        // guard only skips the refresh if started was already set by the constructor.
        if (!vm.started) {
            vm.started = true
            vm.refresh()
        }
        observe(vm.message) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        observe(vm.summary) { summary ->
            binding?.tvTotalArea?.text = PumpUtils.formatByArea(requireContext(), summary.sprayArea)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_edit -> {
                goBack()
            }

            // The filter bar's id is read from the binding at click time, so this branch needs the
            // view to still exist; clicks only arrive while it does.
            binding!!.filterBar.llFilter.id -> {
                val context = requireContext()
                val droneId =
                    if (!vm.userIdText().isBlank() && vm.userIdText() != vm.allValue) vm.userIdText().toLong() else null
                val memberId =
                    if (!(vm.memberId.value as String).isBlank() && (vm.memberId.value as String) != vm.allValue) (vm.memberId.value as String).toLong() else null
                ViewUtils.showPopup(context, droneId, memberId) { }
            }

            else -> {}
        }
    }

}
