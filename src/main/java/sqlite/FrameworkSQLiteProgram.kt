/*
 * Adapts an Android SQLiteProgram to SupportSQLiteProgram by forwarding each bind, clear and close
 * call unchanged to the wrapped delegate. The methods are final, so subclasses such as
 * FrameworkSQLiteStatement inherit this forwarding as it is.
 */
package sqlite

import android.database.sqlite.SQLiteProgram
import db.SupportSQLiteProgram

open class FrameworkSQLiteProgram internal constructor(val delegate: SQLiteProgram) :
    SupportSQLiteProgram {
    /**
     * Indexes pass straight through, so they follow SQLite's 1-based parameter numbering.
     */
    final override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)}

    final override fun bindNull(index: Int){
        delegate.bindNull(index)
    }
    final override fun close() {
        delegate.close()
    }

    final override fun bindLong(index: Int, value: Long){
        delegate.bindLong(index, value)
    }

    final override fun clearBindings(){
        delegate.clearBindings()
    }
    final override fun bindBlob(index: Int, value: ByteArray) {
         delegate.bindBlob(index, value)}
    final override fun bindString(index: Int, value: String) {
         delegate.bindString(index, value)}

}
