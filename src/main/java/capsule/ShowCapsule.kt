package capsule

import app.capsule.CapsuleType

/**
 * A request to show a capsule for the earphones at address: how it shows, where it was asked
 * from, the box image and capsule video (URIs, possibly empty), the earphones' name and an extra
 * text. The triangle repository keeps the last one (getShowCapsule) and hands it to the agent.
 */
data class ShowCapsule(
    val type: CapsuleType,
    val source: CapsuleSource,
    val address: String,
    val boxImageUri: String?,
    val videoUri: String?,
    val name: String?,
    val extra: String?
)
