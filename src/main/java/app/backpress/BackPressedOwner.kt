/*
 * Implementing types expose one BackPressedDispatcher as a read-only property.
 */
package app.backpress

interface BackPressedOwner : Z.o_2 {
    val onBackPressedDispatcher: BackPressedDispatcher
}
