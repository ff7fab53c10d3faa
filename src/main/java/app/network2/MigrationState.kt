package app.network2

/**
 * How strictly nullability annotations are reported: the [globalLevel], the level of annotations
 * still under migration, and levels set for single annotations by name.
 */
class MigrationState(
    @JvmField val globalLevel: Level,
    @JvmField val migrationLevel: Level?,
    @JvmField val userDefinedLevels: Map<String, Level>
) {
    enum class Level(@JvmField val description: String) {
        IGNORE("ignore"),
        WARN("warn"),
        STRICT("strict"),
    }
}
