package Va

import Oa.u_2

class c_2 : f_2() {
    companion object {
        @JvmField
        val j: c_2

        init {
            // This is the one shared instance. Its c must be set here, because f_2 reads the
            // lateinit c on every dispatch.
            val defaultDispatcher = c_2()
            defaultDispatcher.c = a_2(i_2.c, i_2.e, i_2.d, i_2.a)
            j = defaultDispatcher
        }
    }

    override fun close() {
        // The instance is shared process-wide, so closing it is refused.
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    }

    // The requested level is applied; at or above the core pool size this instance is returned.
    override fun F0(parallelism: Int): u_2 {
        Ta.b_2.a(parallelism)
        return if (parallelism >= i_2.c) this else super.F0(parallelism)
    }

    override fun toString(): String {
        return "Dispatchers.Default"
    }
}
