/*
 * Shows a non-cancelable dialog that plays an environment-check animation with a tip text, then
 * switches to a safe or danger result animation and closes itself. onViewCreated binds the two
 * views and plays frames 0–14 once, then frames 15–74 once. The host calls change() through
 * IRefreshStatus with each progress bean. change() updates the text, and for the two result tips
 * it queues the result animation and posts mRunnable with a 2200 ms delay. onDestroyView drops any
 * pending dismissal posted on the shared main-thread handler.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.oplus.anim.EffectiveAnimationView
import com.platform.usercenter.sdk.verifysystembasic.R as ResourceIds
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.widget.VerifySysSuitableFontTextView
import com.platform.usercenter.tools.log.UCLogUtil

class VerifySysCheckEnvFragment : DialogFragment(), IRefreshStatus {

    /**
     * Both views stay null until onViewCreated assigns them, so every later access uses safe
     * calls.
     */
    private var verify_sys_tv_tip: VerifySysSuitableFontTextView? = null
    private var check_animation_view: EffectiveAnimationView? = null

    // Closes the dialog once the result animation has had time to play
    private val mRunnable = Runnable {
        // The fragment may already have been removed when the delay expires; in that case the
        // dismissal is skipped.
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }
    /**
     * Created in onCreate on the main looper, so mRunnable runs on the UI thread. It must not be
     * touched before onCreate.
     */
    private lateinit var mHandler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, ResourceIds.style.verify_sys_dialog)
        mHandler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            ResourceIds.layout.verify_sys_fragment_dialog_check_env,
            container,
            false
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null token removes every pending callback, including a queued mRunnable, so no
        // dismissal fires after the view is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press and outside taps do not close the dialog; only mRunnable or the host can
        // dismiss it.
        isCancelable = false
        check_animation_view =
            view.findViewById<EffectiveAnimationView>(ResourceIds.id.check_animation_view)
        verify_sys_tv_tip = view.findViewById<VerifySysSuitableFontTextView>(ResourceIds.id.verify_sys_tv_tip)
        check_animation_view?.apply {
            // Intro segment: frames 0–14, played once.
            setMinAndMaxFrame(0, 14)
            loop(false)
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The listener is one-shot. It unregisters itself and then plays frames 15–74
                    // once, without looping.
                    animation.removeListener(this)
                    check_animation_view?.apply {
                        setMinAndMaxFrame(15, 74)
                        loop(false)
                        resumeAnimation()
                    }
                }
            })
            resumeAnimation()
        }
    }

    override fun change(status: VerifySysProgressBean) {
        // getString needs an attached context, so updates that arrive after detachment are
        // ignored.
        if (!isAdded) {
            return
        }
        // status.tip is a string resource id; it also picks the branch below. Any other id only
        // changes the text.
        verify_sys_tv_tip?.text = getString(status.tip)
        when (status.tip) {
            // The plain checking tip only logs, and the running animation continues untouched.
            ResourceIds.string.verify_sys_check_env_str -> UCLogUtil.i(TAG, "VerifySysEnvCheck")
            // The current segment is not interrupted. When it ends, all listeners are cleared and
            // the safe asset plays once.
            ResourceIds.string.verify_sys_check_env_safe_str -> {
                check_animation_view?.apply {
                    addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            check_animation_view?.apply {
                                removeAllAnimatorListeners()
                                setAnimation("verify_sys_env_safe.json")
                                loop(false)
                                resumeAnimation()
                            }
                        }
                    })
                }
                // The dialog closes 2200 ms after this call, whether or not the result animation
                // has finished.
                mHandler?.postDelayed(mRunnable, 2200)
            }

            // Same sequence as the safe branch, but it loads the danger asset.
            ResourceIds.string.verify_sys_check_env_high_risk_str -> {
                check_animation_view?.apply {
                    addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            check_animation_view?.apply {
                                removeAllAnimatorListeners()
                                setAnimation("verify_sys_env_danger.json")
                                loop(false)
                                resumeAnimation()
                            }
                        }
                    })
                }
                mHandler?.postDelayed(mRunnable, 2200)
            }
        }
    }

    companion object {
        /**
         * Serves both as the log tag and as the fragment-manager tag that FragmentFactory uses to
         * find an existing instance.
         */
        val TAG = "VerifySysCheckEnvFragment"
        const val TITLE = "title"
        const val IS_CANCEL = "isCancel"

        /**
         * Stores the tip resource id in the arguments under TITLE; FragmentFactory passes
         * progress.tip here.
         */
        fun newInstance(title: Int): VerifySysCheckEnvFragment {
            val args = Bundle()
            val fragment = VerifySysCheckEnvFragment()
            args.putInt(TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

}
