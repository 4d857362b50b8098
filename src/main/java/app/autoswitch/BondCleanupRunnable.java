/*
 * Runs one follow-up action on an AutoBondTask, chosen by the kind fixed at construction:
 * disconnect then run the owner's pending task, read the account key filter, reconnect GATT, or
 * write the account key match result.
 */
package app.autoswitch;

public final class BondCleanupRunnable implements Runnable {
    public final int kind;
    public final AutoBondTask owner;

    public BondCleanupRunnable(AutoBondTask owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kind 1 and any value not listed both read the account key filter.
        switch (kind) {
            case 0: {
                AutoBondTask owner = this.owner;
                owner.disconnectGatt();
                // The pending task runs only after the disconnect, and only when one is set.
                Runnable task = owner.pendingTask;
                if (task != null) {
                    task.run();
                }
                return;
            }
            case 1: {
                AutoBondTask.readAccountKeyFilter(this.owner);
                return;
            }
            case 2: {
                AutoBondTask owner = this.owner;
                // Disconnecting first means connectGatt starts from a closed connection.
                owner.disconnectGatt();
                owner.connectGatt();
                return;
            }
            case 3: {
                AutoBondTask.writeAccountKeyMatchResult(this.owner);
                return;
            }
            default: {
                AutoBondTask.readAccountKeyFilter(this.owner);
            }
        }
    }
}
