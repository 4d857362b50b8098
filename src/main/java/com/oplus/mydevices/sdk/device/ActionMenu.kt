package com.oplus.mydevices.sdk.device

import androidx.annotation.Keep

/**
 * What a tap on the device card opens: an activity (or other action type) of the given package,
 * reached by intent action and class, with the extras when mMenuIntentHaveExtra is 1.
 */
@Keep
data class ActionMenu(
    var mDeviceId: String? = null,
    var mAuthority: String? = null,
    var mMenuActionType: String? = null,
    var mMenuIntentAction: String? = null,
    var mMenuIntentClass: String? = null,
    var mMenuIntentPackage: String? = null,
    var mMenuIntentHaveExtra: Int = 0,
    var intentExtraList: List<IntentExtra>? = null,
)
