/*
 * Instance factory whose create returns the inherited get result for each context, holding no
 * state of its own.
 */
package instance

import definition.BeanDefinition

class FactoryInstance<T>(def: BeanDefinition<T>) : ConnectionState<T>(def) {
    override fun create(context: InstanceContext): T  = get(context)
}
