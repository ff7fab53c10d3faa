/*
 * Keeps state in four untyped fields whose meaning depends on the constructor used. The roles are
 * fragment lists and maps with saved bundles, two LayoutInfo values guarded by a lock, a host with
 * a StoreScope, mutex and boolean state, or the enum entries of a deserialized class with memoized
 * and lazy storage. Each method casts the fields to the types one of those constructors stores, so
 * it expects a store built that way. The first constructor instead links to a parent store and a
 * descriptor, which containsDescriptor walks as a chain.
 */
package app.fragment

import android.os.Bundle
import android.util.Log
import app.functions.PairAction
import components.ComponentHolder
import config.LayoutConfig
import descriptors.DeserializedClassDescriptor
import app.breakpoint.Descriptor
import fragments.Fragment
import fragments.FragmentStateManager
import fragments.RetainedFragments
import host.HostState
import app.lambdas.EnumEntrySource
import app.lambdas.IndexedLambda
import mutex.ExclusiveMutex
import mutex.IndexedTask
import app.flags.NameResolver
import names.Names
import enums.EnumEntry
import state.EqualityPolicies
import state.MutableState
import state.StateFactory
import app.storage.LazyValue
import storage.LockedStorageManager
import storage.StorageManager
import window.LayoutInfo
import window.LayoutUpdate
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock

class FragmentStore : EnumEntrySource {
  @JvmField val addedFragments: Any?
  @JvmField val activeFragments: Any?
  @JvmField var savedStates: Any? = null
  @JvmField var nonConfig: Any? = null

  /** The enum entries by name of a store built for a deserialized enum class (in addedFragments). */
  override val entriesByName: Map<*, *>
    get() = addedFragments as Map<*, *>

  /** The class descriptor a store built for a deserialized enum class keeps (in nonConfig). */
  val state: Any?
    get() = nonConfig

  constructor(parent: FragmentStore?, descriptor: Descriptor?, savedStates: List<*>?, nonConfig: Map<*, *>?) {
    this.addedFragments = parent
    this.activeFragments = descriptor
    this.savedStates = savedStates
    this.nonConfig = nonConfig
  }

  /**
   * Keyed by the fragment's tag. An existing non-null entry under that tag is kept and the new
   * manager ignored, while a null entry left by removeActive is overwritten.
   */
  fun addActive(fragmentStateManager: FragmentStateManager) {
    val fragment = fragmentStateManager.fragment
    val str = fragment.tag
    val active = activeFragments as HashMap<String?, FragmentStateManager?>
    if (active.get(str) != null) {
      return
    }
    active.put(fragment.tag, fragmentStateManager)
    // Level 2 is Log.VERBOSE, so this message appears only when verbose logging is enabled for the
    // tag.
    if (Log.isLoggable("FragmentManager", 2)) {
      Log.v("FragmentManager", "Added fragment to active set $fragment")
    }
  }

  /**
   * Entries nulled by removeActive still yield a null element here, unlike getActiveEntries, which
   * skips them.
   */
  fun getActiveFragments(): ArrayList<Fragment?> {
    val list = ArrayList<Fragment?>()
    for (fragmentStateManager in (activeFragments as HashMap<String?, FragmentStateManager?>).values) {
      list.add(fragmentStateManager?.fragment)
    }
    return list
  }

  fun removeActive(fragmentStateManager: FragmentStateManager) {
    val fragment = fragmentStateManager.fragment
    // A retaining fragment is dropped from the retained set even when the identity check below
    // then returns early.
    if (fragment.retaining) {
      (nonConfig as RetainedFragments).remove(fragment)
    }
    val active = activeFragments as HashMap<String?, FragmentStateManager?>
    // Only the exact manager registered under the tag is removed. A different manager for the same
    // tag leaves the map untouched.
    if (active.get(fragment.tag) !== fragmentStateManager) {
      return
    }
    // The key stays with a null value rather than being removed, so later lookups by that tag
    // return null.
    if (active.put(fragment.tag, null) == null) {
      return
    }
    if (Log.isLoggable("FragmentManager", 2)) {
      Log.v("FragmentManager", "Removed fragment from active set $fragment")
    }
  }

  /**
   * Under the lock, replaces the stored update only when a non-null one is given, then hands both
   * LayoutInfo values to the callback. The finally block releases the lock even if the callback
   * throws.
   */
  fun updateState(update: LayoutUpdate?, callback: PairAction) {
    val lock = nonConfig as ReentrantLock
    try {
      lock.lock()
      if (update != null) {
        savedStates = update
      }
      callback.invoke(addedFragments as LayoutInfo?, activeFragments as LayoutInfo?)
    } finally {
      lock.unlock()
    }
  }

  /**
   * A non-null bundle stores or replaces the entry and a null bundle deletes it. Either way the
   * previous bundle for the key, or null, is returned.
   */
  fun putSavedState(str: String, bundle: Bundle?): Bundle? {
    val states = savedStates as HashMap<String, Bundle?>
    if (bundle != null) {
      return states.put(str, bundle)
    }
    return states.remove(str)
  }

