package view

/**
 * A held lock in two steps (DispatchAdapter kind 29): [throw_] takes it and [super_] releases it,
 * so every throw_ is paired with a super_.
 */
interface U_2 {
    fun throw_()

    fun super_()
}
