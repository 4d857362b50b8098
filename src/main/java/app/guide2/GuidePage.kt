/*
 * Describes one guide page: a title, a summary, and either a webp animation path or an animation
 * segment config with its root path. GuideAdapter plays the webp whenever that path is non-empty.
 */
package app.guide2

import app.cardconfig.AnimationSegmentConfig
import com.oplus.melody.common.data.ObjectCopier

class GuidePage : ObjectCopier() {
    var animation: AnimationSegmentConfig? = null

    // Readable as null until set, but only non-null values may be set.
    private var mAnimationRootPath: String? = null

    var summary: String? = null

    var title: String? = null

    private var mWebpAnimation: String? = null

    fun getAnimationRootPath(): String? {
        return mAnimationRootPath
    }

    fun setAnimationRootPath(animationRootPath: String) {
        mAnimationRootPath = animationRootPath
    }

    fun getWebpAnimation(): String? {
        return mWebpAnimation
    }

    fun setWebpAnimation(path: String) {
        mWebpAnimation = path
    }
}
