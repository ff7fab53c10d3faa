/*
 * Shows a popup for picking a region from a tree of TreeNodes fetched over the network.
 * onViewCreated starts loadRegions, which posts the built tree to SharedState.onFrameArrive. An
 * observer there passes the tree to a kind 1 AddressPickerCallback, while failures reach a kind 0
 * callback. Tapping a grid item selects it, moves down through showChildren and redraws the
 * breadcrumb. Confirm and reset report to callback and dismiss the popup.
 */
package app.picker

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.blocks.SharedState
import app.blocks.TreeNode
import app.popup.BaseCardPopup
import app.settings.ViewTypeAdapter
import com.ixdenix.api.widget.ClickableRecyclerView
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import account.App
import com.ixdenix.ags.repo.net.model.SRegion

class AddressPickerView(context: Context):BaseCardPopup(context),View.OnClickListener {
    companion object {
        // 递归收集名称包含关键字的节点
        @JvmStatic
        fun collectMatching(keyword: String, nodes: List<TreeNode>, out: ArrayList<TreeNode>) {
            for (node in nodes) {
                if (node.name.contains(keyword, false)) {
                    out.add(node)
                }
                val children = node.children
                if (children.isNotEmpty()) {
                    collectMatching(keyword, children, out)
                }
            }
        }
    }

    init {
        setContentView(R.layout.dialog_address_picker)
    }

    var dataList: List<TreeNode> = emptyList()
    var currentList: List<TreeNode> = dataList

    private val levelLabels = listOf("省","市","区")

    private val selectedItems = ArrayList<TreeNode>()

    private lateinit var searchData: EditText
    lateinit var recycler: ClickableRecyclerView
    private lateinit var confirm: TextView
    private lateinit var reset: TextView
    private lateinit var addressBox: LinearLayout
    lateinit var loading: View
    private var hasSearched = false

    lateinit var adapter: ViewTypeAdapter
    var selectedNode: TreeNode? = null
    var callback: ((String?,String?) -> Unit)? = null

    /**
     * Rebuilds the breadcrumb from the root down to selectedNode, so selectedNode must be
     * non-null. Tapping an entry shows that entry's children again.
     */
    fun refreshAddressBox(){

        val listAddress = ArrayList<TreeNode>()
        listAddress.add(selectedNode!!)
        var p = selectedNode!!.parent
        while (true) {
            if (p == null) {
                break
            }
            listAddress.add(p)
            p = p.parent
        }

        // The path is collected from the node upward, so reversing puts the root first: [C, B, A]
        // becomes [A, B, C].
        listAddress.reverse()
        addressBox.removeAllViews()
        for (item in listAddress) {
            val textView= LayoutInflater.from(context).inflate(R.layout.layout_address_text_item,addressBox,false) as TextView
            textView.text=item.name
            textView.setOnClickListener {
                showChildren(item)
            }
            addressBox.addView(textView)
        }
    }
    /**
     * Null shows the top-level list and a node with children shows those children. A leaf shows
     * its siblings, so the grid stays on the same level. A parentless leaf yields an empty list,
     * and the grid then keeps its current items.
     */
    fun showChildren(it: TreeNode?) {
        val items=if (it==null) {
            // 一级：显示所有省
            currentList
        } else {
            // 有子集：向下一级；
            // 无子集：保持当前级别不变，仅更新选中
            val children = it.children
            if (children.isNotEmpty()) {
                children
            } else {
                // 这里传入兄弟节点（防错写法）
                it.parent?.children ?: emptyList()
            }
        }
        //由于异步拉网不能假设list一定存在
        if (items.isNotEmpty())adapter.setItems(items)
        adapter.refreshRange(0,adapter.items.size)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_cancel ->dismiss()
            // Until a node has been tapped, confirm does nothing and the popup stays open.
            R.id.btnConfirm -> selectedNode?.let {  callback?.invoke(it.type.toString(),it.name) ;dismiss()}
            R.id.btnReset ->  {
                callback?.invoke(null,null)
                dismiss()
            }
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)

        // 拉取区域列表，失败时提示
        lifecycleScope.launch {
            // The kind 0 callback only receives failures; a successful load arrives through the
            // onFrameArrive observer below.
            loadRegions(AddressPickerCallback(this@AddressPickerView, 0))
        }

        confirm= findViewById(R.id.btnConfirm)
        reset= findViewById(R.id.btnReset)
        recycler= findViewById(R.id.recyclerView)
        searchData = findViewById(R.id.search_data)
        addressBox = findViewById(R.id.addressBox)
        loading = findViewById(R.id.loadingView)
        adapter=ViewTypeAdapter(this,5)
        recycler.itemAnimator = null
        recycler.adapter=adapter
        var layoutManager=GridLayoutManager(context,5)
        recycler.layoutManager=layoutManager


        confirm.setOnClickListener(this)
        reset.setOnClickListener(this)
        val onRegionsLoaded = AddressPickerCallback(this, 1)
        // Each posted tree replaces dataList and returns the grid to the top level.
        SharedState.onFrameArrive.observe(this) {
            onRegionsLoaded(it)
        }
        recycler.setOnItemClickListener { _, _, position, _ ->
            selectedNode=adapter.items[position] as TreeNode
            showChildren(adapter.items[position] as TreeNode?)
            refreshAddressBox()
        }
        searchData.setOnEditorActionListener {
                v,aa,event->
            // 处理键盘动作
            if (aa == EditorInfo.IME_ACTION_SEARCH||(event?.keyCode == KeyEvent.KEYCODE_ENTER)) {
              val keyword=v.text.toString()
                val localList = ArrayList<TreeNode>()
                // Searches all of dataList rather than the current level and shows the matches as
                // one flat list.
                collectMatching(keyword,dataList,localList )
                adapter.setItems(localList)
            }
            false
        }
    }
}

/**
 * Loads the region list (AgsApi.getRegions) and posts it to SharedState.onFrameArrive as a tree:
 * each region a TreeNode of its code and name under the region whose code is its parent code;
 * regions without a listed parent are the top level. A failed call hands its message to [onError].
 */
private suspend fun loadRegions(onError: (Any?) -> Any?) {
    // Thrown errors are captured in result, so a throw, an unsuccessful status or an empty body
    // all end in onError.
    val result = withContext(Dispatchers.IO) { runCatching { App.service.getRegions().execute() } }
    val response = result.getOrNull()
    val regions = response?.body()
    if (response == null || !response.isSuccessful || regions == null) {
        onError(result.exceptionOrNull()?.message ?: response?.message() ?: "")
        return
    }
    SharedState.onFrameArrive.postValue(buildRegionTree(regions))
}

/**
 * Uses two passes, so a child listed before its parent still finds it: (2,B,p=1) then (1,A,p=0)
 * puts A on top with B as its child. A region naming itself as parent is also top level.
 */
private fun buildRegionTree(regions: List<SRegion>): List<TreeNode> {
    val nodes = LinkedHashMap<Int, TreeNode>()
    for (region in regions) nodes[region.c] = TreeNode(region.c, region.n)
    val top = ArrayList<TreeNode>()
    for (region in regions) {
        val node = nodes[region.c] ?: continue
        val parent = if (region.p != region.c) nodes[region.p] else null
        if (parent == null) {
            top.add(node)
        } else {
            node.parent = parent
            parent.children.add(node)
        }
    }
    return top
}
