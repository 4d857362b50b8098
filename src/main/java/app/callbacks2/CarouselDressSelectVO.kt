/*
 * Immutable view data for one selectable dress: its theme id, display fields, download and
 * selection state, feature flags, priority, tags and the underlying dress record.
 */
package app.callbacks2

import com.oplus.melody.model.repository.personaldress.PersonalDressDTO

data class CarouselDressSelectVO(
    val themeId: String,
    val title: String,
    val imgUrl: String,
    val isDownloaded: Boolean,
    val isSelected: Boolean,
    val downloadProgress: Int,
    val supportPop: Boolean,
    val supportTone: Boolean,
    val priority: Long,
    val tags: ArrayList<*>?,
    val dressData: PersonalDressDTO.PersonalDressData?
)
