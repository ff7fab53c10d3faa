package app.log2

/** Model for a file entry. */
class FileInfo(
    val fileName: String?,
    val fileSize: String,
    val filePath: String?,
    val fileTime: Long
)
