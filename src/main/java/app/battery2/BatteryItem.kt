/*
 * Holds battery state for one bud or the case; status defaults to CASE_EAR.
 */
package app.battery2

class BatteryItem {
    var power: Int = 0
    var connected: Boolean = false
    var charging: Boolean = false
    var status: Int = CASE_EAR

    companion object {
        const val LEFT_EAR = 1
        const val RIGHT_EAR = 2
        const val CASE_EAR = 3
    }
}
