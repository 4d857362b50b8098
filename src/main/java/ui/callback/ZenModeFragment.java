/*
 * Preference screen for an earphone's zen mode, opened with the device's id, name, MAC info, color
 * and a JSON zen mode config in its arguments. onCreate copies these into a ZenModeViewModel and
 * registers a broadcast receiver. When READ_PHONE_STATE is granted it also adds a call-state
 * listener; otherwise it may show a rationale dialog and posts a delayed task. onViewCreated ties
 * repository LiveData to view-lifetime observers and sets up the toolbar. Taps on the manual
 * switch and ringing calls go through setZenModeEnabled to the EarphoneRepository, whose result is
 * handled on the main thread.
 */
package ui.callback;


import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModelProvider;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.preference.Preference;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;

import app.melody.dispatch.CallbackAdapter;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.garberex.appcompat.preference.COUISwitchPreference;
import com.garberex.appcompat.preference.COUIPreferenceFragment;
import com.oplus.melody.R;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.DisplayUtils;
import com.oplus.melody.common.util.FoldUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationPermissionChecker;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.model.repository.zenmode.ZenModeRepositoryServerImpl;
import com.oplus.melody.model.repository.zenmode.ZenModePlayStateDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.ui.component.detail.zenmode.ZenModeViewModel;
import com.oplus.melody.ui.component.detail.zenmode.main.ZenModeVideoTextPreference;
import com.oplus.melody.ui.component.detail.zenmode.scene.ZenModeSceneHelper;
import com.oplus.melody.ui.component.detail.zenmode.scene.ZenModeSceneReceiver;
import com.oplus.melody.ui.widget.MelodyCompatToolbar;

import app.util.convert.BundleHelper;
import app.util.convert.MultiConverter;

import app.dialog.AlertDialogBuilder;

import app.dispatch.TaskDispatcher;

import app.ui.attrs3.MelodyUiUtils;

import app.callbacks.ViewModelResultMapper;

import app.melody.PermissionChecks;

import app.earphone.Router;


import java.util.concurrent.CompletableFuture;

