/*
 * Holds one group of dress items with its id, priority and optional series.
 */
package app.dispatch4

import com.oplus.melody.ui.component.detail.dress.PersonalSeriesVO

data class PersonalDressGroup(@JvmField val groupId: Int, @JvmField val priority: Int, @JvmField val dressList: List<DressItem>, @JvmField val series: PersonalSeriesVO?)
