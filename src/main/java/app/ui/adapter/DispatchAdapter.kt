/*
 * Adapts one object to many unrelated listener and callback interfaces. Each instance holds a kind
 * code and a target, and each callback casts the target to the type it needs and forwards the
 * event to it. A constructor fixes the kind and usually picks the target, so a callback only works
 * on an instance built with the matching target type; otherwise the cast fails. Only toString,
 * onButtonSelected and onSpinnerTint branch on kind, while the other callbacks rely on the
 * target's type alone.
 */
package app.ui.adapter

import Z0.n_2

import android.view.MenuItem
import android.view.TextureView
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.view.menu.BaseMenuPresenter
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.MenuPresenterInternals
import androidx.appcompat.view.menu.SubMenuBuilder
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.ActionMenuViewInternals
import androidx.compose.animation.SplineBasedFloatDecayAnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.VectorizedFiniteAnimationSpec
import androidx.compose.animation.core.VectorizedSpringSpec
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.unit.Density

import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.behavior.SwipeDismissInternals
import com.ixdenix.ags.ui.widget.EFTButtonGroup
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.ui.work.ABFragment
import com.ixdenix.ags.ui.work.BlocksFragment
import com.ixdenix.ags.ui.workManagement.BlocksLocalFragment
import com.ixdenix.ags.view.widget.InputView
import com.galbedex.rcsdk.common.callback.KeyListener

import app.drone.DroneManager

import view.TwoStepLock

import app.drone2.ButtonGroupListener
import listener.InputValueListener
import listener.ItemListener
import listener.PageListener
import app.drone2.SpinnerListener

import app.eft.ui.ButtonGroupHolder
import app.eft.ui.InputHolder
import app.eft.ui.GroupHolder
import app.eft.ui.SpinnerHolder

import app.drone2.IntListener as IndexListener

import app.breakpoint.KeyDataHolder
import app.bridge2.ClassData
import app.dispatch2.PackageFragmentProvider
import app.names.Expression2
import deserialization.ClassDataFinder
import deserialization.DeserializedPackageFragment

import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.Lock

