package annotations

import kotlin.reflect.KClass

/**
 * The activity that hosts a page fragment when the page is opened by navigation.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class InternalNavAnnotation(val activity: KClass<*>)
