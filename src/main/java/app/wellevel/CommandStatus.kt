package app.wellevel

/**
 * Status of an operation on a control guide page.
 */
data class CommandStatus(
    val pageIndex: Int,
    val operation: Int,
    val operationStatus: Int
)
