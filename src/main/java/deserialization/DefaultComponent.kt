package deserialization

/** The default parts of the deserialization components: its configuration and its type settings. */
enum class DefaultComponent {
    CONFIGURATION,
    TYPE_SETTINGS
}
