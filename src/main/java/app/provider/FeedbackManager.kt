/*
 * Wraps BaseRepository with an int code and exposes hooks for the feedback SDK. The companion
 * holds one ObservableValue cache shared by every instance and a default instance with code -1,
 * and initialize() hands setup to FeedbackSetup. ServiceFactory kinds 0 and 1 build the nested
 * DataCallback and ImageAccessAgreeListener.
 */
package app.provider

import android.text.TextUtils
import app.feature.BaseRepository
import app.service.speech.ObservableValue
import com.customer.feedback.sdk.FeedbackHelper
import feedback.FeedbackSetup

class FeedbackManager(
    code: Int
) : BaseRepository(code) {

    companion object {
        @JvmField
        val valueCache = ObservableValue<Int>()
        @JvmField
        val DEFAULT_INSTANCE = FeedbackManager(-1)

        init {
            lazy(ServiceFactory(0))
            lazy(CallbackFactory(0))
            lazy(ServiceFactory(1))
            lazy(CallbackFactory(1))
        }

        @JvmStatic
        fun initialize() {
            FeedbackSetup.run()
        }
    }

    /**
     * These classes declare no bodies, so every member of each SDK interface must already carry a
     * default implementation for them to compile.
     */
    class NetworkStatusListener : FeedbackHelper.NetworkStatusListener

    class ImageAccessAgreeListener : FeedbackHelper.ImageAccessAgreeStatusListener

    class DataCallback : FeedbackHelper.DataCallBack<Int>

    class RequestMadeCallback : FeedbackHelper.RequestMadeCallback

    fun checkNotEmptyA(file: String? ) {
        TextUtils.isEmpty(file)
    }

    fun checkNotEmptyB(file: String? ) {
        TextUtils.isEmpty(file)
    }

    fun checkNotEmptyC(file: String? ) {
        TextUtils.isEmpty(file)
    }

    fun checkNotEmptyD(file: String? ) {
        TextUtils.isEmpty(file)
    }

    fun checkNotEmptyE(file: String? ) {
        TextUtils.isEmpty(file)
    }
}
