package helper

import android.app.Activity

/**
 * The verification's screens that are open (see ui.ActivityHelper, which keeps them).
 */
class ActivityHelper private constructor() {

    fun attach(activity: Activity) {
        ui.ActivityHelper.Holder.INSTANCE.apply(activity)
    }

    companion object {
        val instance = ActivityHelper()
    }
}
