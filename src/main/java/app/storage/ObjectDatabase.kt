/*
 * Maps classes annotated with TableDef and DbColumn onto SQLite tables through the AndroidX
 * SupportSQLiteOpenHelper. The constructor reads those annotations into two DataStore maps: source
 * holds class to TableInfo, and target holds class to field name to ColumnInfo. It then builds the
 * helper, whose VersionCallback reads the same maps to create tables and indexes or to add tables
 * and columns. The DatabaseOps methods get a database from the helper per call and swallow errors,
 * except DowngradeException, which is rethrown. runInTransaction hands a TransactionScope bound to
 * one open database to a TransactionBlock.
 */
package app.storage

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.text.TextUtils
import app.database.DbColumn
import app.database.TableDef
import app.database.schema.ColumnInfo
import app.database.schema.TableInfo
import app.db.migration.DowngradeException
import app.font.DataStore
import app.ui.attrs3.IoUtils
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import java.lang.reflect.Field
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 面向对象数据库封装
 */
@Suppress("UNCHECKED_CAST")
class ObjectDatabase(context: Context, config: DatabaseConfig) : DatabaseOps {

    /**
     * VersionCallback runs only on the first getReadableDatabase or getWritableDatabase call, so
     * the maps filled in init are ready by then.
     */
    internal val dbHelper: SupportSQLiteOpenHelper
    internal val parser: DataStore
    /**
     * Kept for onDowngrade, which needs the downgrade handler.
     */
    private val config: DatabaseConfig

    /**
     * The helper compares this version with the stored one to choose onCreate, onUpgrade or
     * onDowngrade.
     */
    inner class VersionCallback(version: Int) : SupportSQLiteOpenHelper.Callback(version) {

        /**
         * Every CREATE TABLE runs before any CREATE INDEX, because an index needs its table. Each
         * statement is tried on its own, so one failure doesn't stop the rest.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            // 创建表
            val parser = this@ObjectDatabase.parser
            val createSqls = ArrayList<String>()
            
            // 遍历表信息生成建表语句
            for ((table, _) in parser.source as Map<Class<*>, TableInfo>) {
                val sql = parser.createTableSql(table)
                if (sql != null) {
                    createSqls.add(sql)
                }
            }
            
            createSqls.forEach {
                try {
                    db.execSQL(it)
                } catch (e: Exception) {
                }
            }
            
            // 创建索引
            val indexSqls = ArrayList<String>()
            for ((_, tableInfo) in parser.source as Map<Class<*>, TableInfo>) {
                val tableName = tableInfo.tableName
                // A table with no name or no declared indices contributes no index statement.
                if (tableName == null || tableInfo.indices.isEmpty()) {
                    continue
                }
                
                for (indexInfo in tableInfo.indices) {
                    val columns = ArrayList<String>()
                    // One index per indices entry, named after the table and each of its columns.
                    val indexNameBuilder = StringBuilder("index_$tableName")
                    
                    for (col in indexInfo.value) {
                        indexNameBuilder.append("_$col")
                        columns.add(col)
                    }
                    val indexName = indexNameBuilder.toString()
                    
                    var indexSql: String? = null
                    if (!tableName.isEmpty()) {
                        val builder = StringBuilder()
                        // Example: table user with index columns name and age gives CREATE INDEX
                        // IF NOT EXISTS index_user_name_age ON user(name, age); IF NOT EXISTS lets
                        // a rerun pass.
                        builder.append("CREATE INDEX IF NOT EXISTS $indexName ON $tableName")
                        if (columns.isNotEmpty()) {
                            builder.append("(")
                            var first = true
                            for (col in columns) {
                                if (first) {
                                    builder.append(col)
                                    first = false
                                } else {
                                    builder.append(", $col")
                                }
                            }
                            builder.append(")")
                        }
                        indexSql = builder.toString()
                    }
                    
                    if (indexSql != null) {
                        indexSqls.add(indexSql)
                    }
                }
            }
            
            indexSqls.forEach {
                try {
                    db.execSQL(it)
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Reached when the stored version is above config.version; a null config.callback makes
         * the !! throw NullPointerException here.
         */
        override fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
            config.callback!!.onDowngrade(db, oldVersion, newVersion)
        }

