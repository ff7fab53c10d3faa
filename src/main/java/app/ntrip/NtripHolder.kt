package app.ntrip

/**
 * Holder of the NTRIP (RTK correction) settings that DispatchHolder.setController switches:
 * mode 0 turns the correction stream on, -1 turns it off.
 */
class NtripHolder(val config: Config = Config()) {

    class Config {
        /** 0 = corrections on, -1 = off. */
        private var current = -1

        val mode: Int
            get() = current

        fun setMode(mode: Int) {
            current = mode
        }

        val enabled: Boolean
            get() = mode >= 0
    }
}
