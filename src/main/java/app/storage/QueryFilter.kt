package app.storage

/**
 * The rows that an ObjectDatabase query reads: the where clause, the order and the limit (each
 * null: none), as SQL text.
 */
class QueryFilter(
    val where: String? = null,
    val orderBy: String? = null,
    val limit: String? = null,
)
