package archive

import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/** A native library found inside an APK: the open zip and the library's entry in it. */
class LibraryEntry(@JvmField val zipFile: ZipFile?, @JvmField val zipEntry: ZipEntry?)
