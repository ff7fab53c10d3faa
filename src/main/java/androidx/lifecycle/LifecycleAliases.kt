package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras

/*
 * Lifecycle types under the short names the app's Kotlin code uses for them.
 */

/** An observer of any value (PlanObserver and the other observers that switch on a kind). */
typealias A_2 = Observer<Any?>

/** A view-model store owner (a fragment or activity); [this_] is its store. */
typealias Z_2 = ViewModelStoreOwner

/** An owner that also supplies a default view-model factory; [case_] is its creation extras. */
typealias a_2 = HasDefaultViewModelProviderFactory

fun ViewModelStoreOwner.this_(): ViewModelStore = viewModelStore

fun HasDefaultViewModelProviderFactory.case_(): CreationExtras = defaultViewModelCreationExtras
