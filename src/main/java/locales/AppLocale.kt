package locales

import platform.PlatformLocale

/** A locale as the app's text code sees it, backed by the platform locale. */
class AppLocale(@JvmField val platformLocale: PlatformLocale)
