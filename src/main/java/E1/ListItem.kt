package E1

import java.util.concurrent.LinkedBlockingQueue

/**
 * The serial RC link's port state: the device file it opens, the packets waiting to be written and
 * whether the link runs (the writer thread stops when it is cleared).
 */
class ListItem {
    var devicePath: String? = null
    var queue: LinkedBlockingQueue<ByteArray>? = null
    @Volatile
    var enabled: Boolean = false
}
