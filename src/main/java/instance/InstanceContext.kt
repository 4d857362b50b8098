/*
 * Bundles the logger, scope, requested type, optional parameters and optional selection cursor for
 * one instance lookup, plus a text description.
 */
package instance

import logging.KoinLogger
import parameter.ParametersHolder
import reflection.ClassNameCache
import scope.Scope
import app.selection.SelectionCursor
import Da.KClassRef

class InstanceContext(
    val logger: KoinLogger,
    val scope: Scope,
    val type: KClassRef,
    val parameters: ParametersHolder?,
    val callbacks: SelectionCursor?
) {
    /**
     * Computed once at construction, and a null parameters prints as q:'null'.
     */
    val description = "t:'${ClassNameCache.getClassName(type)}' - q:'$parameters'"
}
