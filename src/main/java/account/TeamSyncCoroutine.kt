/*
 * Sync jobs that pull settings, blocks, plans, teams and RTK correction data through
 * DroneApiRepository. TeamSyncCoroutine picks one of them by an integer kind and always returns a
 * Retrofit response. The team job replaces the local group table. The RTK job always passes either
 * an RtcmInfo or null to RtcmInfoHandler.
 */
package account

import app.block.AppDatabaseHolder
import session.UserSession
import com.ixdenix.ags.model.Group
import com.ixdenix.ags.model.RtcmInfo
import app.blocks.RtcmInfoHandler

suspend fun syncSettings() = DroneApiRepository.service.fetchSettings(null, null)

suspend fun syncBlocks() = DroneApiRepository.service.fetchBlockList()

suspend fun syncPlans() = DroneApiRepository.service.fetchPlanList()

suspend fun syncTeams() {
    // The database is opened before the DAO is used.
    AppDatabaseHolder.ensureOpen()
    val groups = DroneApiRepository.service.fetchTeams(0, 10000).list.map {
        Group(it.groupId, it.groupName)
    }
    val dao = AppDatabaseHolder.db.groupDao()
    // The fetch happens before the delete, so a failed fetch leaves the old groups in place.
    dao.deleteAll()
    dao.insertAll(groups.map {
        GroupEntity().apply {
            groupId = it.groupId
            name = it.groupName
        }
    })
}

suspend fun syncRtcm() {
    val user = UserSession.userInfo
    // Each branch yields a pair of result and error message; having no user gives the error "no
    // user".
    val (info: RtcmInfo?, err: String?) = if (user == null) {
        null to "no user"
    } else if (user.isTop()) {
        DroneApiRepository.requestWithNetworkCheck(false) {
            syncBlocks()
        }
    } else {
        // The empty string is always blank, so exchangeCode is always "1".
        val exchangeCode = if ("".isBlank()) {
            "1"
        } else {
            ""
        }
        DroneApiRepository.requestWithNetworkCheck(false) {
            DroneApiRepository.service.fetchRtcm(exchangeCode)
        }
    }
    // A result gets fixed devtype, status and source values before it is handled. An error is
    // wrapped in a placeholder RtcmInfo whose last field holds the message.
    if (err == null && info != null) {
        info.run {
            devtype = "NORTHWIND"
            status = -8
            source = "qx"
            RtcmInfoHandler(this)
        }
    } else if (err != null) {
        RtcmInfoHandler(RtcmInfo(0, 0L, "", "", "", "", "", "", "", "", "", "", 0L, true, 0, err))
    } else {
        RtcmInfoHandler(null)
    }
}

/**
 * The sync requests above as one suspend job: [kind] 0 the sortie totals, 1 the RTK account,
 * 2 the plans, 3 the teams, 4 the RTK correction source. The jobs that return nothing answer an
 * empty success, so DroneApiRepository.requestMessage reads null for a finished sync.
 */
class TeamSyncCoroutine(
    arity: Int,
    private val kind: Int,
    completion: Any?,
) : suspend () -> retrofit2.Response<*>? {

    /**
     * Any kind other than 0 to 3, including negative values, runs the RTK sync.
     */
    override suspend fun invoke(): retrofit2.Response<*>? = when (kind) {
        0 -> syncSettings()
        1 -> syncBlocks()
        2 -> syncPlans()
        3 -> {
            syncTeams()
            retrofit2.Response.success(Unit)
        }
        else -> {
            syncRtcm()
            retrofit2.Response.success(Unit)
        }
    }
}
