package permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Takes back the read grants that a card's icon uri was given when the card was stored (to the
 * launcher and to the card service).
 */
object UriPermissionUtils {
    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    fun revokeUriForSystem(context: Context, uri: Uri) {
        context.revokeUriPermission("com.android.launcher", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @JvmStatic
    fun revokeUriForProvider(context: Context, uri: Uri) {
        context.revokeUriPermission("com.heytap.mydevices", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
