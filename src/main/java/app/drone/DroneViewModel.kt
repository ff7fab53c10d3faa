package app.drone

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixdenix.ags.model.BlockPlan

/** Holds the blocks kept on this device (ActionCoroutine case 28 loads them into [localBlocks]). */
class DroneViewModel : ViewModel() {
    val localBlocks = MutableLiveData<List<BlockPlan>>()
}
