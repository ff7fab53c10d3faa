package reflect.signatures

/**
 * A member's JVM signature: "name(params)return" for methods, "name#descriptor" for fields, and
 * the method's signature with "@index" for a parameter.
 */
data class MemberSignature(val signature: String)

/** The annotations of a class's members and parameters and its property constants, by signature. */
class ClassAnnotations(
    val memberAnnotations: Map<Any?, Any?>,
    val propertyConstants: Map<Any?, Any?>,
    val parameterDefaults: Map<Any?, Any?>,
)
