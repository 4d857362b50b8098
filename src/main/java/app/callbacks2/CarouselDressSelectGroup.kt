/*
 * Groups a mutable list of dresses under an id, a sort priority and an optional series.
 */
package app.callbacks2

import com.oplus.melody.ui.component.detail.dress.PersonalSeriesVO

data class CarouselDressSelectGroup(
    val groupId: Int,
    val priority: Int,
    val dressList: MutableList<CarouselDressSelectVO>,
    val series: PersonalSeriesVO?
)
