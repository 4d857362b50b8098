/*
 * Hands dispatched blocks to the lateinit executor c, so c must be assigned before G0 or X runs.
 */
package Va

import Oa.W_2
import java.util.concurrent.Executor

open class f_2 : W_2() {
    lateinit var c: a_2

    final override fun G0(): Executor {
        return c
    }

    final override fun X(context: sa.f_2, block: Runnable) {
        c.b(block, false)
    }
}
