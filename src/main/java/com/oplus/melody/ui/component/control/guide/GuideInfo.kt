package com.oplus.melody.ui.component.control.guide

import android.text.TextUtils
import wellevel.EarResInfo

class GuideInfo {

    // Observer callback for ear resource updates; refreshes once a right-ear resource path is set.
    private fun onEarResChanged(earResInfo: EarResInfo) {
        // TextUtils.isEmpty treats null as empty, so a missing right-ear path skips the refresh.
        if (!TextUtils.isEmpty(earResInfo.mRightEarResPath)) {
            refreshEarResource()
        }
    }
}
