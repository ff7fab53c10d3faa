package com.ixdenix.ags.model

/** The firmware versions published on the upgrade server, by component name. */
class AllFirm(val firms: Map<String, String>?) {
    /** The published version of one component (a number), or null when it is not listed. */
    fun version(name: String): Long? = firms?.get(name)?.trim()?.toLongOrNull()

    val fmu: Long? get() = version("fmu")
    val pmu: Long? get() = version("pmu")
    val pmuZ20: Long? get() = version("pmuZ20")
    val radar: Long? get() = version("radar")
    val fradar: Long? get() = version("fradar")
    val bradar: Long? get() = version("bradar")
    val frontboard: Long? get() = version("frontboard")
    val pump1: Long? get() = version("pump1")
    val pump2: Long? get() = version("pump2")
    val nozzle1: Long? get() = version("nozzle1")
    val nozzle2: Long? get() = version("nozzle2")
    val nozzle3: Long? get() = version("nozzle3")
    val nozzle4: Long? get() = version("nozzle4")

    override fun toString(): String = "AllFirm($firms)"
}
