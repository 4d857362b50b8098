package capsule

/** Where a capsule request comes from: the connect panel (a scanned device of the account). */
enum class CapsuleSource {
    PANEL
}
