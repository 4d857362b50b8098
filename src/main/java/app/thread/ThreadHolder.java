/*
 * Holds one lazily created ThreadHolder whose single serial executor is named TriangleThread.
 */
package app.thread;

import app.async.SerialExecutor;

public final class ThreadHolder {
    public final SerialExecutor triangleThread = new SerialExecutor("TriangleThread");

    public static final class SingletonHolder {
        public static final ThreadHolder INSTANCE = new ThreadHolder();
    }
}
