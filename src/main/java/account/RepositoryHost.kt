@file:JvmName("RepositoryHost")

package account

/**
 * The API host ("ag.farm-cloud.example/api" or the alternate "ag-th.farm-cloud.example/api"),
 * chosen by AgsApp at start from the "switchHost" setting. It is kept in
 * DroneApiRepository.cachedUrl; AuthHeaderInterceptor adds the auth headers only to requests for
 * this host, and account.App builds its base URL from it.
 */
var DroneApiRepository.HOST: String
    get() = cachedUrl ?: ""
    set(value) {
        cachedUrl = value
    }
