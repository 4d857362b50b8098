package poster

import java.io.File

/**
 * One page of a poster pager: an image (a drawable, or -1 to show imageFile), a title (a string
 * resource, or -1 for none) and a hint text.
 */
data class PosterItem(
    val drawable: Int,
    val imageFile: File?,
    val title: Int,
    val hint: String
)
