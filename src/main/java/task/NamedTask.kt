/*
 * Base for tasks that carry a name; subclasses implement execute, and toString always returns that
 * name.
 */
package task

// 带名称的任务基类
abstract class NamedTask(
    @JvmField
    val name: String,
    @JvmField
    val persistent: Boolean
) {
    @JvmField
    var owner: TaskNode? = null
    @JvmField
    var nextRunTime: Long = -1

    abstract fun execute(): Long

    final override fun toString(): String {
        return name
    }
}
