/*
 * Payload of a device resource response; OkHttpFinal reads list and uses only its first entry.
 */
package com.oplus.mydevices.sdk.devResource.bean.response

import annotation.NameAlias

class Data {
  @NameAlias("list")
  var list: List<ResourceDataList>? = null

  @NameAlias("fileHost")
  var fileHost: FileHost? = null

  @NameAlias("bizId")
  var bizId: String? = null

  @NameAlias("bizVersion")
  var bizVersion: Int = 0
}
