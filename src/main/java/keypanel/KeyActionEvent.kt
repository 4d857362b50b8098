package keypanel

/** A tap on a key-function setting: the earphone button and the action (press kind) it is for. */
data class KeyActionEvent(val button: Int, val action: Int)
