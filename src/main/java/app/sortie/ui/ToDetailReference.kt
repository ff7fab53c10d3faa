/*
 * Callable reference to a toDetail navigation on the flight management fragment. Given a sortie
 * detail, it navigates to the flight detail destination with the drone id, sortie id and start
 * time as extras.
 */
package app.sortie.ui

import com.ixdenix.ags.R
import com.ixdenix.ags.model.UserSortieCountDetail
import com.ixdenix.ags.ui.workManagement.FlightManagementFragment
import kotlin.jvm.internal.FunctionReferenceImpl

class ToDetailReference(
    arity: Int,
    flags: Int,
    owner: Class<*>,
    receiver: Any?,
    name: String,
    signature: String,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    /**
     * The receiver must be a FlightManagementFragment and p1 a UserSortieCountDetail, or a cast
     * throws. The result is always Unit.
     */
    override fun invoke(p1: Any?): Any? {
        val detail = p1 as UserSortieCountDetail
        (receiver as FlightManagementFragment).navigate(
            R.id.action_work_management_to_flight_detail_fragment,
            "extra_drone_id", detail.droneId,
            "extra_sortie_id", detail.sortieId,
            "extra_sortie_start", detail.startTime,
        )
        return Unit
    }
}
