package app.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's plain list adapters: a RecyclerView adapter over the app's ViewHolder rows.
 * Subclasses supply the row count, make the rows and bind them.
 */
abstract class AdapterRefresher : RecyclerView.Adapter<ViewHolder>()
