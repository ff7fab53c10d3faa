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
    AppDatabaseHolder.ensureOpen()
    // Asks for up to 10000 teams in a single call.
    val groups = DroneApiRepository.service.fetchTeams(0, 10000).list.map {
        Group(it.groupId, it.groupName)
    }
    val dao = AppDatabaseHolder.db.groupDao()
    // Replaces the whole local table, so teams missing from the server response are dropped.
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
    val (info: RtcmInfo?, err: String?) = if (user == null) {
        null to "no user"
    } else if (user.isTop()) {
        DroneApiRepository.requestWithNetworkCheck(false) {
            syncBlocks()
        }
    } else {
        // The condition is always true, so exchangeCode is always "1".
        val exchangeCode = if ("".isBlank()) {
            "1"
        } else {
            ""
        }
        DroneApiRepository.requestWithNetworkCheck(false) {
            DroneApiRepository.fetchRtcm(exchangeCode, null, null)
        }
    }
    if (err == null && info != null) {
        info.run {
            devtype = "NORTHWIND"
            status = -8
            source = "qx"
            RtcmInfoHandler(this)
        }
    } else if (err != null) {
        // On error the handler gets a placeholder RtcmInfo that carries the error message.
        RtcmInfoHandler(RtcmInfo(0, 0L, "", "", "", "", "", "", "", "", "", "", 0L, true, 0, err))
    } else {
        RtcmInfoHandler(null)
    }
}
