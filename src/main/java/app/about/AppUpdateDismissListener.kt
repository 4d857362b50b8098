package app.about

import android.content.DialogInterface

/** Forgets the about page's app-update dialog once it is closed, so the next check shows a new one. */
class AppUpdateDismissListener(private val fragment: AboutFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (fragment.appUpdateDialog === dialog) {
            fragment.appUpdateDialog = null
        }
    }
}
