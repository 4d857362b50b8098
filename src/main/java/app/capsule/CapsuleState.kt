package app.capsule

/** What a capsule tells of its device: shown when the device has connected. */
enum class CapsuleState {
    CONNECTED
}
