package app.firmwareupgrade;

import android.database.SQLException;

import app.db.DatabaseConnections;
import kotlin.Unit;
import app.request.ImageRequests;

import kotlin.jvm.functions.Function0;

/**
 * Kinds 0 and 1 both show the no-new-version view with no firmware and the flag. Any other kind
 * reports a connection-acquire timeout, where the flag chooses reader over writer.
 */
public final class DeferredAction implements Function0 {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public DeferredAction(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((FirmwareUpgradeFragment) this.target).showCheckNoNewVersion(null, this.flag);
                return Unit.INSTANCE;
            case 1:
                ((FirmwareUpgradeFragment) this.target).showCheckNoNewVersion(null, this.flag);
                return Unit.INSTANCE;
            default:
                DatabaseConnections connections = (DatabaseConnections) this.target;
                String connectionKind = this.flag ? "reader" : "writer";
                StringBuilder builder = new StringBuilder();
                builder.append("Timed out attempting to acquire a " + connectionKind + " connection.");
                // The message dumps the writer pool first, then the reader pool.
                builder.append("\n\nWriter pool:\n");
                connections.writerPool.dumpState(builder);
                builder.append("Reader pool:");
                builder.append('\n');
                connections.readerPool.dumpState(builder);
                String message = builder.toString();
                try {
                    ImageRequests.throwException(5, message);
                    throw null;
                } catch (SQLException e) {
                    // timeoutMode 1 rethrows the SQLException and 2 prints its stack trace; any
                    // other value drops it. Every path that does not throw returns Unit.
                    int timeoutMode = connections.timeoutMode;
                    if (timeoutMode == 1) {
                        throw e;
                    } else if (timeoutMode == 2) {
                        e.printStackTrace();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
