package platform

import java.util.Locale

/** The platform's form of a locale: wraps a java.util.Locale. */
class PlatformLocale(@JvmField val locale: Locale)
