package app.network

import okhttp3.Handshake

/**
 * The TLS state of a connection: the handshake it completed, or null while none has taken place
 * (and on a plain-text connection).
 */
class NetworkConfig {
    @JvmField
    var handshake: Handshake? = null
}
