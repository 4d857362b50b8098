/*
 * Initializes the tracking SDK when the adapter is constructed. It resolves AppBuildConfig lazily
 * and picks the region mark "IN" when TrackUtils.isAllowedDevice() is true, "CN" otherwise. It
 * then runs TrackApi.staticInit with that mark and initializes the TrackApi instance for
 * nearxGrayId with nearxAppId and nearxAppKey.
 */
package app.track

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.buildconfig.AppBuildConfig
import app.track2.TrackUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.nearx.track.TrackApi
import ui.shadow.ShadowBase

/**
 * Adapter for the NearX analytics tracking SDK.
 * Handles initialization with regional configuration (IN vs CN).
 */
@SuppressLint("HardwareIds")
class NearXTrackAdapter(context: Context) : ShadowBase(0) {

    var enabled = true
    val analyticsProvider: Lazy<AppBuildConfig>

    init {
        // Construction fails with IllegalStateException when ub.a_2.b is null.
        val koin = ub.a_2.b ?: throw IllegalStateException("KoinApplication has not been started")
        val rootScope = (koin.a as Cb.b_2).d
        // Resolution waits for the first read of value; later reads in this block reuse the same
        // result.
        analyticsProvider = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            rootScope.b(null, null, AppBuildConfig::class)
        }
        val regionMark = if (TrackUtils.isAllowedDevice()) "IN" else "CN"
        LogUtil.debug("NearXTrackAdapter", "init, regionMark: $regionMark")
        val staticConfig = TrackApi.StaticConfig.Builder(regionMark)
            .enableLog(LogUtil.isLogEnabled())
            .build()
        TrackApi.staticInit(context.applicationContext as Application, staticConfig)
        val config = TrackApi.Config.Builder(
            analyticsProvider.value.nearxAppId,
            analyticsProvider.value.nearxAppKey
        ).build()
        TrackApi.getInstance(analyticsProvider.value.nearxGrayId).init(config)
    }
}
