/*
 * Zero-argument thunk that resolves host.primary when index is 0 and host.fallback for any other
 * index.
 */
package x6

import app.functions.Thunk
import kotlin.jvm.internal.Lambda

class ResolveLambda(val host: ResolverHost, val index: Int) : Thunk, Lambda<Any>(0) {
    override fun invoke(): Any? {
        return when (this.index) {
            0 -> Resolver.resolve(this.host.primary)
            else -> Resolver.resolve(this.host.fallback)
        }
    }
}
