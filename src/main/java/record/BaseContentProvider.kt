/*
 * Base for content providers: it initialises ModelManager in onCreate and turns writes into
 * no-ops, returning no type, no inserted Uri and zero affected rows. Subclasses supply query and
 * may replace update; getType, insert and delete are final.
 */
package record

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import app.model.ModelManager

/**
 * @Description: ContentProvider 基类
 **/
abstract class BaseContentProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        ModelManager.initInstance(context)
        return true
    }

    final override fun getType(uri: Uri): String? {
        return null
    }

    final override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    final override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }
}
