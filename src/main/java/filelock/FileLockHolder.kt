/*
 * Every holder created for the same filename gets the same ReentrantLock, taken from a
 * process-wide map guarded by monitor. A holder can also open a FileHandle for that name.
 */
package filelock

import files.FileHandle
import java.util.concurrent.locks.ReentrantLock

class FileLockHolder(filename: String, withFile: Boolean) {
    class Monitor

    companion object {
        @JvmField
        val monitor = Monitor()
        @JvmField
        val locksByFile = LinkedHashMap<String, ReentrantLock>() // @GuardedBy(monitor)
    }

    @JvmField
    val lock: ReentrantLock = synchronized(monitor) {
        locksByFile.getOrPut(filename) { ReentrantLock() }
    }

    @JvmField
    val file: FileHandle? = if (withFile)(FileHandle(filename)) else null

}
