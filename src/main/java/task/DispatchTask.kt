/*
 * When execute is called, kind 0 casts payload to TaskWorker.Action and invokes it. Any other kind
 * casts payload to TaskWorker and sends it a command, and an IOException is passed to the worker's
 * handleFailure.
 */
package task

import java.io.IOException
import kb.TaskWorker

// 按 kind 分派执行的任务：0 执行回调，其余通过 worker 发送指令
class DispatchTask(
    @JvmField
    val kind: Int,

    name: String,
    @JvmField
    val payload: Any?
) : NamedTask(name, true) {

    override fun execute(): Long {
        when (kind) {
            0 -> {
                val action = payload as TaskWorker.Action
                action.invoke()
            }
            else -> {
                val worker = payload as TaskWorker
                try {
                    worker.writer.sendCommand(2, 0, false)
                } catch (e: IOException) {
                    worker.handleFailure(2, 2, e)
                }
            }
        }
        return -1
    }
}
