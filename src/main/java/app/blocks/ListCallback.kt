/*
 * Acts as a one-argument callback whose kind picks the cast and the target: kinds 0 and 1 post a
 * SpanCache to the controller's curEcuData and store it as ecuState.current, and other kinds post
 * the value as a list to sendEnabled.
 */
package app.blocks

import app.blocks.SpanCache as EcuData

class ListCallback(
    private val receiver: DroneController,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val data = value as EcuData
                receiver.curEcuData.postValue(data)
                // 更新内部状态
                receiver.ecuState.current = data
            }

            1 -> {
                val data = value as EcuData
                receiver.apply {
                    curEcuData.postValue(data)
                    // 更新内部状态
                    ecuState.current = data
                }
            }

            else -> {
                val list = value as List<Any?>
                receiver.sendEnabled.postValue(list)
            }
        }
    }
}
