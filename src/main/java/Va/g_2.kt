/*
 * Runnable base holding submission time a and blocking flag b, defaulting to 0 and false.
 */
package Va

abstract class g_2(@JvmField var a: Long, @JvmField var b: Boolean) : Runnable {

    constructor() : this(0L, false)
}
