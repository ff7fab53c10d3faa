/*
 * Row holder for MenuItem2. Reading data before bind sets it throws
 * UninitializedPropertyAccessException.
 */
package app.eft.ui

import android.widget.LinearLayout
import app.block.DatabaseHandle as MenuRowBinding

class MenuHolder(val binding: MenuRowBinding) : CellHolder(binding.root as LinearLayout) {
    lateinit var data: MenuItem2
}