public class ZenModeFragment extends COUIPreferenceFragment {
    /**
     * Shared across instances; in onCreate, null counts the same as a true before-request flag
     * when deciding whether to show the rationale dialog.
     */
    public static Boolean readPhoneStateRationaleAfterReq;
    public String productId;
    public String deviceMacInfo;
    public String deviceName;
    public String productColor;
    /**
     * Gate for turning the switch on: when false, a tap shows a toast and reverts the switch.
     */
    public boolean manualTurnOnEnabled;
    public MelodyCompatToolbar toolbar = null;
    public ZenModeViewModel zenModeViewModel;
    public ZenModeVideoTextPreference videoTextPreference = null;
    public COUIJumpPreference soundScenePreference = null;
    public COUISwitchPreference manualTurnOnPreference;
    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * registerForActivityResult requires.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), (androidx.activity.result.ActivityResultCallback) new CallbackAdapter(this, 4));
    /**
     * Registered on the application context in onCreate and unregistered in onDestroy.
     */
    public final ZenModeSceneReceiver sceneListener = new ZenModeSceneReceiver();
    /**
     * Active from onCreate or onViewCreated, when the permission is granted, until onDestroyView
     * clears it.
     */
    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public final void onCallStateChanged(int state, String phoneNumber) {
            BundleHelper.logInfo(state, "onCallStateChanged: ", "ZenModeFragment");
            // Only a ringing call (state 1) switches zen mode off
            if (state != 1) {
                return;
            }
            ZenModeFragment.this.setZenModeEnabled(false);
        }
    };
    /**
     * Rationale state taken before any request and checked against the static after-request value.
     */
    public boolean readPhoneStateRationaleBeforeReq;
    public androidx.appcompat.app.AlertDialog rationaleDialog;
    /**
     * Dismissed in onDestroyView if showing, then set to null.
     */
    public androidx.appcompat.app.AlertDialog dialog;
    public TelephonyManager telephonyManager = null;

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        // Keys are compared with the constant on the left, so a preference with a null key falls
        // through to super.
        String key = preference.getKey();
        if ("key_zen_mode_sound_scene_preference".equals(key)) {
            MelodyUiUtils.getInstance();
            Router router = Router.Factory.build("/ui/zen_mode/scene");
            router.withString("device_mac_info", this.deviceMacInfo);
            router.withString("device_name", this.deviceName);
            router.withString("product_id", this.productId);
            router.withString("product_color", this.productColor);
            // Returning true marks the click as handled, so super is skipped for this entry.
            router.navigate(this);
            return true;
        }
        if ("key_zen_mode_manually_turn_on_preference".equals(key)) {
            // The switch has already toggled when this runs, so isChecked is the state the user
            // just picked.
            if (!this.manualTurnOnPreference.isChecked()) {
                setZenModeEnabled(false);
            } else {
                // A blocked scene or a closed gate leaves the device untouched and puts the switch
                // back to off.
                if (ZenModeSceneHelper.isBlocked()) {
                    this.manualTurnOnPreference.setChecked(false);
                } else if (!this.manualTurnOnEnabled) {
                    com.oplus.melody.common.util.ToastUtil.show(getContext(), getString(R.string.melody_common_zen_mode_simuiateler));
                    this.manualTurnOnPreference.setChecked(false);
                } else {
                    setZenModeEnabled(true);
                }
            }
        }
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Without arguments there is no device to show, so the host activity closes and nothing
        // below runs, leaving the preferences unloaded.
        if (arguments == null) {
            LogUtil.w("ZenModeFragment", "onCreate args is null");
            getActivity().finish();
            return;
        }
        addPreferencesFromResource(R.xml.melody_ui_preference_zen_detail);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(false);
        setHasOptionsMenu(true);
        DisplayUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.melody_common_color_stateful_background));
        DisplayUtils.setNavigationBarColor(getActivity(), getResources().getColor(R.color.melody_common_color_stateful_background));
        // When this yields null, the guide video set below is null as well.
        ZenModeInfo zenModeInfo = JsonUtils.fromJson(ZenModeInfo.class, arguments.getString("resZipConfig"));
        this.productId = arguments.getString("product_id");
        this.deviceName = arguments.getString("device_name");
        this.deviceMacInfo = arguments.getString("device_mac_info");
        this.productColor = arguments.getString("product_color");
        // View model lookup through the fragment's store and factory
        this.zenModeViewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory()).get(ZenModeViewModel.class);
        // The view model is filled from the arguments here, before the observers added in
        // onViewCreated read it.
        this.zenModeViewModel.deviceMacInfo = this.deviceMacInfo;
        this.zenModeViewModel.productId = this.productId;
        this.zenModeViewModel.deviceName = this.deviceName;
        this.zenModeViewModel.zenModeInfo = zenModeInfo;
        this.videoTextPreference = (ZenModeVideoTextPreference) findPreference("key_zen_mode_video_text_preference");
        this.soundScenePreference = (COUIJumpPreference) findPreference("key_zen_mode_sound_scene_preference");
        this.manualTurnOnPreference = (COUISwitchPreference) findPreference("key_zen_mode_manually_turn_on_preference");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.oplus.melody.btsdk.action.ZEN_MODE_OTA");
        intentFilter.addAction("com.oplus.melody.ui.zenmode.scene.NOTIFICATION_CLICKED");
        // Registration uses the application context rather than the activity, so onDestroy must
        // unregister it with that same context.
        ActivityUtils.registerReceiver(AppContextHolder.context, this.sceneListener, intentFilter, false);
        // "phone" is the platform's telephony service name.
        this.telephonyManager = (TelephonyManager) getContext().getSystemService("phone");
        ZenModeInfo info = this.zenModeViewModel.zenModeInfo;
        this.videoTextPreference.setVideoFile(info == null ? null : MelodyUiUtils.getResourceFile(AppContextHolder.context, info.getGuideVideo(), info.getRootPath()));
        // 0 is PERMISSION_GRANTED, and 32 subscribes to call-state changes only, which feed
        // onCallStateChanged. The return skips both the rationale path and the delayed task.
        if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_PHONE_STATE") == 0) {
            this.telephonyManager.listen(this.phoneStateListener, 32);
            return;
        }
        // Read before any request is made here, so it reflects how earlier requests went.
        this.readPhoneStateRationaleBeforeReq = shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE");
        if (PermissionChecks.isPermissionAllowed()) {
            LogUtil.d("ZenModeFragment", "checkPhoneStatePermission mReadPhoneStateRationaleBeforeReq = " + this.readPhoneStateRationaleBeforeReq + ", mReadPhoneStateRationaleAfterReq = " + readPhoneStateRationaleAfterReq);
            // Example: on a first entry with no stored after-request value, the dialog shows even
            // though the before flag is false; once that static value is set and the before flag
            // is false, the dialog is skipped.
            if (this.readPhoneStateRationaleBeforeReq || readPhoneStateRationaleAfterReq == null) {
                // Built once and reused, so repeated runs only update its message.
                if (this.rationaleDialog == null) {
                    this.rationaleDialog = new AlertDialogBuilder(requireContext()).create();
                }
                this.rationaleDialog.setMessage(getString(R.string.melody_ui_manual_turn_on_permission_message, DeviceFeatureUtils.getDisplayName(requireContext())));
                this.rationaleDialog.show();
            }
        }
        // Runs 250 ms later on the main handler, whether or not the dialog was shown.
        ThreadUtils.ThreadHolder.mainHandler.postDelayed(new TaskDispatcher(this, 6), 250L);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Lets the list take part in nested scrolling with the enclosing layout.
        if (getListView() != null) {
            getListView().setNestedScrollingEnabled(true);
        }
        this.toolbar = (MelodyCompatToolbar) onCreateView.findViewById(R.id.toolbar);
        // On large screens and tablets the list container gets side margins; its layout params
        // must be CoordinatorLayout params or the cast fails.
        if (FoldUtils.isLargeScreen(requireActivity()) || FoldUtils.isTablet(requireActivity())) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((FrameLayout) onCreateView.findViewById(android.R.id.list_container)).getLayoutParams();
            layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.melody_ui_list_container_margin));
            layoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.melody_ui_list_container_margin));
        }
        onCreateView.setBackgroundColor(getResources().getColor(R.color.melody_common_color_stateful_background));
        return onCreateView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        ActivityUtils.unregisterReceiver(AppContextHolder.context, this.sceneListener);
        // Dismissed here so the dialog's window does not outlive the fragment.
        if (this.rationaleDialog != null && this.rationaleDialog.isShowing()) {
            this.rationaleDialog.dismiss();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // An event mask of 0 stops all callbacks; this permission check mirrors the one that
        // guarded starting the listener.
        if (this.telephonyManager != null && NotificationPermissionChecker.hasPermission("android.permission.READ_PHONE_STATE")) {
            this.telephonyManager.listen(this.phoneStateListener, 0);
        }
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // 16908332 is the platform's home id, the toolbar's up arrow; the activity finishes, but
        // the item still goes to super.
        if (menuItem != null && menuItem.getItemId() == 16908332) {
            LogUtil.d("ZenModeFragment", "onOptionsItemSelected home");
            getActivity().finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Call-state listening is removed with each view, so it is requested again for a new view.
        if (this.telephonyManager != null && ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_PHONE_STATE") == 0) {
            this.telephonyManager.listen(this.phoneStateListener, 32);
        }
        // Observers use the view lifecycle owner, so they stop at onDestroyView and a recreated
        // view adds fresh ones without duplicates.
        EarphoneRepository.getInstance().getStateLiveData().observe(getViewLifecycleOwner(), new ZenModeObserver(this, 0));
        // distinctUntilChanged drops repeated equal ear statuses, so the observer only sees real
        // changes.
        LiveDataHelper.distinctUntilChanged(LiveDataHelper.map(EarphoneRepository.getInstance().getEarphoneLiveData(this.deviceMacInfo), EarphoneDTO::getEarStatus))
                .observe(getViewLifecycleOwner(), new EarStatusObserver(this, 0));
        // The switch follows the play state (1: playing); the scene entry follows the zen mode
        // file that the earphone reports (one process, so the repository is the server's).
        LiveDataHelper.map(ZenModeRepository.getInstance().getZenModeLiveData(this.deviceMacInfo), ZenModePlayStateDTO::getState)
                .observe(getViewLifecycleOwner(), new ZenModeObserver(this, 1));
        ((ZenModeRepositoryServerImpl) ZenModeRepository.getInstance()).zenFileInfo.observe(getViewLifecycleOwner(), new EarStatusObserver(this, 1));
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Toolbar setup needs both the host activity and the toolbar found in onCreateView.
        if (activity == null || this.toolbar == null) {
            return;
        }
        // Must come before getSupportActionBar, which returns the action bar installed here.
        activity.setSupportActionBar(this.toolbar);
        activity.getSupportActionBar().setTitle(R.string.melody_ui_title_zen_mode_list);
        activity.getSupportActionBar().show();
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar.setBackgroundColor(activity.getColor(R.color.melody_common_color_stateful_background));
    }

    public final void setZenModeEnabled(boolean enabled) {
        // Function 15 is the zen mode switch of the earphone
        CompletableFuture enableZenModeAsync = EarphoneRepository.getInstance().setFunctionEnabled(this.deviceMacInfo, 15, enabled);
        // When the repository returns no future, nothing further happens.
        if (enableZenModeAsync != null) {
            // The consumer runs on the main executor with the requested state, and exceptionally
            // catches a failure from either the request or the consumer.
            enableZenModeAsync.thenAcceptAsync(new FragmentConsumer(this, enabled, 0), ThreadUtils.ThreadHolder.mainExecutor).exceptionally(new ViewModelResultMapper(8));
        }
    }
}