  fun getAddedFragments(): List<Fragment?> {
    val added = addedFragments as ArrayList<Fragment?>
    // The emptiness check runs without the lock and returns the shared immutable empty list.
    // Otherwise a copy is taken under the list's monitor, so callers can iterate it without
    // holding that monitor.
    if (added.isEmpty()) {
      return Collections.emptyList()
    }
    synchronized(added) {
      return ArrayList(added)
    }
  }

  fun findActiveFragment(str: String?): Fragment? {
    val fragmentStateManager = (activeFragments as HashMap<String?, FragmentStateManager?>).get(str)
    if (fragmentStateManager != null) {
      return fragmentStateManager.fragment
    }
    return null
  }

  /**
   * Walks the parent chain. It returns true when this store's descriptor or any ancestor's
   * descriptor equals the argument, and false once a store without a parent is reached.
   */
  fun containsDescriptor(descriptor: Descriptor): Boolean {
    if ((activeFragments as Descriptor?) != descriptor) {
      val parent = addedFragments as FragmentStore?
      if (parent == null || !parent.containsDescriptor(descriptor)) {
        return false
      }
    }
    return true
  }

  fun addFragment(fragment: Fragment) {
    val added = addedFragments as ArrayList<Fragment?>
    // The duplicate check runs outside the synchronized block; only the add itself is synchronized
    // on the list, matching getAddedFragments.
    if (added.contains(fragment)) {
      throw IllegalStateException("Fragment already added: $fragment")
    }
    synchronized(added) {
      added.add(fragment)
    }
    fragment.added = true
  }

  /**
   * Depth-first: a matching descendant of an earlier active entry is returned before a later entry
   * is even looked at.
   */
  fun findFragmentByTag(str: String): Fragment? {
    for (fragmentStateManager in (activeFragments as HashMap<String?, FragmentStateManager?>).values) {
      if (fragmentStateManager != null) {
        val fragment = fragmentStateManager.fragment
        // Searches the child fragments when this fragment does not match.
        val found = if (str != fragment.tag) fragment.childFragmentManager.fragmentStore.findFragmentByTag(str) else fragment
        if (found != null) {
          return found
        }
      }
    }
    return null
  }

  fun isEnabled(): Boolean {
    // Reads the MutableState created by the HostState constructor, which starts as false.
    return (nonConfig as MutableState).value as Boolean
  }

  fun getActiveEntries(): ArrayList<FragmentStateManager> {
    val list = ArrayList<FragmentStateManager>()
    for (fragmentStateManager in (activeFragments as HashMap<String?, FragmentStateManager?>).values) {
      if (fragmentStateManager != null) {
        list.add(fragmentStateManager)
      }
    }
    return list
  }

  /**
   * Empty added list, active map and saved-state map; nonConfig stays null here.
   */
  constructor() {
    addedFragments = ArrayList<Any?>()
    activeFragments = HashMap<Any?, Any?>()
    savedStates = HashMap<Any?, Any?>()
  }

  constructor(config: LayoutConfig?) {
    addedFragments = LayoutInfo()
    activeFragments = LayoutInfo()
    nonConfig = ReentrantLock()
  }

  /**
   * activeFragments gets a StoreScope bound to this store and savedStates an ExclusiveMutex, the
   * pair ScrollStartAction reads. The enabled state uses structural equality.
   */
  constructor(host: HostState?) {
    addedFragments = host
    activeFragments = StoreScope(this)
    savedStates = ExclusiveMutex()
    nonConfig = StateFactory.mutableStateOf(false, EqualityPolicies.STRUCTURAL)
  }

  /**
   * Entries are keyed by their resolved name, and associateBy keeps the last entry when two
   * resolve to the same name. The memoized function and the lazy value both come from the
   * descriptor's storage manager, which must be a LockedStorageManager or the cast throws.
   */
  constructor(classDescriptor: DeserializedClassDescriptor) {
    nonConfig = classDescriptor
    val enumEntryList: List<*> = classDescriptor.classProto.enumEntryList
    addedFragments = enumEntryList.associateBy {
      Names.nameOf(classDescriptor.context.nameResolver as NameResolver?, (it as EnumEntry).name)
    }
    val descriptor = nonConfig as DeserializedClassDescriptor
    val storageManager = (descriptor.context.components as ComponentHolder).storageManager as StorageManager?
    val memoizedLambda = IndexedLambda(this, 27, descriptor)
    activeFragments = (storageManager as LockedStorageManager).createMemoized(memoizedLambda)
    val lazyStorageManager = ((nonConfig as DeserializedClassDescriptor).context.components as ComponentHolder).storageManager as StorageManager?
    val task = IndexedTask(5, this)
    val lockedStorageManager = lazyStorageManager as LockedStorageManager
    savedStates = LazyValue(lockedStorageManager, task, 0)
  }
}
