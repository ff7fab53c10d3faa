package A6

import I6.NoLookupLocation
import Y6.Name

/** A resolved class: [x] gives the scope of its inner classes. */
interface ly_2 {
    fun x(): Scope

    /** A member scope: [if_] finds the classifier named [name] in it, or null. */
    interface Scope {
        fun if_(name: Name, location: NoLookupLocation): Any?
    }
}
