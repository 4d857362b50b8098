/*
 * Gson type token that keeps MultiConnectHandheldResult's type available at runtime despite
 * erasure.
 */
package com.oplus.melody.model.repository.multidevicesconnect

import com.google.gson.reflect.TypeToken
import com.oplus.melody.model.repository.earphone.MultiConnectHandheldResult

class OperateMultiConnectHandheldDeviceTypeToken : TypeToken<MultiConnectHandheldResult>() {
}
