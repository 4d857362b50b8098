package com.heytap.headset.component.keepaliveguide

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.async.ThreadUtils
import app.callback.MultiCallback
import app.download.DownloadRepository
import app.earphone.BaseErrorActivity
import app.ui.lambda.DispatchingCallback
import com.heytap.headset.R
import java.util.concurrent.CompletableFuture

/**
 * Hosts the keep-alive guide (route /heymelody_app/keep_alive_guide): downloads the guide's
 * resource, has DispatchingCallback 2 parse its folder into the view model, then MultiCallback 11
 * shows the guide (state 1) or the error state (3), whose retry downloads it again.
 */
class KeepAliveGuideActivity : BaseErrorActivity() {
    override fun getLayoutResId(): Int = R.layout.melody_ui_activity_keep_alive_guide

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onRetry()
    }

    override fun onRetry() {
        val viewModel = ViewModelProvider(this)[KeepAliveGuideViewModel::class.java]
        DownloadRepository.getInstance().downloadResource(0, GUIDE_RESOURCE, GUIDE_MODEL)
            .thenCompose { DispatchingCallback(viewModel, 2).invoke(it) as CompletableFuture<*> }
            .whenCompleteAsync({ result, error -> MultiCallback(this, 11).invoke(result, error) },
                ThreadUtils.ThreadHolder.mainExecutor)
    }

    companion object {
        /** Read by MultiCallback 11 before it shows the guide; carries no meaning of its own. */
        const val CLASS_INIT = 0

        /**
         * The guide's resource: package 13 of the app-wide model "000000" (whose package 12 the
         * tones are). The tree names no number for it; this one is chosen, and the resource
         * server serves it under "fetch13".
         */
        const val GUIDE_RESOURCE = 13
        const val GUIDE_MODEL = "000000"
    }
}
