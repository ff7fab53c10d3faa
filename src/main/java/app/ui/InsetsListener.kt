package app.ui

import androidx.core.view.OnApplyWindowInsetsListener

/**
 * Window-insets listener role of DispatchHolder (it applies the insets to a CoordinatorLayout);
 * registered through ViewCompat.setOnApplyWindowInsetsListener.
 */
interface InsetsListener : OnApplyWindowInsetsListener
