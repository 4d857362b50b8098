/*
 * Sends blocks to the Default dispatcher's executor with the flag true. It returns itself when the
 * requested parallelism reaches i_2.d.
 */
package Va

import Oa.u_2

object j_2 : u_2() {

    override fun X(context: sa.f_2, block: Runnable) {
        c_2.j.c.b(block, true)
    }

    override fun F0(parallelism: Int): u_2 {
        Ta.b_2.a(parallelism)
        return if (parallelism >= i_2.d) this else super.F0(parallelism)
    }

    override fun toString(): String = "Dispatchers.IO"
}
