package filelock

/**
 * Returns the id of the calling thread.
 */
object ThreadIds {
    /**
     * Lets Java callers use ThreadIds.currentThreadId() without INSTANCE.
     */
    @JvmStatic
    fun currentThreadId(): Long = Thread.currentThread().id
}
