/*
 * Holder whose view is the binding's root layout. It attaches no listeners and keeps no item.
 */
package app.eft.ui

import android.widget.LinearLayout
import app.service.client.AppLogItemBinding

class LayoutHolder(@JvmField val binding: AppLogItemBinding) : CellHolder(binding.root as LinearLayout)
