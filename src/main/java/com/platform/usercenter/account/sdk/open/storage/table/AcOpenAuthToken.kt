/*
 * A Room table row holding one saved auth token set per appId, with its tokens, expiry and
 * refresh-advance values, and device and region fields. Equality and hashing cover every property,
 * and toString renders the object as JSON through AcJsonUtils.
 */
package com.platform.usercenter.account.sdk.open.storage.table

import androidx.room.Entity
import com.platform.usercenter.common.util.AcJsonUtils

import marker.ApiMarker

import java.io.Serializable

/**
 * appId is the sole primary key, so the table holds at most one row per appId.
 */
@Entity(tableName = "ac_open_auth_token_tb", primaryKeys = ["appId"])
@ApiMarker
class AcOpenAuthToken(
    val appId: String,
    var idToken: String?,
    val accessToken: String,
    val refreshToken: String,
    val pkgSign: String,
    val deviceId: String,
    val accessTokenExp: Long,
    val refreshTokenExp: Long,
    val accessTokenRfAdv: Long,
    val refreshTokenRfAdv: Long,
    var id: String,
    var brand: String,
    var country: String,
    var idc: String
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass instance never equals this one.
        if (other?.javaClass != AcOpenAuthToken::class.java) return false

        other as AcOpenAuthToken
        if (appId != other.appId) return false
        // idToken is nullable, and two null values compare as equal.
        if (idToken != other.idToken) return false
        if (accessToken != other.accessToken) return false
        if (refreshToken != other.refreshToken) return false
        if (pkgSign != other.pkgSign) return false
        if (deviceId != other.deviceId) return false
        if (accessTokenExp != other.accessTokenExp) return false
        if (refreshTokenExp != other.refreshTokenExp) return false
        if (accessTokenRfAdv != other.accessTokenRfAdv) return false
        if (refreshTokenRfAdv != other.refreshTokenRfAdv) return false
        if (id != other.id) return false
        if (brand != other.brand) return false
        if (country != other.country) return false
        if (idc != other.idc) return false

        return true
    }

    /**
     * Hashes the same fields equals compares, so equal objects get equal hashes. A null idToken
     * seeds the result with 0, making the next step just appId.hashCode().
     */
    override fun hashCode(): Int {
        var result = idToken?.hashCode() ?: 0
        result = 31 * result + appId.hashCode()
        result = 31 * result + accessToken.hashCode()
        result = 31 * result + refreshToken.hashCode()
        result = 31 * result + pkgSign.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + accessTokenExp.hashCode()
        result = 31 * result + refreshTokenExp.hashCode()
        result = 31 * result + accessTokenRfAdv.hashCode()
        result = 31 * result + refreshTokenRfAdv.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + brand.hashCode()
        result = 31 * result + country.hashCode()
        result = 31 * result + idc.hashCode()
        return result
    }

    override fun toString(): String {
        // The JSON output includes the token strings themselves.
        return AcJsonUtils.toJson(this)
    }
}
