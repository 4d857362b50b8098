/*
 * Scoped factory whose create first checks that the context's scope qualifier matches the
 * definition's qualifier.
 */
package instance

class ScopedInstanceFactory<T> : ConnectionState<T> {

    protected constructor() : super(null)

    override fun create(context: InstanceContext): T {
        val scopeId = context.scope.id
        val scopeDefinitionId = context.scope.qualifier
        val defScopeDefinitionId = definition.qualifier
        // != calls equals, so two null qualifiers count as a match, and a mismatch throws
        // IllegalStateException naming the scope id and definition.
        if (scopeDefinitionId != defScopeDefinitionId) {
            throw IllegalStateException("Wrong Scope qualifier: trying to open instance for $scopeId in $definition")
        }
        synchronized(this) {
            throw NullPointerException()
        }
    }

}
