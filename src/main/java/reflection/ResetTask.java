package reflection;

/**
 * The visibility of a callable (KCallableDescriptor.getVisibility), as Kotlin declares it:
 * public, protected, internal or private.
 */
public enum ResetTask {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
