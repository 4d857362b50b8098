/*
 * FlowDefaults fixes concurrency at 0, and its initializer passes a property key and the bounds
 * 16, 1 and Int.MAX_VALUE to Ta.b_2.i.
 */
package app.flow

object FlowDefaults {
  val concurrency: Int = 0

  init {
    Ta.b_2.i(16, 1, Int.MAX_VALUE, "kotlinx.coroutines.flow.defaultConcurrency")
  }
}
