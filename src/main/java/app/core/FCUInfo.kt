package app.core

/** The flight-controller fault bits of a warning report (0x0001): the raw status bytes. */
typealias FCUInfo = RawPayload
