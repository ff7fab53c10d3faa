/*
 * Runs one of several screen actions chosen by [opId], reading [target], [index] and [payload] as
 * the types that opId expects, so a mismatched pairing fails with a ClassCastException when
 * invoked. The actions build a marker icon, navigate with arguments, write flight or sensitivity
 * parameters, start a LogReader, delete a template parameter and remove a custom point. Any other
 * opId resolves a reflected type argument. The secondary constructor only reorders payload and
 * index.
 */
package app.map

import app.drone2.DeleteTemplateParamCoroutine
import android.os.Bundle
import android.util.Log
import app.blocks.AppState
import app.bridge.IconFactoryBridge
import device.tools.LogReader
import app.drone2.PumpParamView
import app.errors.ReflectionError
import app.log2.LogConfirmAction
import androidx.navigation.fragment.NavHostFragment
import app.reflect.ReflectType
import app.ui.events.BaseFragment
import com.ixdenix.ags.model.TemplateParam
import com.ixdenix.ags.ui.advancedSettings.FlightSettingsFragment
import com.ixdenix.ags.ui.advancedSettings.SensitivitySettingsFragment
import com.ixdenix.ags.ui.mine.AppLogFragment
import com.ixdenix.ags.ui.widget.NumberEditorView
import com.ixdenix.ags.ui.work.BlockSliceFragment
import java.io.Serializable
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.jvm.internal.Lambda

class OverlayActionLambda(
    @JvmField
    val target: Any?,
    @JvmField
    val index: Int,
    @JvmField
    val payload: Any?,
    @JvmField
    val opId: Int
) : Lambda<Any?>(0), () -> Any? {

    constructor(target: Any?, payload: Any?, index: Int, opId: Int) : this(target, index, payload, opId)

    override fun invoke(): Any? {
        val i = this.index
        when (this.opId) {
            0 -> {
                val manager = this.target as MapOverlayManager
                // Index is the colour and payload the title passed to createIcon;
                // IconFactoryBridge turns the bitmap into a descriptor.
                return IconFactoryBridge.toDescriptor(manager.iconFactory.createIcon(i, this.payload as String))
            }

            1 -> {
                val fragment = this.target as BaseFragment
                val navController = NavHostFragment.findNavController(fragment)
                val bundle = Bundle()
                val args = this.payload as Array<*>
                // the payload holds alternating keys and values
                for (pos in 0..args.size - 1 step 2) {
                    val key = args[pos] as String
                    val value = args[pos + 1]
                    // String, Long, Int and Boolean are all Serializable, so they are tested first
                    // to get typed entries; values that are not Serializable are logged and
                    // skipped.
                    if (value is String) {
                        bundle.putString(key, value)
                    } else if (value is Long) {
                        bundle.putLong(key, value)
                    } else if (value is Int) {
                        bundle.putInt(key, value)
                    } else if (value is Boolean) {
                        bundle.putBoolean(key, value)
                    } else if (value is Serializable) {
                        bundle.putSerializable(key, value)
                    } else {
                        Log.d("yuhang", "not supported")
                    }
                }
                navController.navigate(i, bundle)
                return Unit
            }

            2 -> {
                val saved = (this.target as FlightSettingsFragment).saved
                val view = this.payload as NumberEditorView
                // The edited value is saved under its type index before the drone write, so it is
                // kept even with no active drone.
                saved[view.data.typeIndex] = view.currentValue
                val drone = AppState.activeDrone()
                drone?.let {
                    it.setParam(view.currentValue, i)
                }
                return Unit
            }

            3 -> {
                val saved = (this.target as SensitivitySettingsFragment).saved
                val view = this.payload as NumberEditorView
                saved[view.data.typeIndex] = view.data.startValue
                val drone = AppState.activeDrone()
                drone?.let {
                    val value = view.currentValue.toInt()
                    val paramId = i.toShort()
                    val channel = it.commandSender
                    val packet = channel.commandBuilder.allocPacketBuffer(6)
                    packet.writeShortNoTag(paramId)
                    packet.writeFixed32NoTag(value)
                    // The key puts 0x1F in the upper 16 bits and the parameter id in the lower:
                    // index 12 gives 0x1F000C. Masking with 0xFFFF undoes toInt's sign extension,
                    // so index 65535, which toShort makes −1, yields 0x1FFFFF.
                    channel.enqueueCommand(paramId.toInt() and 0xFFFF or 0x1F0000, packet.finishWithTag(31.toByte()))
                }
                return Unit
            }

            4 -> {
                val drone = AppState.activeDrone()
                drone?.let {
                    // Payload is the log name without extension; the reader gets the drone, the
                    // index and "<name>.dat", and runs through submitTask with a LogConfirmAction.
                    val name = (this.payload as String) + ".dat"
                    val reader = LogReader(it, i, name)
                    val fragment = this.target as AppLogFragment
                    fragment.submitTask(reader, LogConfirmAction(fragment, 0))
                }
                return Unit
            }

            5 -> {
                val param = this.payload as TemplateParam
                val paramView = this.target as PumpParamView
                paramView.launchInLifecycle(DeleteTemplateParamCoroutine(param, paramView, i, null, 0))
                return Unit
            }

            6 -> {
                val fragment = this.target as BlockSliceFragment
                fragment.hideCustomLabels()
                // removeAt throws when index is outside the custom points; the label refresh before
                // it has already run by then.
                fragment.customPoints.removeAt(i)
                // The marker keyed by payload is removed only after the list entry, so an
                // out-of-range index leaves the marker on the map.
                val manager = fragment.getCanvasHost()
                manager.removePoint(this.payload as String)
                fragment.refreshMapLayers()
                fragment.updateButtonVisibility()
                return Unit
            }

            else -> {
                val reflectType = this.target as ReflectType
                val provider = reflectType.typeProvider
                // A null provider gives a null type, which falls through to the non-generic error
                // below.
                val genericType = provider?.invoke() as Type?
                val componentType: Type
                // A plain class has no type arguments: an array gives its component type for any
                // index, and anything else gives Object.
                if (genericType is Class<*>) {
                    componentType = if (genericType.isArray) genericType.componentType else Any::class.java
                } else if (genericType is GenericArrayType) {
                    if (i != 0) {
                        throw ReflectionError("Array type has been queried for a non-0th argument: $reflectType")
                    }
                    componentType = genericType.genericComponentType
                } else {
                    if (genericType !is ParameterizedType) {
                        throw ReflectionError("Non-generic type has been queried for arguments: $reflectType")
                    }
                    val arguments = (this.payload as Lazy<*>).value as List<*>
                    var argument = arguments[i] as Type
                    if (argument is WildcardType) {
                        // A wildcard resolves to its first lower bound, else its first upper
                        // bound: ? super Int gives Int, ? extends Number gives Number, and a bare
                        // ? gives Object.
                        argument = argument.lowerBounds.firstOrNull() ?: argument.upperBounds.first()
                    }
                    componentType = argument
                }
                return componentType
            }
        }
    }
}
