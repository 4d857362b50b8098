package app.storage

/**
 * 事务回调接口
 */
interface TransactionBlock {
    /**
     * Return true to mark the transaction successful. False never marks it.
     */
    fun onTransaction(ops: DatabaseOps): Boolean
}
