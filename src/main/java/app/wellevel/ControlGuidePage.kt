package app.wellevel

import app.cardconfig.AnimationSegmentConfig

/**
 * One page of the control guide as WelleVelFragment's pager shows it (built from a GuideStep by
 * DispatchLambda 22). status: 0 not done yet, 1 success, 2 failed (WelleVelPageStatus).
 */
class ControlGuidePage(
    @JvmField val animation: AnimationSegmentConfig?,
    @JvmField val title: String?,
    @JvmField val subTitle: String?,
    @JvmField val intro: String?,
    @JvmField val guideHint: String?
) {
    @JvmField
    var status: Int = 0
}
