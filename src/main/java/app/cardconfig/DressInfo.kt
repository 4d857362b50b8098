/*
 * Stores a version, display file names, a blur level and two nested resource objects as private
 * fields behind plain getters and setters. Gson reads the two nested objects from the keys
 * "videoRes" and "discoveryStates"; the other fields have no annotation, so they map to their own
 * m-prefixed names.
 */
package app.cardconfig

import com.google.gson.annotations.SerializedName
import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.zipdata.MelodyResourceDO

class DressInfo : ObjectCopier() {
    private var mDressVersion: Int = 0
    private var mName: String? = null
    private var mBgType: String? = null
    /**
     * The setters take only non-null strings, so name and background type stay non-null once set;
     * icon and source start with fixed file names.
     */
    private var mIcon: String = "icon.png"
    private var mSrcFile: String = "src.png"
    private var mBlurProgress: Int = 0

    @SerializedName("videoRes")
    private var mVideoRes: MelodyResourceDO? = null

    @SerializedName("discoveryStates")
    private var mDiscoveryStates: ConnectionStateConfig? = null

    fun getDressVersion(): Int = mDressVersion

    fun setDressVersion(dressVersion: Int) {
        mDressVersion = dressVersion
    }

    fun getName(): String? = mName

    fun setName(name: String) {
        mName = name
    }

    fun getBgType(): String? = mBgType

    fun setBgType(bgType: String) {
        mBgType = bgType
    }

    fun getIcon(): String = mIcon

    fun setIcon(icon: String) {
        mIcon = icon
    }

    fun getSrcFile(): String = mSrcFile

    fun setSrcFile(srcFile: String) {
        mSrcFile = srcFile
    }

    fun getBlurProgress(): Int = mBlurProgress

    fun setBlurProgress(blurProgress: Int) {
        mBlurProgress = blurProgress
    }

    fun getVideoRes(): MelodyResourceDO? = mVideoRes

    fun setVideoRes(videoRes: MelodyResourceDO?) {
        mVideoRes = videoRes
    }

    fun getDiscoveryStates(): ConnectionStateConfig? = mDiscoveryStates

    fun setDiscoveryStates(states: ConnectionStateConfig?) {
        mDiscoveryStates = states
    }
}
