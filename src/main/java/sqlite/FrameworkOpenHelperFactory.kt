/*
 * Builds an OpenHelper and passes it only the configuration's context, name and callback.
 */
package sqlite

import android.content.Context
import db.SupportSQLiteOpenHelper

class FrameworkOpenHelperFactory : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val name = configuration.name
        val callback = configuration.callback
        val context = configuration.context
        return OpenHelper(context, name, callback)
    }
}
