/*
 * Wraps a Runnable as a g_2 task whose run delegates to it. Its toString reports b as Blocking or
 * Non-blocking.
 */
package Va

class h(@JvmField val c: Runnable, submissionTime: Long, blocking: Boolean) : g_2(submissionTime, blocking) {

    override fun run() {
        c.run()
    }

    override fun toString(): String {
        val block  = if (b) "Blocking" else "Non-blocking"
        return "Task[${c.javaClass.simpleName}@${Oa.C_2.a(c)}, $a, $block]"
    }
}
