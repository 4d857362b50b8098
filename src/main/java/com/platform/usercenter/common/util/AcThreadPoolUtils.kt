/*
 * Sends Runnables to lazily created executors or to the main-thread Handler, and offers helpers
 * for ReentrantReadWriteLock use and for waiting on an asynchronous callback. Each executor and
 * the Handler is built on its first use, so an unused one starts no threads. writeLock pairs with
 * readLock: a thread already inside readLock can call writeLock, which drops its read holds, runs
 * the action and takes them back. runInBlock turns a callback-style call into a blocking one with
 * an optional time limit.
 */
package com.platform.usercenter.common.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantReadWriteLock

class AcThreadPoolUtils {

    companion object {
        private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
        /**
         * With 4 processors the pool keeps 5 core threads and may grow to 9.
         */
        private val CORE_POOL_SIZE = CPU_COUNT + 1
        private val MAX_POOL_SIZE = CPU_COUNT * 2 + 1
        private const val KEEP_ALIVE_TIME: Long = 1L // s

        private val workerThread: ThreadPoolExecutor by lazy {
            // The queue is unbounded, so once the core threads are busy, new tasks wait in the
            // queue rather than starting extra threads; the 1 s keep-alive applies only to threads
            // above the core count.
            ThreadPoolExecutor(
                CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>()
            )
        }

        private val schedulerThread: ExecutorService by lazy {
            Executors.newSingleThreadExecutor { r -> Thread(r, "AcAccountSchedulerThread") }
        }

        @JvmStatic
        fun isMainThread(): Boolean {
            return Looper.myLooper() === Looper.getMainLooper()
        }
        private val ioThread: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

        private val mainThread: Handler by lazy { Handler(Looper.getMainLooper()) }
        private val schedulerCallBackThread: ExecutorService by lazy {
            Executors.newCachedThreadPool { r -> Thread(r, "schedulerCallBackThread") }
        }
        @JvmStatic
        fun runOnIoThread(runnable: Runnable) {
            ioThread.execute(runnable)
        }
        @JvmStatic
        fun runOnSchedulerCallBackThread(runnable: Runnable) {
            schedulerCallBackThread.execute(runnable)
        }

        @JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            // Runs inline when already on the main looper, so the caller sees it finish before
            // this returns; otherwise it is queued and runs later.
            if (isMainThread()) {
                runnable.run()
            } else {
                mainThread.post(runnable)
            }
        }

        @JvmStatic
        fun runOnWorkerThread(runnable: Runnable) {
            workerThread.execute(runnable)
        }

        @JvmStatic
        fun runOnSchedulerThread(runnable: Runnable) {
            schedulerThread.execute(runnable)
        }

        @JvmStatic
        fun <T> readLock(lock: ReentrantReadWriteLock, action: () -> T): T {
            val rl = lock.readLock()
            rl.lock()
            try {
                return action()
            } finally {
                rl.unlock()
            }
        }

        @JvmStatic
        fun <T> writeLock(lock: ReentrantReadWriteLock, action: () -> T): T {
            val rl = lock.readLock()
            // Read holds of this thread must be released before the write lock can be taken
            var readHolds = 0
            // A thread that already holds the write lock may re-enter it, so its read holds are
            // kept in that case.
            if (lock.writeHoldCount == 0) {
                readHolds = lock.readHoldCount
            }
            // ReentrantReadWriteLock cannot upgrade a read hold to a write hold, so locking while
            // still reading would block forever; a thread holding 2 read holds unlocks twice here.
            for (i in 0 until readHolds) {
                rl.unlock()
            }
            val wl = lock.writeLock()
            wl.lock()
            try {
                return action()
            } finally {
                // Read holds are taken back while the write lock is still held (a downgrade is
                // allowed), so no other writer can slip in between.
                for (i in 0 until readHolds) {
                    rl.lock()
                }
                wl.unlock()
            }
        }

        @JvmStatic
        fun <R> runInBlock(timeoutMillis: Long, async: (Submitter<R>) -> Unit): R? {
            val signal = CountDownLatch(1)
            var r: R? = null
            try {
                async(object : Submitter<R> {
                    override fun submit(arg: R) {
                        // The latch's countDown and await give the waiting thread a view of this
                        // write.
                        r = arg
                        signal.countDown()
                    }
                })
                // Zero means wait with no time limit.
                if (timeoutMillis == 0L) {
                    signal.await()
                } else {
                    // On timeout, r is still null; a later submit sets r, but this call has
                    // already returned.
                    signal.await(timeoutMillis, TimeUnit.MILLISECONDS)
                }
            } catch (e:Exception) {
                // An exception from async or an interrupted wait is logged, and null is returned
                // unless submit had already run.
                AcLogUtil.e("AcThreadPoolUtils", "runInBlock error: " + e.message)
            }
            return r
        }
    }
}
