/*
 * Describes one row of the dn_unit_set table, mapping each annotated property to the column named
 * by a companion constant. _id has no column annotation. equals and hashCode both cover all six
 * properties, so two entities match only when every stored value and the id agree.
 */
package com.heytap.httpdns.domainUnit

import o6.a_2 as HttpArea
import o6.b_2 as HttpField

@HttpArea(addedVersion = 1, tableName = DomainUnitEntity.TABLE_NAME)
data class DomainUnitEntity(
    @HttpField(dbColumnName = COLUMN_DN_UNIT)
    var dnUnitSet: String = "",
    @HttpField(dbColumnName = COLUMN_EXPIRE)
    var expiredAt: Long = 0,
    @HttpField(dbColumnName = COLUMN_HOST)
    var host: String = "",
    @HttpField(dbColumnName = COLUMN_AUG)
    var aug: String? = null,
    @HttpField(dbColumnName = COLUMN_ADG)
    var adg: String? = null,
    var _id: Long = 0
) {
    companion object {
        const val TABLE_NAME = "dn_unit_set"
        const val COLUMN_DN_UNIT = "dn_unit_set"
        const val COLUMN_EXPIRE = "expiredAt"
        const val COLUMN_HOST = "host"
        const val COLUMN_AUG = "aug"
        const val COLUMN_ADG = "adg"
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is DomainUnitEntity) return false
        // The infix and on Booleans does not short-circuit, so every comparison runs, and the
        // result is true only when all six properties are equal.
        return ((dnUnitSet == other.dnUnitSet) and (expiredAt == other.expiredAt) and
                (host == other.host)) and (aug == other.aug) and (adg == other.adg) and
                (_id == other._id)
    }

    override fun hashCode(): Int {
        var result = dnUnitSet.hashCode()
        result = 31 * result + expiredAt.hashCode()
        result = 31 * result + host.hashCode()
        // Kotlin's hashCode on a nullable value returns 0 for null, so a null aug or adg adds 0 at
        // its step.
        result = 31 * result + aug.hashCode()
        result = 31 * result + adg.hashCode()
        result = 31 * result + _id.hashCode()
        return result
    }
}
