package com.heytap.nearx.cloudconfig.bean

/**
 * A config file fetched (downloaded, or copied from the app's own sources): whether it is valid,
 * the temporary file that holds it, and which config and version it is.
 */
data class SourceDownRet(val isDataValid: Boolean, val tempConfigFile: String?, val updateConfig: ConfigData?)
