/*
 * Shows the drop-detection settings screen for one earphone, whose address comes from the fragment
 * arguments. onCreate gets a DropDetectionViewModel from the host activity's store, built by
 * DropDetectionViewModelFactory. It then observes a mirrored copy of the view model's deviceInfo
 * to show or hide the switch and the notice. Switch changes go straight to the view model.
 * Whenever the observed value arrives while the switch is on, showPermissionDialog checks the
 * notification channel and shows or dismisses a permission prompt. onResume posts a delayed task
 * to the main handler, and onViewCreated sets up the toolbar and the margins for fold and flip
 * devices.
 */
package app.detail.preference

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import app.async.LiveDataHelper
import app.async.ThreadUtils
import ui.callback.DialogClickListener
import ui.callback.DialogDismissListener
import com.garberex.appcompat.preference.COUIPagerFooterPreference
import com.garberex.appcompat.preference.COUISwitchPreference
import com.heytap.headset.R
import com.oplus.melody.common.util.FoldUtils
import com.oplus.melody.common.util.NotificationHelper
import com.oplus.melody.common.util.PreferenceUtils
import com.oplus.melody.ui.component.detail.dropdetection.DropDetectionViewModel
import com.oplus.melody.ui.widget.MelodyCompatToolbar
import app.dialog.AlertDialogBuilder
import app.melody.dispatch.CallbackAdapter
import app.earphone.PreferenceListFragment
import ui.shadow.DialogAnimationMode
import app.dispatch.TaskDispatcher

