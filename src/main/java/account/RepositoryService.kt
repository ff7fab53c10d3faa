@file:JvmName("RepositoryService")

package account

import api.ApiService

/** The cloud API service (the one AgsApp creates), under the name the account calls use. */
val DroneApiRepository.service: ApiService
    get() = apiService
