/*
 * Holds screen state in an AndroidViewModel: two counters starting at zero, a query string and a
 * message LiveData starting empty.
 */
package app.breakpoint

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

open class WarnViewModel(app: Application) : AndroidViewModel(app) {
    var selectedIndex = 0
    var count = 0
    val message = MutableLiveData("")
    var query: String = ""
}
