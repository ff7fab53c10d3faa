package app.types

/** A type that is not a flexible type: a constructor (whose declaration may be a class) plus arguments. */
interface SimpleType {
    interface Constructor {
        /** The class or type parameter this constructor stands for, or null. */
        fun declaration(): Any?

        /** The same declaration, under the name the type filters use. */
        fun element(): Any? = declaration()
    }

    fun typeConstructor(): Constructor
}
