package app.blocks.ui

import androidx.lifecycle.Z_2
import androidx.lifecycle.a_2
import androidx.lifecycle.case_
import androidx.lifecycle.this_
import extras.ViewModelExtras
import kotlin.jvm.internal.Lambda

/**
 * Even opcodes return this_() of the lazily created value; odd ones return its case_() when it is
 * an a_2, else ViewModelExtras.EMPTY. Reading the value forces the Lazy.
 */
class StateValueLambda(val opcode: Int, val stateHolder: Any?) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (opcode) {
        0 -> ((stateHolder as Lazy<*>).value as Z_2).this_()
        1 -> (((stateHolder as Lazy<*>).value as Z_2) as? a_2)?.case_() ?: ViewModelExtras.EMPTY
        2 -> ((stateHolder as Lazy<*>).value as Z_2).this_()
        3 -> (((stateHolder as Lazy<*>).value as Z_2) as? a_2)?.case_() ?: ViewModelExtras.EMPTY
        4 -> ((stateHolder as Lazy<*>).value as Z_2).this_()
        5 -> (((stateHolder as Lazy<*>).value as Z_2) as? a_2)?.case_() ?: ViewModelExtras.EMPTY
        6 -> ((stateHolder as Lazy<*>).value as Z_2).this_()
        7 -> (((stateHolder as Lazy<*>).value as Z_2) as? a_2)?.case_() ?: ViewModelExtras.EMPTY
        8 -> ((stateHolder as Lazy<*>).value as Z_2).this_()
        9 -> (((stateHolder as Lazy<*>).value as Z_2) as? a_2)?.case_() ?: ViewModelExtras.EMPTY
        10 -> ((stateHolder as Lazy<*>).value as Z_2).this_()
        11 -> (((stateHolder as Lazy<*>).value as Z_2) as? a_2)?.case_() ?: ViewModelExtras.EMPTY
        12 -> ((stateHolder as Lazy<*>).value as Z_2).this_()
        13 -> (((stateHolder as Lazy<*>).value as Z_2) as? a_2)?.case_() ?: ViewModelExtras.EMPTY
        else -> stateHolder
    }
}
