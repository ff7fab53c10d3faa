package app.picker

import app.adapter.ViewHolder
import common.AppExecutors

/**
 * One row of the address picker's list (ViewTypeAdapter view type 5): [binding] holds the row's
 * name view (setNameView), which is shown selected when [picker]'s chosen node or one of its
 * ancestors has the row's type.
 */
class AddressItemHolder(val picker: AddressPickerView, val binding: AppExecutors) : ViewHolder(binding.root)
