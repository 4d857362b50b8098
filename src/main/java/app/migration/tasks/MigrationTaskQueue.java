/*
 * Holds a single static, raw-typed ArrayList shared by every user of the class.
 */
package app.migration.tasks;

import java.util.ArrayList;

public final class MigrationTaskQueue {
    public static final ArrayList tasks = new ArrayList<>();

}