        /**
         * Example: going from 2 to 4, a table added in 3 is created whole, while a table added in
         * 1 keeps its rows and gains only columns whose addedVersion is 3 or 4.
         */
        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
            if (oldVersion < newVersion) {
                val parser = this@ObjectDatabase.parser
                val upgradeSqls = ArrayList<String>()

                for ((clazz, tableInfo) in parser.source as Map<Class<*>, TableInfo>) {
                    if (tableInfo.addedVersion > oldVersion) {
                        val createSql = parser.createTableSql(clazz)
                        if (createSql != null) {
                            upgradeSqls.add(createSql)
                        }
                    } else {
                        val tableName = tableInfo.tableName
                        // 为旧表中新增的列生成 alter 语句
                        val tableFields = (parser.target as Map<Class<*>, Map<String, ColumnInfo>>)[clazz]
                        var alterSqls: ArrayList<String>? = null
                        
                        if (!TextUtils.isEmpty(tableName) && tableFields != null) {
                            alterSqls = ArrayList()
                            for ((key, column) in tableFields) {
                                if (!TextUtils.isEmpty(key) && column.addedVersion > oldVersion) {
                                    val sql = StringBuilder("alter table ")
                                    sql.append(tableName).append(" add column ")
                                    sql.append(column.columnName).append(" ")
                                    sql.append(DataStore.sqlTypeOf(column.type))
                                    // A unique column gets not null unique; a default is appended
                                    // only when DataStore.parseValue returns one for the column's
                                    // type.
                                    if (column.isUnique) {
                                        sql.append(" not null unique")
                                    }
                                    val def = DataStore.parseValue(column.type, column.defaultValue)
                                    if (def != null) {
                                        sql.append(" default ").append(def)
                                    }
                                    alterSqls.add(sql.toString())
                                }
                            }
                        }
                        
                        if (alterSqls != null && alterSqls.isNotEmpty()) {
                            upgradeSqls.addAll(alterSqls)
                        }
                    }
                }

                // Each statement runs on its own and a failure is swallowed, so later statements
                // still run.
                if (upgradeSqls.isNotEmpty()) {
                    upgradeSqls.forEach {
                        try {
                            db.execSQL(it)
                        } catch (e: Exception) {
                            // ignore
                        }
                    }
                }
            }
        }
    }

    /**
     * Both maps must be filled before dbHelper is built below, because its callbacks read them
     * when the database first opens.
     */
    init {
        this.config = config
        this.parser = DataStore(3)
        
        var ctx = context
        // An Activity is swapped for its application context so the long-lived helper doesn't keep
        // the Activity alive.
        if (context is Activity) {
            ctx = context.applicationContext
        }
        
        // A class without TableDef, or whose annotation read throws, is skipped along with all its
        // fields, so it gets no table.
        config.entityClasses.forEach { entityClass ->
            val fields = entityClass.declaredFields
            var tableInfo: TableInfo? = null
            
            try {
                val annotation = entityClass.getAnnotation(TableDef::class.java)
                if (annotation != null) {
                    tableInfo = TableInfo()
                    tableInfo.addedVersion = annotation.addedVersion
                    tableInfo.tableName = annotation.tableName
                    tableInfo.indices = annotation.indices
                }
            } catch (e: Exception) {
                tableInfo = null
            }
            
            if (tableInfo != null) {
                (parser.source as MutableMap<Class<*>, TableInfo>)[entityClass] = tableInfo
                
                // Fields without DbColumn are skipped; a class's column map is created on its
                // first annotated field.
                for (field in fields) {
                    if (field == null) continue
                    
                    val column = columnInfoOf(field)
                    if (column != null) {
                        val maps = parser.target as MutableMap<Class<*>, MutableMap<String, ColumnInfo>>
                        var map = maps[entityClass]
                        if (map == null) {
                            map = HashMap()
                            maps[entityClass] = map
                        }
                        // Keyed by the Java field name, not the column name; onUpgrade takes the
                        // column name from ColumnInfo.
                        map[field.name] = column
                    }
                }
            }
        }
        
        dbHelper = FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(ctx)
            .name(config.dbName).callback(VersionCallback(config.version)).build())
    }

    /**
     * Builds a ColumnInfo from the field's DbColumn annotation, or returns null when there is none
     * or reflection throws.
     */
    private fun columnInfoOf(field: Field): ColumnInfo? {
        return try {
            // Runs before the annotation read, so a SecurityException here also makes the field
            // count as unannotated.
            field.isAccessible = true
            val annotation = field.getAnnotation(DbColumn::class.java)
            if (annotation == null) {
                null
            } else {
                val info = ColumnInfo()
                // An empty dbColumnName derives the name: each capital becomes an underscore plus
                // its lowercase, so userName gives user_name and Name gives _name.
                if (annotation.dbColumnName.isEmpty()) {
                    // 驼峰字段名转为下划线列名
                    val columnName = field.name
                    val builder = StringBuilder()
                    for (i in columnName.indices) {
                        val c = columnName[i]
                        if (Character.isUpperCase(c)) {
                            builder.append("_").append(Character.toLowerCase(c))
                        } else {
                            builder.append(c)
                        }
                    }
                    info.columnName = builder.toString()
                } else {
                    info.columnName = annotation.dbColumnName
                }
                info.addedVersion = annotation.addedVersion
                info.type = field.type
                info.isUnique = annotation.isUnique
                info.defaultValue = annotation.defaultValue
                info
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Updates rather than inserts: cv holds the new values and mode is the WHERE clause with no
     * arguments, so a null mode matches every row. Unmapped classes and update errors are silently
     * skipped.
     */
    override fun insert(cv: ContentValues?, mode: String?, target: Class<*>?) {
        try {
            val db = dbHelper.getWritableDatabase()
            val tableName = parser.getTableName(target)
            if (TextUtils.isEmpty(tableName)) {
                return
            }
            try {
                db.update(tableName, 5, cv, mode, null)
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
            if (e is DowngradeException) throw e
        }
    }

    /**
     * Returns EntityRows.insertAll's result, or null when anything other than DowngradeException
     * is thrown.
     */
    override fun insertAll(cvs: List<Any?>): Array<Long>? {
        try {
            val db = dbHelper.getWritableDatabase()
            return EntityRows.insertAll(parser, db, cvs)
        } catch (e: Exception) {
            if (e is DowngradeException) throw e
            return null
        }
    }

    /**
     * Uses the readable database; returns null on any error except DowngradeException, which is
     * rethrown.
     */
    override fun query(filter: QueryFilter?, table: Class<*>): ArrayList<*>? {
        try {
            val db = dbHelper.getReadableDatabase()
            return EntityRows.query(parser, table, db, filter)
        } catch (e: Exception) {
            if (e is DowngradeException) {
                throw e
            }
            return null
        }
    }

    /**
     * Runs id as one raw SQL statement; errors other than DowngradeException are dropped.
     */
    override fun execSql(id: String) {
        try {
            dbHelper.getWritableDatabase().execSQL(id)
        } catch (e: Exception) {
            if (e is DowngradeException) {
                throw e
            }
        }
    }

    /**
     * value is the WHERE clause, passed without arguments, so a null value deletes every row of
     * the mapped table.
     */
    fun delete(id: Class<*>?, value: String?) {
        try {
            val db = dbHelper.getWritableDatabase()
            val tableName = parser.getTableName(id)
            if (!TextUtils.isEmpty(tableName)) {
                db.delete(tableName, value, null)
            }
        } catch (e: Exception) {
            if (e is DowngradeException) {
                throw e
            }
        }
    }

    /**
     * Commits only when the block returns true; after a false return or an exception from the
     * block, endTransaction rolls back. Errors other than DowngradeException are then swallowed,
     * and the database is closed.
     */
    fun runInTransaction(block: TransactionBlock) {
        var db: SupportSQLiteDatabase? = null
        try {
            db = dbHelper.getWritableDatabase()
            if (db != null) {
                // 开始事务
                db.beginTransaction()
                try {
                    // The scope shares this transaction's database, so the block's writes join the
                    // transaction, which ends (committed or rolled back) before the close below.
                    if (block.onTransaction(TransactionScope(db, parser))) {
                        db.setTransactionSuccessful()
                    }
                } finally {
                    // Runs even when the block throws, so the transaction is never left open at
                    // the close below.
                    db.endTransaction()
                }
            }
        } catch (e: Exception) {
            if (e is DowngradeException) {
                throw e
            }
        } finally {
            if (db != null) {
                IoUtils.closeSilently(db)
            }
        }
    }

    /**
     * Uses the database passed in, so every call joins the open transaction. insert and execSql
     * swallow errors, but query and insertAll let them escape the block, which rolls back.
     */
    inner class TransactionScope(private val db: SupportSQLiteDatabase, private val parser: DataStore) : DatabaseOps {

        override fun insert(cv: ContentValues?, mode: String?, target: Class<*>?) {
            val tableName = parser.getTableName(target)
            if (!TextUtils.isEmpty(tableName)) {
                try {
                    db.update(tableName, 5, cv, mode, null)
                } catch (e: Exception) {
                    // ignore
                }
            }
        }

        override fun query(filter: QueryFilter?, table: Class<*>): ArrayList<*>? {
            return EntityRows.query(parser, table, db, filter)
        }

        override fun insertAll(cvs: List<Any?>): Array<Long>? {
            return EntityRows.insertAll(parser, db, cvs)
        }

        override fun execSql(id: String) {
            try {
                db.execSQL(id)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    companion object {
        /**
         * Created on first access and shared by all instances; its one thread runs submitted tasks
         * in order.
         */
        val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    }
}
