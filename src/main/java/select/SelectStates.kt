package select

import app.coroutines.StateToken

/**
 * select的状态
 */
object SelectStates {
    // selectBlock被激活的状态
    @JvmField
    val stateReg = StateToken("STATE_REG", 0)

    // selectBlock被完成的状态
    @JvmField
    val stateCompleted = StateToken("STATE_COMPLETED", 0)

    // selectBlock被取消的状态
    @JvmField
    val stateCancelled = StateToken("STATE_CANCELLED", 0)
}
