/*
 * Sealed base for Handler-based dispatchers that exposes an immediate variant, hands delayed
 * blocks to E_2.a, and reports itself as single-threaded.
 */
package app.lifecycle

import Oa.C_2
import Oa.E_2
import Oa.F_2
import Oa.O_2
import Oa.r0_2
import Oa.u_2
import Ta.o_2

internal sealed class HandlerDispatcher : u_2(), F_2 {
    abstract val immediate: HandlerDispatcher

    override fun F0(parallelism: Int): u_2 {
        // Treated as single-threaded: any requested parallelism returns this dispatcher.
        Ta.b_2.a(1)
        return this
    }

    override fun d(timeMillis: Long, block: r0_2, context: sa.f_2): O_2 =
        E_2.a.d(timeMillis, block, context)

    override fun toString(): String {
        val main = o_2.a
        // Names come from identity checks against o_2.a and its immediate variant, treating
        // UnsupportedOperationException as no match; otherwise the result is the class simple name
        // plus C_2.a(this).
        val name = if (this === main) {
            "Dispatchers.Main"
        } else {
            val mainImmediate = try {
                main.immediate
            } catch (e: UnsupportedOperationException) {
                null
            }
            if (this === mainImmediate) "Dispatchers.Main.immediate" else null
        }
        return name ?: "${javaClass.simpleName}@${C_2.a(this)}"
    }
}
