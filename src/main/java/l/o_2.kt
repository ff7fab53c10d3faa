package l

import androidx.compose.runtime.State

/** An entry that OnConfirmListener's last branch hands on: a state whose value it reads ([case_]) and a raw value ([else_]) it converts first. */
class o_2(@JvmField val case_: State<Any?>, @JvmField val else_: Any?)
