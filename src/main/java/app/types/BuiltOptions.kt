package app.types

/** The attributes a type carries besides its annotations; [EMPTY] carries none. */
class BuiltOptions private constructor() {
    companion object {
        @JvmField
        val EMPTY = BuiltOptions()
    }
}
