/*
 * Extends the AndroidX FileProvider so provider creation also initializes AppContextProvider when
 * a context exists.
 */
package com.heytap.webpro.utils

import appcontext.AppContextProvider

class FileProvider : androidx.core.content.FileProvider() {
    override fun onCreate(): Boolean {
        context?.let { AppContextProvider.init(it) }
        return super.onCreate()
    }
}
