package X5;

/**
 * Marker for function types under the shrunk name the app's function interfaces extend: it is
 * Kotlin's own function marker, so those interfaces are functions to Kotlin code as well.
 */
public interface l_2<R> extends kotlin.Function<R> {}
