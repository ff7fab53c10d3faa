package A6

import I6.NoLookupLocation
import Y6.Name

/** A resolved class: [getUnsubstitutedInnerClassesScope] gives the scope of its inner classes. */
interface ClassDescriptor {
    fun getUnsubstitutedInnerClassesScope(): MemberScope

    /** A member scope: [getContributedClassifier] finds the classifier named [name] in it, or null. */
    interface MemberScope {
        fun getContributedClassifier(name: Name, location: NoLookupLocation): Any?
    }
}
