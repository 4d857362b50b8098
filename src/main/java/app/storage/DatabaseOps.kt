/*
 * Declares the operations shared by ObjectDatabase and its transaction view, so a TransactionBlock
 * works through either.
 */
package app.storage

import android.content.ContentValues

/**
 * 数据库操作接口
 */
interface DatabaseOps {
    fun insert(cv: ContentValues?, mode: String?, target: Class<*>?)

    fun query(filter: QueryFilter?, table: Class<*>): ArrayList<*>?

    fun insertAll(cvs: List<Any?>): Array<Long>?

    fun execSql(id: String)
}
