/*
 * Opens existing files through SQLiteOpenHelper for reading old data without touching their
 * schema: creation, upgrade and downgrade do no schema work, and version changes are only logged.
 * Overriding onDowngrade matters because SQLiteOpenHelper's default throws when the file's version
 * is newer than the one requested.
 */
package app.migration.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oplus.melody.common.util.LogUtil;

public final class MelodyDatabaseHelper extends SQLiteOpenHelper {
    @Override
    public final void onCreate(SQLiteDatabase database) {
        // A newly created file therefore gets no tables, and queries against it fail and are
        // caught by the policies.
        onOpen(database);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        LogUtil.verbose("MelodyDatabaseHelper", "onDowngrade from " + oldVersion + " to " + newVersion);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        LogUtil.verbose("MelodyDatabaseHelper", "onUpgrade from " + oldVersion + " to " + newVersion);
    }

    public MelodyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }
}
