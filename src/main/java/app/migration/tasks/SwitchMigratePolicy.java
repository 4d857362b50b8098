/*
 * A policy whose migrate does no work and returns false, and whose close does nothing.
 */
package app.migration.tasks;

public final class SwitchMigratePolicy extends AbsDataMigratePolicy {

    @Override
    public final boolean migrate() {
        return false;
    }

    @Override
    public final void close() {

    }
}
