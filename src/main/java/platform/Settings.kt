package platform

/** The platform's deserialization settings. */
enum class Settings {
    DEFAULT
}