class DispatchAdapter : InputValueListener, SpinnerListener, ButtonGroupListener, IndexListener, PageListener,
    MenuPresenter.Callback, MenuBuilder.Callback, TwoStepLock, n_2,
    ItemListener, i3.l_2, KeyListener<IntArray>,
    VectorizedFiniteAnimationSpec<AnimationVector>, ClassDataFinder,
    n.d_2, o7.ViewCommand, params.PressedListener, app.drone2.OverlayMarker {
    /**
     * Fixed at construction. Most methods ignore it and depend only on what target holds.
     */
    @JvmField
    val kind: Int
    /**
     * Nullable and reassignable. The constructor taking a flag leaves it null, so every casting
     * callback fails until it is set.
     */
    @JvmField
    var target: Any? = null

    override fun onSlotChanged(p0: Int) {}

    override fun onMenuModeChange(menu: MenuBuilder) {
        // Nothing happens when the ActionMenuView has no builder callback set.
        ActionMenuViewInternals.menuBuilderCallback(target as ActionMenuView)?.onMenuModeChange(menu)
    }

    override fun toString(): String {
        // The as cast binds tighter than +, so the list is cast first and its own toString lists
        // every node. Every other kind gets the default class-and-hash text.
        if(kind==15)return "RtspHead{" +"mNodeList=" + target as LinkedList<*> + '}'
        return super.toString()
    }

    override fun onCloseMenu(
        menu: MenuBuilder,
        allMenusAreClosing: Boolean
    ) {
        // Closing a submenu also closes its root menu, with false so that other open menus stay
        // open, before the presenter's own callback is told.
        if (menu is SubMenuBuilder) menu.rootMenu.close(false)
        (target as BaseMenuPresenter).callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    override fun onButtonSelected(
        v: EFTButtonGroup,
        index: Int
    ) {
        // Kind 2 passes the item's type and its callback may be absent. Any other kind always
        // invokes the bound item's callback with 0 as the first argument. Both throw when no item
        // is bound.
        when(kind){
            2->{
                val data = (target as GroupHolder).item!!
                data.callback?.invoke(data.type, index)
            }
            else->{
                (target as ButtonGroupHolder).boundItem!!.callback.invoke(0, index)
            }
        }
    }

    /**
     * p0 must be a valid index into the fragment's lines. The id is recorded after refreshLines,
     * and the upload below reads the same lines list.
     */
    override fun onIndexChanged(p0: Int) {
        val fragment = target as ABFragment
        fragment.selectLine(p0)
        fragment.refreshLines()
        val lines = fragment.lines
        fragment.currentLineId = lines[p0].id
        val drone = DroneManager.getDrone()
        if (drone != null) {
            // Upload the selected AB line to the drone
            val line = lines[p0]
            val link = drone.commandSender
            // The field order below is the packet layout. Reordering or resizing any write call
            // changes what the receiver decodes. The fields take 55 bytes.
            val packet = link.commandBuilder.allocPacketBuffer(55)
            // Two 8-byte ids, two single bytes and another 8-byte id, then six 4-byte coordinates,
            // two 2-byte shorts and a final byte add up to the 55 allocated.
            packet.writeFixed64NoTag(line.id)
            packet.writeRawByte(line.lineType.toInt())
            packet.writeRawByte(line.direction.toInt())
            packet.writeFixed64NoTag(line.blockId)
            packet.writeFixed64NoTag(line.routeId)
            // Degrees become fixed-point integers at 1e-7 resolution. For example 47.12345678 ×
            // 1E07 rounds to 471234568, and even ±180 degrees (±1800000000) fits in an Int.
            packet.writeFixed32NoTag(Math.round(line.startLat * 1E07).toInt())
            packet.writeFixed32NoTag(Math.round(line.startLng * 1E07).toInt())
            packet.writeFixed32NoTag(Math.round(line.endLat * 1E07).toInt())
            packet.writeFixed32NoTag(Math.round(line.endLng * 1E07).toInt())
            packet.writeFixed32NoTag(Math.round(line.originLat * 1E07).toInt())
            packet.writeFixed32NoTag(Math.round(line.originLng * 1E07).toInt())
            packet.writeShortNoTag(line.width)
            packet.writeShortNoTag(line.angle)
            packet.writeRawByte(line.side.toInt())
            link.sendBytes(packet.finishWithTag(13))
        }
        // The drone is looked up again here, so command 34 goes out whenever a drone exists at
        // this point, whether or not the upload above ran.
        DroneManager.getDrone()?.sendCommand(34)
    }

    override fun onScrolled(p0: Int, p1: Float) {}

    override fun onTabSelected(p0: Int) {}

    override fun lock() {
        (target as Lock).lock()
    }

    override fun unlock() {
        (target as Lock).unlock()
    }

    /**
     * The target is stored as given, with no check that its type matches the kind.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * The flag is not read; target stays null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(kind: Int) {
        this.kind = kind
        // Every kind except 26 gets a fresh Compose state holding null. Structural equality means
        // writing an equal value does not notify readers.
        when (kind) {
            26 -> target = n.c_2
            else -> target = mutableStateOf<Any?>(null, structuralEqualityPolicy())
        }
    }

    /**
     * Kind 29 means lock and unlock take and release this lock, so each lock must be paired
     * with an unlock.
     */
    constructor(lock: Lock) {
        this.kind = 29
        this.target = lock
    }

    constructor(tv: TextView) {
        this.kind = 23
        // Kind 23 wraps the TextView in emoji2's text-view helper.
        this.target = androidx.emoji2.viewsintegration.EmojiTextViewHelper(tv)
    }

    /**
     * Kind 22 wraps the EditText in emoji2's edit-text helper, which adds its text watcher and sets
     * the shared emoji editable factory on the field.
     */
    constructor(editText: EditText){
        kind=22
        target=androidx.emoji2.viewsintegration.EmojiEditTextHelper(editText)
    }

    constructor(owner: Density){
        kind=21
        // The spline decay spec keeps a fling calculator of the platform's scroll friction and this
        // density.
        this.target= SplineBasedFloatDecayAnimationSpec(owner)
    }

    constructor(damping: Float, stiffness: Float, threshold: AnimationVector?) {
        kind = 24
        // A threshold gives each dimension its own spring; without one all dimensions share one.
        target = VectorizedSpringSpec(damping, stiffness, threshold)
    }

    override fun onViewValueChanged(v: InputView, value: Float) {
        // boundItem is read without a null check, but its callback is optional.
        val data = (target as InputHolder).boundItem
        data.callback?.invoke(data.type, value)
    }

    /**
     * Searches every fragment of the class's package in the provider's order, asks only
     * deserialized fragments, and returns the first match. It returns null when there are no
     * fragments or none knows the class.
     */
    override fun findClassData(classId: Expression2): ClassData? {
        for (fragment in (target as PackageFragmentProvider).getPackageFragments(classId.packageFqName)) {
            (fragment as? DeserializedPackageFragment)?.let {
                it.classDataFinder.findClassData(classId)?.let {
                    return it
                }
            }
        }
        return null
    }

    override fun getValueFromNanos(time: Long, initial: AnimationVector, targetValue: AnimationVector, velocity: AnimationVector): AnimationVector {
        // This and the three spring methods below delegate to the kind 24 spring spec.
        return (target as VectorizedSpringSpec<AnimationVector>).getValueFromNanos(time,initial,targetValue,velocity)
    }

    override fun getDurationNanos(initial: AnimationVector, targetValue: AnimationVector, velocity: AnimationVector): Long {
        return (target as VectorizedSpringSpec<AnimationVector>).getDurationNanos(initial,targetValue,velocity)
    }

    override fun getVelocityFromNanos(time: Long, initial: AnimationVector, targetValue: AnimationVector, velocity: AnimationVector): AnimationVector {
        return (target as VectorizedSpringSpec<AnimationVector>).getVelocityFromNanos(time,initial,targetValue,velocity)
    }

    override fun getEndVelocity(initial: AnimationVector, targetValue: AnimationVector, velocity: AnimationVector): AnimationVector {
        return (target as VectorizedSpringSpec<AnimationVector>).getEndVelocity(initial,targetValue,velocity)
    }

    override fun for_() {
       (target as VectorizedSpringSpec<*>).javaClass
    }

    constructor(textureV:TextureView){
        kind=28
        // Holding the view weakly keeps this adapter from keeping it alive; get() returns null
        // once the view is collected.
        target= WeakReference(textureV)
    }

    override fun onValueChange(oldValue: IntArray?, newValue: IntArray?) {
        // lastEventTime is only advanced when an update is forwarded. Updates dropped inside the
        // window never extend it.
        val now: Long = System.currentTimeMillis()
        val monitor = target as KeyDataHolder
        // Forward at most one key update every 99 ms
        if (now - monitor.lastEventTime >= 99L)
        {
            // With lastEventTime 1000, an update at 1050 is dropped and one at 1099 is forwarded,
            // moving lastEventTime to 1099. oldValue is never used.
            monitor.keyListener?.onKeyValues(newValue)
            monitor.lastEventTime = now
        }
    }

    override fun onSpinnerTint(v: SpinnerView, position: Int) {
        when(kind)
        {
            // Kind 6 hands the holder's binding and the position to the bound item's controller.
            6->{
                val holder = target as SpinnerHolder
                holder.item!!.controller.invoke(holder.binding,position)
            }
            13->{
                val fragment = target as BlocksFragment
                fragment.updateJobBackground(position)
                val loader= fragment.safeActionViewModel
                // The filter mode is stored before reloading, so both the refresh and the sort see
                // the new position. An already distance-sorted list is only refreshed; otherwise
                // it is sorted by distance.
                loader.filterMode=position
                if (loader.sortedByDistance)
                    loader.refreshList()
                else
                    loader.sortByDistance()
            }
            else->{
                val fragment = target as BlocksLocalFragment
                fragment.updateSpinnerBackground(position)
                val loader= fragment.viewModel
                // The mode is set before loadLocalBlocks for the same reason.
                loader.curMode=position
                loader.loadLocalBlocks()
            }
        }
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val presenter = target as BaseMenuPresenter
        // Returns false for the presenter's own menu without delegating. Any other menu must be a
        // SubMenuBuilder, or the cast throws.
        if (menu == MenuPresenterInternals.menu(presenter))
            return false
        (menu as SubMenuBuilder).item
        // Returns false when the presenter has no callback.
        return presenter.callback?.onOpenSubMenu(menu) ?: false
    }

    override fun onMenuItemSelected(
        menu: MenuBuilder,
        item: MenuItem
    ): Boolean {
        // A toolbar's listener asks its menu providers in turn and stops at the first that
        // handles the item.
        return ActionMenuViewInternals.onMenuItemClickListener(target as ActionMenuView)?.onMenuItemClick(item) ?: false
    }

    /**
     * Returns the part of delta that lands beyond bound, capped at delta. For example, position 8,
     * bound 10 and delta 5 reach 13 and give 3. Position 0 with delta 5 stays at or below 10 and
     * gives 0. Position 20 with delta 5 starts past the bound, so the overshoot of 15 exceeds
     * delta and 5 is returned. Negative moves mirror this: position 12 with delta -4 gives -2.
     */
    fun clampOffset(delta: Float, position: Float, bound: Float): Float {
        var result = delta
        val next = position + delta
        if (delta >= 0.0F && next <= bound || delta < 0.0F && next > bound) {
            result = 0.0F
        } else {
            val overshoot = next - bound
            if (!(Math.abs(delta) < Math.abs(overshoot))) {
                result = overshoot
            }
        }
        return result
    }

    fun invalidateClass() {
        (target as n1.n_2).class_.b()
    }

    /**
     * Nested classes resolve recursively from the outermost class inward: for A.B.C, A is found
     * first, then B in A's inner-class scope, then C in B's. A null at any level makes the whole
     * result null.
     */
    fun resolveClassDescriptor(javaClass: G6.ReflectJavaClass): A6.ClassDescriptor? {
        val fqName = javaClass.fqName()
        val cls: Class<*> = javaClass.klass
        val declaringClass: Class<*>? = cls.declaringClass
        val outerClass = if (declaringClass != null) G6.ReflectJavaClass(declaringClass) else null
        if (outerClass != null) {
            val outerDescriptor = resolveClassDescriptor(outerClass)
            val scope = outerDescriptor?.getUnsubstitutedInnerClassesScope()
            val inner = scope?.getContributedClassifier(Y6.Name.identifier(cls.simpleName), I6.NoLookupLocation.FROM_JAVA_LOADER)
            return inner as? A6.ClassDescriptor
        }
        // Unlike findClassData, only the first package fragment is consulted.
        val packageFragment = (target as M6.PackageFragmentProvider).getPackageFragments(fqName.parent()).firstOrNull()
        if (packageFragment != null) {
            return packageFragment.scope.javaScope.findClass(Y6.Name.identifier(cls.simpleName), javaClass)
        }
        return null
    }

    /**
     * Dismisses the view without animation, and only when the behavior allows it. It is slid one
     * full width sideways, made transparent and reported to the listener.
     */
    override fun perform(p1: View): Boolean {
        @Suppress("UNCHECKED_CAST")
        val behavior = target as SwipeDismissBehavior<View>
        return if (behavior.canSwipeDismissView(p1)) {
            // Layout direction 1 is right-to-left.
            val isRtl = p1.layoutDirection == 1
            val direction = SwipeDismissInternals.swipeDirection(behavior)
            p1.offsetLeftAndRight(
                if (direction == 0 && isRtl || direction == 1 && !isRtl) -p1.width else p1.width
            )
            p1.alpha = 0.0F
            behavior.listener?.onDismiss(p1)
            true
        } else {
            false
        }
    }
}
