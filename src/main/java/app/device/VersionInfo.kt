package app.device

/**
 * 版本信息
 */
class VersionInfo {
    /**
     * 文件名称
     */
    val fileName: String?

    /**
     * 文件下载地址
     */
    var downloadUrl: String?

    /**
     * 文件校验值
     */
    val checksum: String?

    /**
     * 文件版本号
     */
    var version: String = ""

    /**
     * 是否强制更新
     */
    var mandatory: Boolean = false

    /**
     * 是否需要安钻
     */
    var needInstall: Boolean = false

    /**
     * 构造函数
     * @param fileName [String] 文件名称
     * @param downloadUrl [String] 文件下载地址
     * @param checksum [String] 文件校验值
     * @param version [String] 文件版本号
     * @param mandatory [Boolean] 是否强制更新
     * @param needInstall [Boolean] 是否需要安钻
     */
    constructor(
        fileName: String?,
        downloadUrl: String?,
        checksum: String?,
        version: String,
        mandatory: Boolean,
        needInstall: Boolean
    ) {
        // Only version, mandatory and needInstall keep defaults; the constructor overwrites all
        // six, so every instance holds the caller's values.
        this.fileName = fileName
        // downloadUrl stays mutable, while fileName and checksum are fixed once set here.
        this.downloadUrl = downloadUrl
        this.checksum = checksum
        this.version = version
        this.mandatory = mandatory
        this.needInstall = needInstall
    }
}
