/*
 * Receives request outcomes; cache hits call onSuccess on the caller's thread, network results
 * arrive on an OkHttp thread.
 */
package com.oplus.mydevices.sdk.devResource.callback

import com.oplus.mydevices.sdk.devResource.bean.response.DeviceResource

interface RequestCallback {
  /**
   * 错误
   */
  fun onError(e: String?)

  /**
   * 成功
   */
  fun onSuccess(response: DeviceResource?)
}
