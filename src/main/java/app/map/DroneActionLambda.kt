/*
 * Runs one of several actions chosen by [opId], each using [index]. opId 0 asks the remote
 * descriptor factory for a bitmap descriptor over a binder call and returns it. opIds 1 to 4 send
 * a command packet to the active drone, and any other opId enqueues a 6-byte packet. Every branch
 * except opId 0 returns Unit and sends nothing when AppState has no active drone.
 */
package app.map

import android.os.RemoteException
import android.util.Log
import app.blocks.AppState
import app.bridge.IconFactoryBridge
import app.service.client.Preconditions
import app.service.ObjectWrapper
import errors.UninitializedException as RemoteCallException
import app.map.options.BitmapDescriptor
import app.maps.internal.DescriptorFactoryProxy
import kotlin.jvm.internal.Lambda

class DroneActionLambda(
    @JvmField
    val index: Int,
    @JvmField
    val opId: Int
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        val i = this.index
        when (this.opId) {
            0 -> {
                try {
                    val delegate = IconFactoryBridge.factoryDelegate
                    // Fails before the cast when the bridge's delegate is unset, so the
                    // transaction below never runs without a factory.
                    Preconditions.checkNotNullWithMessage("IBitmapDescriptorFactory is not initialized", delegate)
                    val factoryProxy = delegate as DescriptorFactoryProxy
                    val data = factoryProxy.obtainData()
                    data.writeInt(i)
                    // Transaction code 1 takes the index as its only argument; the strong binder
                    // is read from the reply before the reply parcel is recycled.
                    val reply = factoryProxy.transactAndReply(data, 1)
                    val remote = ObjectWrapper.asInterface(reply.readStrongBinder())
                    reply.recycle()
                    return BitmapDescriptor(remote)
                } catch (remoteException: RemoteException) {
                    throw RemoteCallException(remoteException)
                }
            }

            1 -> {
                val drone = AppState.activeDrone()
                drone?.let {
                    val channel = it.commandSender
                    // Opcode 5 with a one-based argument: index 0 goes out as 1. opId 3 sends this
                    // same packet.
                    channel.sendBytes(channel.commandBuilder.buildCommandPacket(5.toByte(), i + 1))
                    Unit
                }
                return Unit
            }

            2 -> {
                val drone = AppState.activeDrone()
                drone?.let {
                    val channel = it.commandSender
                    // opId 2 and opId 4 both send opcode 31 with index + 1.
                    channel.sendBytes(channel.commandBuilder.buildCommandPacket(31.toByte(), i + 1))
                    Unit
                }
                return Unit
            }

            3 -> {
                val drone = AppState.activeDrone()
                drone?.let {
                    val channel = it.commandSender
                    channel.sendBytes(channel.commandBuilder.buildCommandPacket(5.toByte(), i + 1))
                    Unit
                }
                return Unit
            }

            4 -> {
                val drone = AppState.activeDrone()
                drone?.let {
                    val channel = it.commandSender
                    channel.sendBytes(channel.commandBuilder.buildCommandPacket(31.toByte(), i + 1))
                    Unit
                }
                return Unit
            }

            else -> {
                Log.d("huao", "DroneModel.activeDrone?.setPumpMode:: " + i)
                val drone = AppState.activeDrone()
                drone?.let {
                    val channel = it.commandSender
                    // Index 0 sends nothing; only the log line runs. The buffer holds the 2-byte
                    // field 30, then the 4-byte index. The key 1966110 is 0x1E001E, 30 in both
                    // 16-bit halves, the same layout OverlayActionLambda builds as 0x1F0000 or the
                    // parameter id.
                    if (i != 0) {
                        val packet = channel.commandBuilder.allocPacketBuffer(6)
                        packet.writeShortNoTag(30.toShort())
                        packet.writeFixed32NoTag(i)
                        channel.enqueueCommand(1966110, packet.finishWithTag(30.toByte()))
                    }
                }
                return Unit
            }
        }
    }
}
