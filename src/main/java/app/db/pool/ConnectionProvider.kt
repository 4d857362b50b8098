/*
 * Single-method source of SqlConnection objects; each implementation decides how acquire obtains
 * them.
 */
package app.db.pool

import sqlite.SqlConnection

interface ConnectionProvider {
    fun acquire(): SqlConnection
}
