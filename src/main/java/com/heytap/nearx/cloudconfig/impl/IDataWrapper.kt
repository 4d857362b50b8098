/*
 * Turns a raw query result list into the value the caller asked for, either the whole list or its
 * first element, falling back to the query's default value when the list is null or empty.
 */
package com.heytap.nearx.cloudconfig.impl

import com.google.gson.internal.b_2
import com.heytap.nearx.cloudconfig.bean.EntityQueryParams

internal interface IDataWrapper {

    fun <ResultT, ReturnT> wrap(
        queryParams: EntityQueryParams,
        queryList: List<ResultT>?
    ): ReturnT?

    companion object {
        internal val Default = object : IDataWrapper {

            // A List default is used as is, any other non-null default goes through b_2.J, and a
            // null default stays null.
            private fun value(defaultValue: Any?): List<*>? {
                return defaultValue?.run {
                    if (this is List<*>) {
                        this
                    } else {
                        b_2.J(defaultValue)
                    }
                }
            }

            override fun <ResultT, ReturnT> wrap(
                queryParams: EntityQueryParams,
                queryList: List<ResultT>?
            ): ReturnT? {
                val list = if (queryList.isNullOrEmpty()) {
                    value(queryParams.defaultValue) as? List<ResultT>
                } else queryList

                // A List result type gets the list whole; any other type gets the first element,
                // and an empty or null list gives null.
                return if (List::class.java == queryParams.resultType()) {
                    list as? ReturnT
                } else {
                    list?.run {
                        if (isEmpty()) null else this[0] as? ReturnT
                    }
                }
            }
        }
    }
}
