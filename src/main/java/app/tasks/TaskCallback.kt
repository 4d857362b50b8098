package app.tasks

/**
 * A one-argument callback that holds a value: kind 6 (the sound page's load, DispatchingCallback
 * 12) gives the held value, whatever the step before it gave, once the default scene's pictures
 * are cached.
 */
class TaskCallback(@JvmField val value: Any?, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? = value
}
