package x6

/** A value that an [A6.u_2.Target] is applied with (OnConfirmListener kind 14); it carries nothing the callers read. */
class b
