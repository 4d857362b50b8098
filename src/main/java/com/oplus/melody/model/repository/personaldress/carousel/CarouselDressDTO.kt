package com.oplus.melody.model.repository.personaldress.carousel

/**
 * A dress carousel of one product in one colour: the themes that the earphones show in turn, its
 * name and type (as the stored CarouselDressEntity holds it).
 */
data class CarouselDressDTO(
    val carouselId: Long = -1,
    val productId: String? = null,
    val colorId: Int = 0,
    val name: String? = null,
    val carouselType: Int = 0,
    val themeIdList: List<String> = emptyList(),
)
