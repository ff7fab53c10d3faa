package locales

/** An ordered list of locales ([AppLocale]), most preferred first. */
class AppLocaleList(@JvmField val localeList: List<Any?>)
