package app.flags

/**
 * Version made of dot-separated numbers.
 */
abstract class BinaryVersion(vararg numbers: Int) {
    override fun equals(other: Any?): Boolean {
        // Different subclasses never compare equal, even with identical numbers.
        return other != null && javaClass == other.javaClass &&
            major == (other as BinaryVersion).major && minor == other.minor && patch == other.patch &&
            segments == other.segments
    }

    override fun hashCode(): Int {
        var result = major
        result += result * 31 + minor
        result += result * 31 + patch
        return result * 31 + result + segments.hashCode()
    }

    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        this.major.let { ownMajor ->
            if (ownMajor > major) return true
            if (ownMajor < major) return false
        }
        this.minor.let { ownMinor ->
            if (ownMinor > minor) return true
            if (ownMinor < minor) return false
        }
        if (this.patch < patch) return false
        return true
    }

    /**
     * Version numbers array.
     */
    val numbers: IntArray

    /**
     * Returns the first version number, -1 if missing
     */
    val major: Int
    /**
     * Returns the second version number, -1 if missing
     */
    val minor: Int
    /**
     * Returns the third version number, -1 if missing
     */
    val patch: Int

    /**
     * List of other components of the version besides first 3 numbers.
     */
    val segments: List<Int>

    /**
     * Returns the numbers up to the first -1, joined by dots.
     */
    override fun toString(): String {
        // Numbers after the first -1 are dropped, so 1, -1, 3 prints "1".
        val list = numbers.takeWhile { it != -1 }
        return if (list.isEmpty()) {
            "unknown"
        } else {
            list.joinToString(".")
        }
    }

    init {
        this.numbers = numbers

        // A missing number becomes -1, so version 1 fails isAtLeast(1, 0, 0).
        major = numbers.getOrNull(0) ?: -1
        minor = numbers.getOrNull(1) ?: -1
        patch = numbers.getOrNull(2) ?: -1

        if (numbers.size > 3) {
            // Arrays of three or fewer numbers skip this limit.
            require(numbers.size <= 1024) {
                "BinaryVersion with length more than 1024 are not supported. Provided length ${numbers.size}."
            }
            segments = numbers.asList().subList(3, numbers.size).toList()
        } else {
            segments = emptyList()
        }
    }
}