class DropDetectionFragment : PreferenceListFragment() {
    @JvmField
    var mDropDetectionSwitch: COUISwitchPreference? = null
    private var mNoticePreference: COUIPagerFooterPreference? = null
    /**
     * Set only when an activity is attached in onCreate; showPermissionDialog reads it, so it must
     * not run before that branch has executed.
     */
    lateinit var mViewModel: DropDetectionViewModel
    /**
     * Holds the last dialog shown, so a second one is not stacked on top of it and it can be
     * dismissed once the prompt no longer applies.
     */
    private var mPermissionDialog: AlertDialog? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.melody_ui_oplus_drop_detection_preferences)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        findPreference<Preference>("key_drop_detection_banner")
        mDropDetectionSwitch = findPreference("key_drop_detection_switch")
        mNoticePreference = findPreference("key_drop_detection_notice")

        // A missing argument or key gives an empty address, which is still handed to the factory.
        val mac = arguments?.getString("device_mac_info") ?: ""

        val activity = activity
        if (activity != null) {
            // Initial visibility depends only on the host package; the observer below narrows it
            // further by the device's state.
            mNoticePreference?.isVisible = "com.heytap.headset" == activity.packageName
            val factory = DropDetectionViewModelFactory(mac)
            val viewModelStore = activity.viewModelStore
            // The store belongs to the activity, so the view model outlives this fragment, and the
            // factory, with its address, is only used when no instance exists yet under the key.
            val resolver = ViewModelProvider(viewModelStore, factory)
            val modelClass = DropDetectionViewModel::class
            val qualifiedName = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key matches the default key that ViewModelProvider uses for get(Class), so this
            // lookup shares its instance with a plain get call in the same activity.
            mViewModel = resolver.get(
                "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName",
                DropDetectionViewModel::class.java
            )

            val mirrorLiveData = LiveDataHelper.mirrorLiveData(mViewModel.deviceInfo)
            // Null values are ignored; true shows the switch, and shows the notice only in the
            // matching package; false hides both.
            mirrorLiveData.observe(this) { isMicroInnerEnable ->
                if (isMicroInnerEnable != null) {
                    mDropDetectionSwitch?.isVisible = isMicroInnerEnable
                    mNoticePreference?.isVisible =
                        isMicroInnerEnable && "com.heytap.headset" == activity.packageName
                    // The permission is rechecked only while detection is on, e.g. true with the
                    // switch checked calls showPermissionDialog, which may show or dismiss the
                    // prompt.
                    if (mDropDetectionSwitch?.isChecked == true) {
                        showPermissionDialog()
                    }
                }
            }
            // Returning true lets the preference keep its new checked state; the cast assumes the
            // switch reports a Boolean.
            mDropDetectionSwitch?.setOnPreferenceChangeListener { _, newValue ->
                mViewModel.setDropDetectionEnableState(newValue as Boolean)
                true
            }
        }
    }

    override fun onResume() {
        super.onResume()

        val handler = ThreadUtils.ThreadHolder.mainHandler
        val taskDispatcher = TaskDispatcher(this, 9)
        // Runs the dispatcher on the main thread 100 ms after every resume.
        handler.postDelayed(taskDispatcher, 100L)
    }

    /**
     * The prompt appears only when the headset_channel channel is disabled, the mirrored
     * deviceInfo value is true, and not_pop_notification_permission_alert is unset or false; when
     * the first two conditions fail, any open dialog is dismissed, and when only the opt-out is
     * set, nothing changes.
     */
    fun showPermissionDialog() {
        val activity = activity ?: return
        if (!NotificationHelper.isChannelEnabled(activity, "headset_channel") &&
            LiveDataHelper.mirrorLiveData(mViewModel.deviceInfo).value == true
        ) {
            if (!PreferenceUtils.getSharedPreferences(activity).getBoolean("not_pop_notification_permission_alert", false)) {
                val permissionDialog = mPermissionDialog
                // Skips when a dialog is already on screen, so repeated observer callbacks do not
                // stack dialogs.
                if (permissionDialog == null || !permissionDialog.isShowing) {
                    val dialogBuilder = AlertDialogBuilder(activity, R.style.Melody_AlertDialogStyle)
                    dialogBuilder.setTitle(R.string.melody_ui_basic_permission_dialog_title)
                    // The message names the permission, then the path to change it in settings.
                    dialogBuilder.setMessage(
                        getString(
                            if ("com.oplus.melody" == activity.packageName) {
                                // The host package com.oplus.melody gets this content text; any
                                // other package gets the _safe variant.
                                R.string.melody_ui_basic_permission_dialog_content
                            } else {
                                R.string.melody_ui_basic_permission_dialog_content_safe
                            }
                        ) + "\n" + getString(R.string.melody_ui_basic_permission_dialog_title_permission_change_path)
                    )
                    dialogBuilder.setNeutralButton(R.string.melody_common_cancel, DialogDismissListener(1))
                    dialogBuilder.setPositiveButton(getString(R.string.melody_ui_basic_permission_dialog_go_setting), DialogClickListener(activity, 2))
                    dialogBuilder.setOnCancelListener(CallbackAdapter(activity, 8))
                    dialogBuilder.blurHelper.setAnimationMode(true, DialogAnimationMode.MID_END)
                    // Back and outside touches do not close it, so the user has to pick one of the
                    // two buttons.
                    dialogBuilder.setCancelable(false)
                    mPermissionDialog = dialogBuilder.show()
                }
            }
            // Returning here keeps the dismissal below for cases where the prompt no longer
            // applies.
            return
        }
        mPermissionDialog?.dismiss()
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val activity = activity
        val appCompatActivity = activity as? AppCompatActivity
        val toolbar: MelodyCompatToolbar? = view.findViewById(R.id.toolbar)
        appCompatActivity?.setSupportActionBar(toolbar)
        appCompatActivity?.supportActionBar?.setTitle(R.string.melody_ui_tws_box_fall_detection_title)
        appCompatActivity?.supportActionBar?.show()
        appCompatActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)
        // On foldable or flip devices the list gets equal start and end margins; the cast assumes
        // the container's parent is a CoordinatorLayout.
        if (FoldUtils.isFoldDevice(requireActivity()) || FoldUtils.isFlipDevice(requireActivity())) {
            val frameLayout: FrameLayout = view.findViewById(android.R.id.list_container)
            val layoutParams2 = frameLayout.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams2.setMarginStart(resources.getDimension(R.dimen.melody_ui_preference_margin_start_end).toInt())
            layoutParams2.setMarginEnd(resources.getDimension(R.dimen.melody_ui_preference_margin_start_end).toInt())
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == 16908332) {
            requireActivity().finish()
        }
        // Every item is reported as handled; only the matching id finishes the activity.
        return true
    }
}
