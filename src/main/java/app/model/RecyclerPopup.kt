/*
 * Popup that shows a vertical clickable list and slides in and out from one edge. A caller sets
 * info, and optionally reverse and items, passes a layout to setLayoutRes, then calls initView to
 * inflate it. onViewCreated binds the recycler view, feeds items to a BatteryAdapter and sends
 * item taps to a ListItemClickListener built on that adapter. The show and dismiss animations are
 * both chosen from info.index and reverse.
 */
package app.model

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.blocks.ui.BlockFragmentValueListener
import common.AppExecutors
import app.core.IndexedPropertyDelegate
import com.ixdenix.api.widget.ClickableRecyclerView
import razerdp.basepopup.c_2

class RecyclerPopup(context: Context) : c_2(context) {

    /**
     * When true, each edge uses the opposite edge's animation; for example a LEFT popup uses the
     * right unfold animations.
     */
    var reverse = false

    lateinit var info: IndexedPropertyDelegate

    lateinit var binding: AppExecutors

    var items: ArrayList<Any>? = null

    var itemAdapter: BlockFragmentValueListener? = null

    /** The layout initView sets as the content (it holds the recyclerView that onViewCreated binds). */
    private var layoutRes = 0

    fun setLayoutRes(layoutRes: Int) {
        this.layoutRes = layoutRes
    }

    /** Inflates the layout given to setLayoutRes as the content; onViewCreated then binds the list. */
    fun initView() {
        setContentView(layoutRes)
    }

    override fun onCreateDismissAnimation(): Animation {
        val i: Int
        // Only the absolute Gravity.LEFT, RIGHT, TOP and BOTTOM values match, and any other index,
        // including the relative START and END values, throws. For example, LEFT with reverse
        // false loads anim_unfold_left_out, and with reverse true it loads anim_unfold_right_out.
        when (info.index) {
            Gravity.LEFT -> i = if (reverse) R.anim.anim_unfold_right_out else R.anim.anim_unfold_left_out
            Gravity.RIGHT -> i = if (reverse) R.anim.anim_unfold_left_out else R.anim.anim_unfold_right_out
            Gravity.TOP -> i = if (reverse) R.anim.anim_unfold_bottom_out else R.anim.anim_unfold_top_out
            Gravity.BOTTOM -> i = if (reverse) R.anim.anim_unfold_top_out else R.anim.anim_unfold_bottom_out
            else -> throw Throwable("NOT SUPPORT")
        }
        return AnimationUtils.loadAnimation(context, i)
    }

    override fun onViewCreated(view: View) {
        // info must be set before the content is bound
        info
        val view3 = view.findViewById<ClickableRecyclerView>(R.id.recyclerView) ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView))
        binding = AppExecutors(
            view as FrameLayout,
            11,
            view3
        )
        val openStatsAdapter = BatteryAdapter(0, this)
        openStatsAdapter.setItems(items)
        binding.recyclerView.setAdapter(openStatsAdapter)
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        binding.recyclerView.setLayoutManager(LinearLayoutManager(context, 1, false))
        binding.recyclerView.setOnItemClickListener(
            ListItemClickListener(
                openStatsAdapter,
                this
            )
        )
        // A null item animator turns off the default add, remove and change animations for list
        // updates.
        binding.recyclerView.setItemAnimator(null)
    }

    /**
     * Enter animation, mirroring onCreateDismissAnimation with the matching "in" resources. It has the same
     * four-edge rule.
     */
    override fun onCreateShowAnimation(): Animation {
        val i: Int
        when (info.index) {
            Gravity.LEFT -> i = if (reverse) R.anim.anim_unfold_right_in else R.anim.anim_unfold_left_in
            Gravity.RIGHT -> i = if (reverse) R.anim.anim_unfold_left_in else R.anim.anim_unfold_right_in
            Gravity.TOP -> i = if (reverse) R.anim.anim_unfold_bottom_in else R.anim.anim_unfold_top_in
            Gravity.BOTTOM -> i = if (reverse) R.anim.anim_unfold_top_in else R.anim.anim_unfold_bottom_in
            else -> throw Throwable("NOT SUPPORT")
        }
        return AnimationUtils.loadAnimation(context, i)
    }
}
