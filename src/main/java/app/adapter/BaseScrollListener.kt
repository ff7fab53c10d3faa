package app.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's list scroll listeners: a RecyclerView scroll listener whose subclasses react
 * to the scroll steps (onScrolled) and state changes (onScrollStateChanged) they need.
 */
abstract class BaseScrollListener : RecyclerView.OnScrollListener()
