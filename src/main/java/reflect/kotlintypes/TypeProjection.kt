package reflect.kotlintypes

/** One argument of a type: a star (*) or a projected [type]. */
interface TypeProjection {
    val isStarProjection: Boolean
    val type: KotlinType
}
