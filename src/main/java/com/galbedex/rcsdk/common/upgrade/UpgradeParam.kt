package com.galbedex.rcsdk.common.upgrade

/**
 * Parameters of an offline firmware upgrade; only the entry for the component being upgraded is
 * read (C10PC12UpgradeParam for C10P/C11/C12/C13/EPTZ, G12AIRLINKUpgradeParam for the G12 air
 * link).
 */
data class UpgradeParam(
    var c10PC12UpgradeParam: C10PC12UpgradeParam? = null,
    var g12AIRLINKUpgradeParam: G12AIRLINKUpgradeParam? = null
)
