/*
 * Describes one resource file by path, md5 and size; size defaults to zero.
 */
package com.oplus.mydevices.sdk.devResource.bean.response

import annotation.NameAlias

class Resource {
  @NameAlias("path")
  var path: String? = null

  @NameAlias("md5")
  var md5: String? = null

  @NameAlias("size")
  var size: Int = 0
}
