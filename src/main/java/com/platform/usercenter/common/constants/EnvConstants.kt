/*
 * Holds the two environment identifiers: release as 0 and test as 1.
 */
package com.platform.usercenter.common.constants

import marker.ApiMarker

@ApiMarker
object EnvConstants {
    const val ENV_RELEASE = 0
    const val ENV_TEST = 1
}
