/*
 * Keeps a single instance per factory: create fills instance under the factory's lock on first
 * use, and get returns the cached value before it falls back to the inherited get.
 */
package instance

import definition.BeanDefinition

/**
 * Single instance holder
 */
class SingleInstanceFactory<T> : ConnectionState<T> {

    var instance: T? = null

    constructor(definition: BeanDefinition<T>) : super(definition)

    constructor() : super(null) {
        throw NullPointerException()
    }

    override fun get(context: InstanceContext): T = instance ?: super.get(context)


    override fun create(context: InstanceContext): T {
       synchronized(this) {
           if (instance == null) {
               // instance is still null here, so this get call goes to super.get.
               instance = get(context)
           }
       }

        // Read outside the lock, and it throws only when the inherited get produced null.
        return instance ?: throw  IllegalStateException("Single instance created couldn't return value")
    }
}
