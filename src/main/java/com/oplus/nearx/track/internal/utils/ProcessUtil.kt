package com.oplus.nearx.track.internal.utils

import android.app.Application
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

object ProcessUtil {
    /** Whether this is the app's main process (its name is the package name). */
    fun isMainProcess(): Boolean = Application.getProcessName() == GlobalConfigHelper.context.packageName
}
