package app.common

/**
 * The distribution channel's names the upgrade server's files are named by (AgsApp sets them at
 * start): [prefix] is the channel's full name ("eft2-vk"), which the per-channel firmware files
 * and firmware keys start with; [packageName] is the channel code ("vk") of the app's own
 * upgrade file.
 */
val prefix: String
    get() = state.appChannelName

val packageName: String
    get() = state.appChannel
