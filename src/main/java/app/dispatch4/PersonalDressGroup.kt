package app.dispatch4

import com.oplus.melody.ui.component.detail.dress.PersonalSeriesVO

/**
 * groupId is the diff identity. priority, series and dressList decide whether the contents
 * changed.
 */
data class PersonalDressGroup(val groupId:Int,val priority:Int,val dressList: List<DressItem>,val series: PersonalSeriesVO?)
