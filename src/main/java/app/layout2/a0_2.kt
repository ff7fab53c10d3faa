package app.layout2

/** The source an [H_2] is made for (OnConfirmListener kind 26); the callers read nothing from it. */
class a0_2
