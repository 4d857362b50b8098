package app.earphone

import android.app.Activity
import com.oplus.melody.common.util.LogUtil
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The view model that every BaseActivity takes from Koin, made for the activity: it follows the
 * activity's pause and resume.
 */
class BaseViewModel(val activity: Activity) {
    fun onResume() {
        LogUtil.verbose(TAG, "onResume " + activity.javaClass.simpleName)
    }

    fun onPause() {
        LogUtil.verbose(TAG, "onPause " + activity.javaClass.simpleName)
    }

    companion object {
        private const val TAG = "BaseViewModel2"

        /** Its Koin definition, to load at start: a new one for each activity, given as the parameter. */
        @JvmField
        val module: Module = module {
            factory { params -> BaseViewModel(params.get()) }
        }
    }
}
