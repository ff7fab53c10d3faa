package com.ixdenix.ags

import app.blocks.VersionChecker
import app.common.prefix
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.ByteBuffer
import java.nio.file.Files
import java.util.zip.CRC32

/**
 * What a publisher puts on the upgrade server (the cloud stand-in's upgrade/ folder): a file and its
 * record ({version, content, url}) under the record's name the app asks for. StartApp's
 * -Dpublish="app=2; radar=240401" publishes so before the app starts.
 */
object Publisher {
    /** Each `<kind>=<version>` of [list] (`;` between): app (the app's package), fmu (its firmware), radar (the obstacle radars'). */
    fun publishAll(list: String) = list.split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { item ->
        val kind = item.substringBefore('=').trim()
        val version = item.substringAfter('=').trim().toInt()
        when (kind) {
            "app" -> publish(VersionChecker.agsFileName, version, "ags-$version.apk", "ags $version".toByteArray())
            "fmu" -> publish("$prefix-v9-fmu.txt", version, "fmu-$version.bin", image(version)).also { list(version, "fmu") }
            // the front and rear radars' rows both read the list's bradar, their upgrades each its own record
            "radar" -> listOf("f", "b").forEach { publish("eft2-e-radar-$it-07.txt", version, "radar-$version.bin", image(version)) }.also { list(version, "bradar") }
            else -> throw IllegalArgumentException("nothing to publish as $kind (app, fmu or radar)")
        }
        println("[upgrade] published $kind $version")
    }

    /** Publishes [bytes] as [file] and the record [record] that points at it. */
    fun publish(record: String, version: Int, file: String, bytes: ByteArray) {
        val dir = Files.createDirectories(TestUser.dataDir().resolve("upgrade"))
        Files.write(dir.resolve(file), bytes)
        Files.writeString(dir.resolve(record),
            """{"version": $version, "content": "${file.substringBefore('-')} $version", "url": "http://upgrade.example/upgrade/$file"}""")
    }

    /** The firmware list ({firms: {name: version}}) that the app reads at start, with [names] at [version]. */
    private fun list(version: Int, vararg names: String) {
        val file = TestUser.dataDir().resolve("upgrade/$prefix-all-firm.txt")
        val all = if (Files.exists(file)) JsonParser.parseString(Files.readString(file)).asJsonObject else JsonObject().apply { add("firms", JsonObject()) }
        names.forEach { all.getAsJsonObject("firms").addProperty(it, version.toString()) }
        Files.writeString(file, all.toString())
    }

    /** A firmware image as the drone stand-in takes it: its version first, its CRC-32 last. */
    fun image(version: Int): ByteArray {
        val body = ByteBuffer.allocate(4 + 1000).putInt(version).array().also { for (i in 4 until it.size) it[i] = (i * 7).toByte() }
        val crc = CRC32().apply { update(body) }
        return body + ByteBuffer.allocate(4).putInt(crc.value.toInt()).array()
    }
}
