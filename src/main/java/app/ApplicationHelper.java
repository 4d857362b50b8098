/*
 * Keeps the running Application in one static field: setApplication writes it, and getApplication
 * reads it, null before any set.
 */
package app;

import android.app.Application;

/**
 * The running application, set once it starts.
 */
public final class ApplicationHelper {

    /**
     * Volatile, so a value set on one thread is seen by reads on others.
     */
    private static volatile Application application;

    private ApplicationHelper() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
