/*
 * Holds the mutable display and state fields for one dress entry, extending ObjectCopier and left
 * open for subclasses.
 */
package app.dispatch4

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO

open class DressItem : ObjectCopier() {
    var applyingTheme: String? = null
    var dressData: PersonalDressDTO.PersonalDressData? = null
    var earHasTone: Boolean = false
    var imgUrl: String? = null
    var isCurrentTone: Boolean = false
    var isCurrentTopic: Boolean = false
    var isDressItemCategory: Boolean = false
    var priority: Long = 0
    /**
     * Both support flags start true, unlike the other booleans, so an item supports pop and tone
     * unless told otherwise.
     */
    var supportPop: Boolean = true
    var supportTone: Boolean = true
    var tags: List<String>? = null
    var themeId: String? = null
    var title: String? = null
}
