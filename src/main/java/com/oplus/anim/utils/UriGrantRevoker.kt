package com.oplus.anim.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi

/** Takes back the read grant that a card's icon uri was given to the assistant screen. */
object UriGrantRevoker {
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    fun revokeUriPermission(context: Context, uri: Uri) {
        context.revokeUriPermission("com.coloros.assistantscreen", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
