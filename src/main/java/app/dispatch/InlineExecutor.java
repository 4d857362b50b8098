/*
 * Runs commands on the calling thread for every mode except 2, which hands them to the shared disk
 * I/O executor.
 */
package app.dispatch;

import java.util.concurrent.Executor;

public final class InlineExecutor implements Executor {
    public final int mode;

    public InlineExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable command) {
        switch (mode) {
            // Modes 0, 1 and any unknown value run the command synchronously, so execute returns
            // only after it finishes.
            case 0, 1 -> command.run();
            case 2 -> androidx.arch.core.executor.ArchTaskExecutor.getInstance().executeOnDiskIO(command);
            default -> command.run();
        }
    }

    private void runInline(Runnable command) {
    }
}
