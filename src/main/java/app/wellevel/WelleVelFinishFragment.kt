/*
 * Shows the last page of the control guide, where the user either ends the guide or returns to its
 * ear detection step. onCreate copies the device details and the two flow flags from the host
 * activity's intent into fields. onViewCreated runs later and uses those fields to relabel the
 * finish button and hide the retry link. onClick and the back press hand finishing work to
 * FinishClickTask on background executors, and retrying forwards every stored extra unchanged to
 * the ear detection page.
 */
package app.wellevel

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.async.ThreadUtils
import app.earphone.BaseFragment
import app.earphone.Router
import app.tasks.TaskRunnable
import app.ui.attrs3.MelodyUiUtils
import com.airbnb.lottie.LottieAnimationView
import com.heytap.headset.R
import com.oplus.melody.ui.widget.MelodyCompatButton
import com.oplus.melody.ui.widget.MelodyCompatTextView
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

class WelleVelFinishFragment : BaseFragment(), View.OnClickListener {
    val TAG = "WelleVelFinishFragm"
    /**
     * These start as empty strings, but onCreate replaces them with getStringExtra results, which
     * are null for any missing extra; TextUtils.isEmpty in onViewCreated treats null and empty
     * alike.
     */
    var deviceMacInfo: String? = ""
    var deviceName: String? = ""
    var productColor: String? = ""
    var productId: String? = ""
    var isRetryMode = false
    var isCompletedFlow = false
    /**
     * These are bound in onViewCreated; reading any of them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var finishButton: MelodyCompatButton
    lateinit var retryButton: MelodyCompatTextView
    lateinit var finishAnimView: LottieAnimationView

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.finish_button -> {
                // In retry mode FinishClickTask runs with 0 at once on the shared ForkJoinPool.
                // Otherwise it runs with 1 on the scheduled executor after 500 ms, the same call
                // the back press makes.
                if (isRetryMode) {
                    ForkJoinPool.commonPool().execute(FinishClickTask(this, 0))
                } else {
                    ThreadUtils.SchedulerHolder.executor.schedule(
                        FinishClickTask(this, 1),
                        500, TimeUnit.MILLISECONDS
                    )
                }

                // This is posted after 500 ms in both modes, so it runs on the main thread
                // whichever task was started above.
                ThreadUtils.ThreadHolder.mainHandler.postDelayed(
                    TaskRunnable(this, 10),
                    500
                )
            }

            R.id.try_again -> {
                MelodyUiUtils.getInstance()

                // Opens the ear detection page of the control guide again
                val router = Router.build("/ui/control_guide/ear_detect")
                // Each extra goes under the key onCreate reads it from, so a page reading them the
                // same way gets the same values.
                router.withString("route_from", TAG)
                router.withString("device_mac_info", deviceMacInfo)
                router.withString("device_name", deviceName)
                router.withString("product_id", productId)
                router.withString("product_color", productColor)
                router.intent.putExtra("route_value2", isRetryMode)
                router.intent.putExtra("route_value3", isCompletedFlow)
                router.navigate(this)

                // The activity is finished only after navigate has been called; getActivity is
                // null once the fragment is detached, and then nothing is finished.
                val fragmentActivity = getActivity()
                if (fragmentActivity != null) {
                    fragmentActivity.finish()
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val intent = getActivity()?.getIntent()
        deviceMacInfo = intent?.getStringExtra("device_mac_info")
        deviceName = intent?.getStringExtra("device_name")
        productColor = intent?.getStringExtra("product_color")
        productId = intent?.getStringExtra("product_id")

        // Extract control guide flow flags
        isRetryMode = intent?.getBooleanExtra("route_value2", false) ?: false
        isCompletedFlow = intent?.getBooleanExtra("route_value3", false) ?: false

        // Handle back press
        val onBackPressedDispatcher = getActivity()?.getOnBackPressedDispatcher()
        if (onBackPressedDispatcher != null) {
            // The callback is enabled from the start, so it takes the activity's back presses. It
            // schedules the same delayed task as the finish button outside retry mode, then closes
            // the activity without waiting for it.
            onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    ThreadUtils.SchedulerHolder.executor.schedule(
                        FinishClickTask(this@WelleVelFinishFragment, 1),
                        500, TimeUnit.MILLISECONDS
                    )

                    val fragmentActivity = getActivity()
                    if (fragmentActivity != null) {
                        fragmentActivity.finish()
                    }
                }
            })
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val viewInflate = layoutInflater.inflate(R.layout.fragment_ctl_guide_finish, viewGroup, false)

        return viewInflate
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The cast accepts a null activity; the title and up button are set only when a support
        // action bar exists.
        val appCompatActivity = getActivity() as AppCompatActivity?
        val cOUIActionBar = if (appCompatActivity != null) appCompatActivity.getSupportActionBar() else null
        if (cOUIActionBar != null) {
            cOUIActionBar.setDisplayHomeAsUpEnabled(true)
            cOUIActionBar.setHomeButtonEnabled(true)
            cOUIActionBar.setTitle(R.string.ctrl_guide_title)
        }
        // Initialize UI components
        finishButton = view.findViewById<MelodyCompatButton>(R.id.finish_button)
        retryButton = view.findViewById<MelodyCompatTextView>(R.id.try_again)
        finishAnimView = view.findViewById<LottieAnimationView>(R.id.control_guide_finish_anim)

        // Outside retry mode the layout's own button text stays.
        if (isRetryMode) {
            finishButton.setText(R.string.melody_ui_ear_detection_complete)
        }

        // Set click listeners
        finishButton.setOnClickListener(this)
        retryButton.setOnClickListener(this)

        // Play success animation
        finishAnimView.playAnimation()

        // Hide retry button if device info is missing
        if (TextUtils.isEmpty(deviceMacInfo) || TextUtils.isEmpty(productId)
            || TextUtils.isEmpty(deviceName)) {
            retryButton.setVisibility(8)
        }
    }
}
