/*
 * Observer that forwards each onChanged value to a wrapped lambda whose concrete type is picked by
 * kind: 0 DispatchLambda, 1 AddressPickerCallback, 2 OnConfirmListener, anything else
 * MultiActionLambda. equals and hashCode go by that delegate, so two wrappers around the same
 * lambda count as the same observer wherever observers are matched by equality.
 */
package app.ui.events

import androidx.lifecycle.Observer
import app.map.MultiActionLambda
import app.picker.AddressPickerCallback
import app.ui.lambda2.OnConfirmListener
import device.tools.DispatchLambda

class ObserverWrapper(
    val delegate: kotlin.jvm.internal.Lambda<*>,
    val kind: Int
) : Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {

    override fun equals(obj: Any?): Boolean {
        return when (kind) {
            // Equal only to another Observer that is also a FunctionAdapter whose function
            // delegate equals this delegate.
            0 -> obj is Observer<*> && obj is kotlin.jvm.internal.FunctionAdapter && (delegate as DispatchLambda).equals(
                obj.functionDelegate
            )

            1 -> obj is Observer<*> && obj is kotlin.jvm.internal.FunctionAdapter && (delegate as AddressPickerCallback).equals(
                obj.functionDelegate
            )

            2 -> obj is Observer<*> && obj is kotlin.jvm.internal.FunctionAdapter && (delegate as OnConfirmListener).equals(
                obj.functionDelegate
            )

            else -> obj is Observer<*> && obj is kotlin.jvm.internal.FunctionAdapter && (delegate as MultiActionLambda).equals(
                obj.functionDelegate
            )
        }
    }

    override fun hashCode(): Int {
        // Hashes the delegate, matching equals.
        return when (kind) {
            0 -> (delegate as DispatchLambda).hashCode()
            1 -> (delegate as AddressPickerCallback).hashCode()
            2 -> (delegate as OnConfirmListener).hashCode()
            else -> (delegate as MultiActionLambda).hashCode()
        }
    }

    /**
     * A delegate not of the kind's expected type throws ClassCastException here, as it does in
     * every other member.
     */
    override fun getFunctionDelegate(): Function<*> {
            return when (kind) {
                0 -> delegate as DispatchLambda
                1 -> delegate as AddressPickerCallback
                2 -> delegate as OnConfirmListener
                else -> delegate as MultiActionLambda
            }
        }

    override fun onChanged(p0: Any?) {
        when (kind) {
            0 -> (delegate as DispatchLambda).invoke(p0)
            1 -> (delegate as AddressPickerCallback).invoke(p0)
            2 -> (delegate as OnConfirmListener).invoke(p0)
            else -> (delegate as MultiActionLambda).invoke(p0)
        }
    }
}
