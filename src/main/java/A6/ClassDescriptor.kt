package A6

import I6.o_2
import Y6.ba

/** A resolved class: [getUnsubstitutedInnerClassesScope] gives the scope of its inner classes. */
interface ClassDescriptor {
    fun getUnsubstitutedInnerClassesScope(): MemberScope

    /** A member scope: [getContributedClassifier] finds the classifier named [name] in it, or null. */
    interface MemberScope {
        fun getContributedClassifier(name: ba, location: o_2): Any?
    }
}
