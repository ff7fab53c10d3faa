/*
 * Routes the two outcomes of region loading into an AddressPickerView. Kind 0 takes an error
 * message, toasts it and reveals the list. Any other kind takes the built tree and shows its top
 * level.
 */
package app.picker

import android.view.View
import app.blocks.TreeNode
import app.util.ToastUtils
import kotlin.jvm.internal.Lambda

class AddressPickerCallback(private  val owner:AddressPickerView,private  val kind:Int):Lambda<Any?>(1),Function1<Any?,Any?> {
    override fun invoke(p1: Any?): Any? {
        when(kind){
            0->{
                ToastUtils.show(owner.context, p1 as String)
            // 隐藏加载视图 显示内容视图
            owner.loading.visibility = View.GONE
                owner.recycler.visibility = View.VISIBLE
            }
            else->{
                // 更新数据 显示内容视图 隐藏加载视图
                @Suppress("UNCHECKED_CAST")
                val it= p1 as List<TreeNode>
                owner.dataList = it
                owner.currentList = owner.dataList
                owner.recycler.visibility = View.VISIBLE
                owner.loading.visibility = View.GONE
                // Passing null lists currentList, which was just set to the new tree.
                owner.showChildren(null)
            }
        }
        return Unit  }

}
