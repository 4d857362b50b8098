/*
 * Holds a numeric track type together with an optional system property string.
 */
package com.oplus.nearx.track

data class TrackTypeBean(val trackType: Int,
                         val systemProperty: String = "")
