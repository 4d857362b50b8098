package app.tasks;

import app.earphone.BaseErrorActivity;

/** A task that a screen posts to run later; the kind says which. */
public final class DelayedTask implements Runnable {
    public final Object owner;
    public final int kind;

    public DelayedTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                // The error screen shows its loading state once loading has lasted a while (a
                // state change before then cancels this task).
                ((BaseErrorActivity) owner).setState(2);
                break;
            default:
                break;
        }
    }
}
