/*
 * Orders members so any whose userId equals the loader's currentUserId come first; all other pairs
 * compare equal, so a stable sort keeps their order.
 */
package app.log2

import com.ixdenix.ags.model.Member
import java.util.Comparator

class CurrentUserFirstComparator(val loader: MemberPageLoader) : Comparator<Member> {

    override fun compare(o1: Member, o2: Member): Int {
        with(loader){
            val sort = if (o1.userId == currentUserId && o2.userId == currentUserId) 0
            else if (o1.userId == currentUserId) -1
            else if (o2.userId == currentUserId) 1
            else 0

            return sort
        }
    }

}
