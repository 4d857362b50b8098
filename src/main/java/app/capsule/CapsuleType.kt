package app.capsule

/** How a capsule shows: the battery capsule, or the connect prompt. */
enum class CapsuleType {
    CAPSULE,
    CONNECT
}
