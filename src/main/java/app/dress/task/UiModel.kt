/*
 * Immutable pair of a MIME type and an edit flag, exposed as JVM fields.
 */
package app.dress.task

data class UiModel(@JvmField val mimeType: String, @JvmField val isEdit: Boolean)
