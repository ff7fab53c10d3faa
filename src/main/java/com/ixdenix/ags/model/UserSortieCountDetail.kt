package com.ixdenix.ags.model

/** One flight in the day list (oper/userSortie/sortieInfoByDay). */
class UserSortieCountDetail(
    val sortieId: Long,
    val droneId: String?,
    val startTime: Long,
    val endTime: Long,
    val regionName: String?,
    val userName: String?,
    val sprayQuantity: Float,
    val sprayArea: Float
)
