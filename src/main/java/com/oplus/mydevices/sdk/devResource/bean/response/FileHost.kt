/*
 * Pair of host strings, auto and manual, carried in response data.
 */
package com.oplus.mydevices.sdk.devResource.bean.response

import annotation.NameAlias

class FileHost {
  @NameAlias("auto")
  var auto: String? = null

  @NameAlias("manual")
  var manual: String? = null
}
