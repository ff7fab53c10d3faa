package u6

import app.dispatch2.FunctionDescriptor
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import reflect.signatures.MemberSignature
import reflect.structure.ReflectJavaMethod
import reflect.structure.descriptorOf
import symbols.JavaSourceElement

/**
 * Maps functions to their JVM signatures (what kotlin-reflect calls the runtime type mapper): a
 * function read from a Java method or constructor gets "name(parameters)return" from it.
 */
object RuntimeTypeMapper {
    /** The JVM signature of [function]; a function of unknown origin has none. */
    @JvmStatic
    fun mapSignature(function: FunctionDescriptor): MemberSignature {
        val member = ((function.source as? JavaSourceElement)?.javaElement as? ReflectJavaMethod)?.member()
        return when (member) {
            is Method -> MemberSignature(
                member.name + member.parameterTypes.joinToString("", "(", ")") { descriptorOf(it) } +
                    descriptorOf(member.returnType)
            )
            is Constructor<*> -> MemberSignature(
                "<init>" + member.parameterTypes.joinToString("", "(", ")") { descriptorOf(it) } + "V"
            )
            else -> throw B7.KotlinReflectionInternalError("Unknown origin of $function (${function.javaClass})")
        }
    }
}
