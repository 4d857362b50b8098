/*
 * Drives the find-device page for one earphone. onCreate reads the address, name and title from
 * the host activity's intent, fills an activity-scoped FindDeviceViewModel, and adds one
 * FindDevicePreference bound to it. Playing and stopping the tone go through a
 * PlayToneStateMachine kept in that view model, which reports back through the inner
 * FindDeviceHandler, whose work is moved onto the main thread. For permissions,
 * updateIntentRequestPermissionsAndRequestStatement works out what is missing, and
 * onRequestPermissionsResult compares rationale answers from before and after a request to decide
 * on the settings path. onCreate has to succeed before the methods that read the view model, and
 * onDestroy detaches the handler and closes dialogs.
 */
package app.earphone.model;

import com.oplus.melody.R;
import compat.PlatformCheck;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import text.TextBuilders;

import app.async.ThreadUtils;
import app.async.LiveDataHelper;

import com.garberex.appcompat.preference.COUIPreferenceCategory;
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.FoldUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.PermissionUtils;
import com.oplus.melody.model.db.LocationRecord;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.finddevice.FindDeviceViewModel;
import com.oplus.melody.ui.component.finddevice.preference.FindDevicePreference;
import com.oplus.melody.ui.widget.MelodyCompatToolbar;

import app.connection.ActionDispatcher;
import logs.LogAppender;
import analytics.EarphoneDtoFunction;
import app.dispatch3.BluetoothEventDispatcher;
import app.earbuds.AppTrackHelper;
import app.melody.dispatch.ObserverDispatcher;
import app.font.DispatchRunnable;
import app.dispatch.TaskDispatcher;
import app.earphone.PreferenceListFragment;
import app.earphone.Router;
import app.playtone.PlayToneStateListener;
import app.playtone.PlayToneStateMachine;
import app.ui2.TurnOnBluetoothDialogHelper;
import app.ui.attrs3.MelodyUiUtils;
import com.heytap.headset.widget.RuntimePermissionAlert;
import kotlin.Lazy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

public class FindDeviceFragment extends PreferenceListFragment {
    /**
     * Static, so every instance shares it. onCreate adds READ_PHONE_STATE on each creation, and
     * refreshState and the permission-result path pass this list to
     * updateIntentRequestPermissionsAndRequestStatement.
     */
    public static final ArrayList<String> permissionList = new ArrayList<>();

    /**
     * Rationale answers read after a request returns, kept static across instances. Both go back
     * to null when a two-permission request comes back with both denied.
     */
    public static Boolean fineLocationRationale = null;
    public static Boolean phoneStateRationale = null;
    public RuntimePermissionAlert runtimePermissionAlert;
    public TurnOnBluetoothDialogHelper alertDialogHelper;
    /**
     * Rationale answers captured before a request in
     * updateIntentRequestPermissionsAndRequestStatement. onRequestPermissionsResult compares them
     * with the answers read afterwards.
     */
    public boolean fineLocationShowRationale = false;
    public boolean phoneStateShowRationale = false;
    public MelodyCompatToolbar toolbar = null;
    public String deviceMac = null;
    public androidx.appcompat.app.AlertDialog rationaleDialog;
    public androidx.appcompat.app.AlertDialog settingsDialog;
    public String productId = null;
    public String deviceName = null;
    public androidx.appcompat.app.AlertDialog statementDialog = null;
    public FindDeviceViewModel findDeviceViewModel = null;
    public PlayToneStateMachine toneStateMachine = null;
    public LocationRecord locationRecord = null;
    /**
     * Permissions still missing, rebuilt from empty on every
     * updateIntentRequestPermissionsAndRequestStatement call.
     */
    public final ArrayList<String> pendingPermissions = new ArrayList<>();
    /**
     * Statement text for the missing permissions, or null when nothing is missing.
     * showGoSettingsDialog posts its task only when this is non-empty.
     */
    public String requestStatementStr = null;
    /**
     * Installed as the tone state machine's callback in onCreate and removed from it in onDestroy.
     */
    public final FindDeviceHandler findDeviceHandler = new FindDeviceHandler();

    // Callback used by the play tone state machine.
    public final class FindDeviceHandler {
        public final FindDeviceFragment fragment = FindDeviceFragment.this;
        /**
         * Sets find status 6 first, then chooses which task to post to the main handler. A
         * FindDeviceTimeoutTask of kind 3 is posted only when the earphone is found, its
         * connection state is 2 and both buds report being in the box. Every other case, including
         * a missing view model or earphone, falls through to a FindDeviceFailureTask of kind 2.
         */
        public final void onFailed() {
            FindDeviceFragment fragment = FindDeviceFragment.this;
            FindDeviceViewModel findDeviceViewModel = fragment.findDeviceViewModel;
            if (findDeviceViewModel != null) {
                findDeviceViewModel.setFindStatus(6);
                FindDeviceViewModel findDeviceViewModel2 = fragment.findDeviceViewModel;
                String deviceMac = fragment.deviceMac;
                findDeviceViewModel2.getClass();
                EarphoneDTO earphoneDTO = EarphoneRepository2.getInstance().getEarphone(deviceMac);
                if (earphoneDTO != null) {
                    LogUtil.d("FindDeviceFragment",
                            "onEnterFindModeFailed getConnectionState = " + earphoneDTO.getConnectionState());
                    // Example: state 2 with a null ear status, or with one bud out of the box,
                    // skips the early return and ends at the failure task below.
                    if (earphoneDTO.getConnectionState() == 2) {
                        EarStatusDTO earStatus = earphoneDTO.getEarStatus();
                        if (earStatus != null && earStatus.bothInBox()) {
                            LogUtil.w("FindDeviceFragment", "onEnterFindModeFailed device is connected and both in box!");
                            ThreadUtils.MainHolder.handler.post(new FindDeviceTimeoutTask(this, 3));
                            return;
                        }
                    }
                } else {
                    LogUtil.e("FindDeviceFragment", "onEnterFindModeFailed earphoneDTO is null!");
                }
            } else {
                LogUtil.e("FindDeviceFragment", "onEnterFindModeFailed mFindDeviceViewModel is null!");
            }
            ThreadUtils.MainHolder.handler.post(new FindDeviceFailureTask(this, 2));
        }

        /** The tone plays: the page shows it playing. */
        public final void onPlaying() {
            ThreadUtils.runOnMainThread(new FindDeviceTimeoutTask(this, 2));
        }

        /**
         * The work goes to a DispatchRunnable of kind 4 through runOnMainThread, so the follow-up
         * runs on the main thread whichever thread the state machine calls from.
         */
        public final void onStatusChanged(int type, boolean isConnected) {
            LogUtil.d("FindDeviceFragment", "onStop type = " + type + ", isConnected = " + isConnected);
            ThreadUtils.runOnMainThread(new DispatchRunnable(type, 4, this));
        }
    }

    // Looks the location record up; the result is always reported as false.
    public static boolean hasLocationRecord(FindDeviceFragment fragment) {
        // getLocationRecord still loads and caches the record as a side effect, and it needs the
        // view model to be set.
        if (fragment.getLocationRecord() != null) {
            PlatformCheck.isSupported();
        }
        return false;
    }

    /**
     * With true, the tone starts only when the address is non-empty and the machine is idle: the
     * address is stored, any command future left in the enter-find-mode state is cancelled, and
     * message 3 is sent. With false, message 5 is sent without checking state. A null machine, or
     * true with an empty address, does nothing.
     */
    public final void playOrStopVoiceTone(boolean z11) {
        app.headset.support.GeneralHelper.logBoolean("playOrStopVoiceTone isPlay = ", "FindDeviceFragment", z11);
        PlayToneStateMachine playToneStateMachine = this.toneStateMachine;
        if (playToneStateMachine != null) {
            if (z11) {
                String str = this.deviceMac;
                if (!TextUtils.isEmpty(str)) {
                    if (!playToneStateMachine.isIdle()) {
                        LogUtil.d("PlayToneStateMachine", "not in idle state return");
                        return;
                    }
                    playToneStateMachine.deviceAddress = str;
                    // Cancelling with interrupt means the earlier command's future is already
                    // finished as cancelled before message 3 starts a new attempt.
                    CompletableFuture<SetCommandStatusDTO> completableFuture = playToneStateMachine.enterFindModeState.setCommandFuture;
                    if (completableFuture != null) {
                        completableFuture.cancel(true);
                    }
                    playToneStateMachine.sendMessage(3);
                    return;
                }
            } else {
                playToneStateMachine.sendMessage(5);
            }
        }
    }

    /**
     * Uses post even when already on the main thread, so the DispatchRunnable of kind 3 runs after
     * the current message finishes rather than inline.
     */
    public final void notifyToneStatus(int i11) {
        ThreadUtils.MainHolder.handler.post(new DispatchRunnable(i11, 3, this));
    }

    /**
     * Lazily parses the JSON stored under preference key kind 13 for this address, with an empty
     * string as the default. A non-null result is cached for the life of the fragment. A null
     * result is not cached, so each later call reads the preferences again. The getClass call
     * throws NullPointerException while the view model is unset, which is the case when onCreate
     * returned early.
     */
    public final LocationRecord getLocationRecord() {
        if (this.locationRecord == null) {
            FindDeviceViewModel findDeviceViewModel = this.findDeviceViewModel;
            String deviceMac = this.deviceMac;
            findDeviceViewModel.getClass();
            this.locationRecord = JsonUtils.fromJson(LocationRecord.class,
                    MelodyAlivePreferencesHelper.getPreferences().getString(MelodyAlivePreferencesHelper.getKey(13, deviceMac), ""));
        }
        return this.locationRecord;
    }

    /**
     * Recomputes the pending set and statement with the location rationale flag left untouched
     * (false argument). It then posts a TaskDispatcher of kind 10 to the main handler, or only
     * logs when there is no statement.
     */
    public final void showGoSettingsDialog(ArrayList<String> arrayList) {
        updateIntentRequestPermissionsAndRequestStatement(arrayList, false);
        if (!TextUtils.isEmpty(this.requestStatementStr)) {
            ThreadUtils.MainHolder.handler.post(new TaskDispatcher(this, 10));
            return;
        }
        LogUtil.e("FindDeviceFragment", "checkGoSettingsDialog mRequestStatementStr is empty!");
    }

    /** The page shows again: the permissions it still needs and its statement are read again. */
    public final void refreshState(boolean refreshLocationRationale) {
        // The caller decides whether the location rationale flag is read again. The phone-state
        // flag is re-read whenever that permission turns out to be missing.
        updateIntentRequestPermissionsAndRequestStatement(permissionList, refreshLocationRationale);
    }

    /**
     * Clears the statement and pending list first, so an empty list or a fully granted set leaves
     * both empty, and those early returns skip the closing log. When the list holds both
     * permissions, the four grant combinations choose the pending set and the statement string.
     * When it holds only one, that one is checked alone. The flag gates only re-reading the
     * location rationale.
     */
    public final void updateIntentRequestPermissionsAndRequestStatement(ArrayList<String> arrayList, boolean z11) {
        this.requestStatementStr = null;
        this.pendingPermissions.clear();
        if (com.oplus.melody.common.util.CollectionUtils.isEmpty(arrayList)) {
            return;
        }
        // Example: both are requested, phone state is granted and location is not, flag false.
        // Pending becomes [ACCESS_FINE_LOCATION], the statement comes from 2131887084 with the
        // device display name, and fineLocationShowRationale keeps its previous value.
        if (arrayList.contains("android.permission.READ_PHONE_STATE")
                && arrayList.contains("android.permission.ACCESS_FINE_LOCATION")) {
            if (PermissionUtils.hasPermission("android.permission.READ_PHONE_STATE")
                    && PermissionUtils.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                return;
            }
            if (PermissionUtils.hasPermission("android.permission.READ_PHONE_STATE")
                    && !PermissionUtils.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                this.pendingPermissions.add("android.permission.ACCESS_FINE_LOCATION");
                this.requestStatementStr = requireContext().getString(2131887084, DeviceFeatureUtils.getDisplayName(requireContext()));
                if (z11) {
                    this.fineLocationShowRationale = shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
                }
            } else if (!PermissionUtils.hasPermission("android.permission.READ_PHONE_STATE")
                    && PermissionUtils.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                this.phoneStateShowRationale = shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE");
                this.pendingPermissions.add("android.permission.READ_PHONE_STATE");
                this.requestStatementStr = requireContext().getString(2131887093, DeviceFeatureUtils.getDisplayName(requireContext()));
            } else {
                // Neither is granted here: both are added, phone state first, and statement
                // 2131887092 covers the pair.
                if (z11) {
                    this.fineLocationShowRationale = shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
                }
                this.phoneStateShowRationale = shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE");
                this.pendingPermissions.add("android.permission.READ_PHONE_STATE");
                this.pendingPermissions.add("android.permission.ACCESS_FINE_LOCATION");
                this.requestStatementStr = requireContext().getString(2131887092, DeviceFeatureUtils.getDisplayName(requireContext()));
            }
        } else if (arrayList.contains("android.permission.READ_PHONE_STATE")) {
            // Only phone state was requested. If it is already granted, nothing is added and the
            // statement stays null.
            if (!PermissionUtils.hasPermission("android.permission.READ_PHONE_STATE")) {
                this.phoneStateShowRationale = shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE");
                LogUtil.d("FindDeviceFragment", "updateIntentRequestPermissionsAndRequestStatement rationale only READ_PHONE_STATE = " + this.phoneStateShowRationale);
                this.pendingPermissions.add("android.permission.READ_PHONE_STATE");
                this.requestStatementStr = requireContext().getString(2131887093, DeviceFeatureUtils.getDisplayName(requireContext()));
            }
        } else if (arrayList.contains("android.permission.ACCESS_FINE_LOCATION") && !PermissionUtils.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            // Reached only when phone state is not in the list and location is both requested and
            // not granted.
            if (z11) {
                this.fineLocationShowRationale = shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
            }
            LogUtil.d("FindDeviceFragment", "updateIntentRequestPermissionsAndRequestStatement rationale only ACCESS_FINE = " + this.fineLocationShowRationale);
            this.pendingPermissions.add("android.permission.ACCESS_FINE_LOCATION");
            this.requestStatementStr = requireContext().getString(2131887084, DeviceFeatureUtils.getDisplayName(requireContext()));
        }
        // Logs the flags as they now stand, which includes values kept from earlier calls when
        // this call did not refresh them.
        ActionDispatcher.appendBoolean(new StringBuilder("updateIntentRequestPermissionsAndRequestStatement rationale ACCESS_FINE_LOCATION = ")
                .append(this.fineLocationShowRationale).append(", READ_PHONE_STATE = "), this.phoneStateShowRationale, "FindDeviceFragment");
    }

    /**
     * Opens the map route only when a stored location exists, passing address, name, title and
     * coordinates as string extras. It then reports the view with the view model's product id and
     * address plus the earphone's statistics value. Exceptions thrown inside the try block are
     * caught and logged rather than propagated.
     */
    public final void viewLocation() {
        LocationRecord locationRecord = getLocationRecord();
        if (locationRecord == null) {
            return;
        }
        try {
            MelodyUiUtils.getInstance().getClass();
            Lazy routerInstance = Router.lazyInstance;
            Router privacyRouteBuilder = Router.Companion.of("/ui/find_device/map");
            privacyRouteBuilder.putExtra("device_mac_info", this.deviceMac);
            privacyRouteBuilder.putExtra("device_name", this.deviceName);
            privacyRouteBuilder.putExtra("device_title", this.findDeviceViewModel.deviceTitle);
            // Coordinates are passed as strings through String.valueOf, so the receiving page must
            // parse them back.
            privacyRouteBuilder.putExtra("latitude", String.valueOf(locationRecord.getLatitude()));
            privacyRouteBuilder.putExtra("longitude", String.valueOf(locationRecord.getLongitude()));
            privacyRouteBuilder.putExtra("locationAddress", locationRecord.getAddress());
            privacyRouteBuilder.putExtra("countryName", locationRecord.getCountryName());
            privacyRouteBuilder.navigate(this);
            FindDeviceViewModel findDeviceViewModel = this.findDeviceViewModel;
            String productId = findDeviceViewModel.productId;
            String viewModelMac = findDeviceViewModel.deviceMac;
            String deviceMac = this.deviceMac;
            // The report is sent only after navigate returns without throwing.
            AppTrackHelper.reportFindDevice(productId, 2, viewModelMac,
                    EarphoneUtils.toStatisticsValue(EarphoneRepository2.getInstance().getEarphone(deviceMac)));
        } catch (Exception e11) {
            LogUtil.e("FindDeviceFragment", "viewLocation", e11);
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            this.deviceMac = intent.getStringExtra("device_mac_info");
        }
        RuntimePermissionAlert activityNavigator = RuntimePermissionAlert.getInstance(requireActivity());
        this.runtimePermissionAlert = activityNavigator;
        activityNavigator.setPendingRequest(false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getActivity().getIntent();
        if (intent == null) {
            LogUtil.e("FindDeviceFragment", "onCreate intent is null");
            getActivity().finish();
            return;
        }
        this.deviceMac = intent.getStringExtra("device_mac_info");
        this.productId = intent.getStringExtra("product_id");
        this.deviceName = intent.getStringExtra("device_name");
        String stringExtra = intent.getStringExtra("device_title");
        if (!BluetoothAdapter.checkBluetoothAddress(this.deviceMac)) {
            LogUtil.e("FindDeviceFragment", "onCreate mAddress is empty");
            getActivity().finish();
            return;
        }
        if (TextUtils.isEmpty(this.deviceName)) {
            LogUtil.e("FindDeviceFragment", "onCreate mDeviceName is empty");
            getActivity().finish();
            return;
        }
        this.mApplyMargin = false;
        permissionList.add("android.permission.READ_PHONE_STATE");
        PlatformCheck.isSupported();
        FragmentActivity activity = getActivity();
        ViewModelProvider.Factory defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
        // The view model comes from the activity's ViewModelStore, so it, and the tone state
        // machine stored in it, outlive this fragment instance and are reused when the fragment is
        // created again.
        FindDeviceViewModel findDeviceViewModel = new ViewModelProvider(activity.getViewModelStore(), defaultViewModelProviderFactory).get(FindDeviceViewModel.class);
        this.findDeviceViewModel = findDeviceViewModel;
        findDeviceViewModel.deviceMac = this.deviceMac;
        findDeviceViewModel.productId = this.productId;
        findDeviceViewModel.deviceName = this.deviceName;
        findDeviceViewModel.deviceTitle = stringExtra;
        // findPreference depends on the "earphone_list" category having been added from the XML in
        // onCreatePreferences.
        PreferenceGroup cOUIPreferenceCategory = (COUIPreferenceCategory) findPreference("earphone_list");
        Object sharedState = FindDevicePreference.SHARED_STATE;
        FragmentActivity activity2 = getActivity();
        FindDeviceViewModel findDeviceViewModel3 = this.findDeviceViewModel;
        FindDevicePreference findDevicePreference = new FindDevicePreference(activity2);
        findDevicePreference.kind = 1;
        findDevicePreference.viewModel = findDeviceViewModel3;
        findDevicePreference.setLayoutResource(2131493187);
        LogUtil.d("FindDevicePreference", "FindDevicePreference connection " + findDevicePreference.hashCode());
        // The title falls back from the intent's title to the device name. With both empty, no
        // title is set.
        if (!TextUtils.isEmpty(findDeviceViewModel3.deviceTitle)) {
            findDevicePreference.setTitle(findDeviceViewModel3.deviceTitle);
        } else if (!TextUtils.isEmpty(findDeviceViewModel3.deviceName)) {
            findDevicePreference.setTitle(findDeviceViewModel3.deviceName);
        }
        findDevicePreference.setSelectable(false);
        findDevicePreference.setIcon(2131232068);
        findDevicePreference.setSnippet(1, false);
        // These observers use the fragment as lifecycle owner, so they stay active until onDestroy
        // rather than following the view.
        findDeviceViewModel3.statusLiveData.observe(this, new BluetoothEventDispatcher(findDevicePreference, 6));
        String viewModelMac = findDeviceViewModel3.deviceMac;
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneLiveData(viewModelMac), new EarphoneDtoFunction(5))).observe(this, new ObserverDispatcher(findDevicePreference, 3));
        findDevicePreference.fragment = this;
        cOUIPreferenceCategory.addPreference(findDevicePreference);
        PlatformCheck.isSupported();
        findPreference("location_guide_category").setVisible(false);
        // Reuses the machine the view model already holds. A new one is built and stored back
        // there only when there is none.
        PlayToneStateMachine playToneStateMachine = this.findDeviceViewModel.playToneStateMachine;
        this.toneStateMachine = playToneStateMachine;
        if (playToneStateMachine == null) {
            Object eventNames = PlayToneStateMachine.EVENT_NAMES;
            String str = this.deviceMac;
            Context context = getContext();
            FindDeviceViewModel findDeviceViewModel2 = this.findDeviceViewModel;
            PlayToneStateMachine playToneStateMachine2 = new PlayToneStateMachine(str, context, findDeviceViewModel2);
            this.toneStateMachine = playToneStateMachine2;
            this.findDeviceViewModel.playToneStateMachine = playToneStateMachine2;
        }
        PlayToneStateMachine playToneStateMachine3 = this.toneStateMachine;
        // The callback is replaced on every creation so the state machine reports to the current
        // fragment. onDestroy sets it back to null.
        playToneStateMachine3.callback = this.findDeviceHandler;
        // The three earphone observers below are attached only when the machine already has an
        // address.
        if (playToneStateMachine3.deviceAddress != null) {
            String deviceMac = playToneStateMachine3.deviceAddress;
            LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneLiveData(deviceMac), new EarphoneDtoFunction(5))).observe(this, new PlayToneStateListener(playToneStateMachine3, 0));
            String deviceMac2 = playToneStateMachine3.deviceAddress;
            LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneLiveData(deviceMac2), new EarphoneDtoFunction(20))).observe(this, new BluetoothEventDispatcher(playToneStateMachine3, 8));
            String deviceMac3 = playToneStateMachine3.deviceAddress;
            LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneLiveData(deviceMac3), EarphoneCapabilityInfo::new)).observe(this, new PlayToneStateListener(playToneStateMachine3, 1));
        }
        setHasOptionsMenu(true);
        FindDeviceViewModel findDeviceViewModel4 = this.findDeviceViewModel;
        String str2 = this.deviceMac;
        findDeviceViewModel4.getClass();
        // EarStatusChangeListener kind 1 reads this package's EarphoneStateInfo (the safe-remind flag).
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneLiveData(str2), EarphoneStateInfo::new)).observe(this, new EarStatusChangeListener(this, 1));
        // The cast requires the host activity to be an AppCompatActivity.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        this.alertDialogHelper = new TurnOnBluetoothDialogHelper(appCompatActivity);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        RecyclerView recyclerView = getListView();
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(true);
        }
        this.toolbar = (MelodyCompatToolbar) onCreateView.findViewById(2131297761);
        if (FoldUtils.isFoldDevice(requireActivity()) || FoldUtils.isTabletDevice(requireActivity())) {
            FrameLayout frameLayout = (FrameLayout) onCreateView.findViewById(android.R.id.list_container);
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.setMarginStart((int) getResources().getDimension(2131167551));
            layoutParams.setMarginEnd((int) getResources().getDimension(2131167551));
        }
        return onCreateView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Dialog dialog = this.statementDialog;
        if (dialog != null && dialog.isShowing()) {
            this.statementDialog.dismiss();
            this.toneStateMachine.forceToPlay(false);
        }
        PlayToneStateMachine playToneStateMachine = this.toneStateMachine;
        if (playToneStateMachine != null) {
            playToneStateMachine.callback = null;
        }
        this.statementDialog = null;
        Dialog dialog2 = this.settingsDialog;
        if (dialog2 != null && dialog2.isShowing()) {
            this.settingsDialog.dismiss();
        }
        this.settingsDialog = null;
        Dialog dialog3 = this.rationaleDialog;
        if (dialog3 != null && dialog3.isShowing()) {
            this.rationaleDialog.dismiss();
        }
        this.rationaleDialog = null;
        TurnOnBluetoothDialogHelper turnOnBluetoothDialogHelper = this.alertDialogHelper;
        if (turnOnBluetoothDialogHelper != null) {
            androidx.appcompat.app.AlertDialog bluetoothDialog = turnOnBluetoothDialogHelper.getDialog();
            if (bluetoothDialog != null) {
                bluetoothDialog.dismiss();
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem != null && menuItem.getItemId() == 16908332) {
            LogUtil.d("FindDeviceFragment", "onOptionsItemSelected home");
            getActivity().finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onRequestPermissionsResult(int i11, String[] strArr, int[] iArr) {
        if (LogUtil.isDebug()) {
            LogUtil.d("FindDeviceFragment", "onRequestPermissionsResult requestCode = " + i11 + " permissions = " + Arrays.toString(strArr) + " grantResults= " + Arrays.toString(iArr) + " mRuntimePermissionAlert = " + this.runtimePermissionAlert);
        }
        if (getActivity() == null) {
            return;
        }
        if (this.runtimePermissionAlert != null && this.runtimePermissionAlert.getDialog() != null) this.runtimePermissionAlert.getDialog().dismiss();
        if (strArr == null || strArr.length == 0 || iArr == null || iArr.length == 0) {
            return;
        }
        if (this.runtimePermissionAlert == null || i11 != 1001) {
            return;
        }
        ArrayList<String> arrayList = permissionList;
        int deniedIndex = 1;
        boolean z11 = false;
        // Example: READ_PHONE_STATE is denied, phoneStateShowRationale is false and the fresh
        // answer is false, so the settings path follows. If the fresh answer is true, this was an
        // ordinary denial and nothing follows. A granted single result returns at once.
        if (strArr.length == 1) {
            if (iArr[0] != -1) {
                return;
            }
            boolean shownBefore;
            boolean booleanValue;
            if ("android.permission.READ_PHONE_STATE".equals(strArr[0])) {
                Boolean rationale = phoneStateRationale = shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE");
                shownBefore = this.phoneStateShowRationale;
                booleanValue = rationale;
            } else if ("android.permission.ACCESS_FINE_LOCATION".equals(strArr[0])) {
                Boolean rationale = fineLocationRationale = shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
                shownBefore = this.fineLocationShowRationale;
                booleanValue = rationale;
            } else {
                booleanValue = false;
                shownBefore = false;
            }
            LogAppender.appendAndLog(TextBuilders.withBoolean("onRequestPermissionsResult rationale only postShouldShowRationale = ",
                    ", permission = ", booleanValue), strArr[0], "FindDeviceFragment");
            // Denied without any rationale shown: the user has to go to the settings.
            if (!shownBefore && !booleanValue) {
                showGoSettingsDialog(arrayList);
            }
            return;
        }
        // With two or more permissions, both static answers are read before any result is checked,
        // so the unboxing below never sees null. Only the first two grant results are examined, so
        // the grant array needs at least two entries.
        phoneStateRationale = shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE");
        fineLocationRationale = shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
        LogUtil.d("FindDeviceFragment", "onRequestPermissionsResult ACCESS_FINE_LOCATION rationale = " + this.fineLocationShowRationale + ", " + fineLocationRationale);
        LogUtil.d("FindDeviceFragment", "onRequestPermissionsResult READ_PHONE_STATE rationale = " + this.phoneStateShowRationale + ", " + phoneStateRationale);
        int firstResult = iArr[0];
        // When both are denied, the static answers are cleared and the method stops without the
        // settings path.
        if (firstResult == -1 && iArr[1] == -1) {
            phoneStateRationale = null;
            fineLocationRationale = null;
            return;
        }
        if (firstResult == -1 || iArr[1] == -1) {
            // Pick the permission that was denied.
            if (iArr[1] != -1) {
                // Example: results [0, -1] keep index 1, while results [-1, 0] switch to index 0.
                // Two grants never reach this block.
                deniedIndex = 0;
            }
            boolean booleanValue;
            if ("android.permission.READ_PHONE_STATE".equals(strArr[deniedIndex])) {
                z11 = this.phoneStateShowRationale;
                booleanValue = phoneStateRationale;
            } else if ("android.permission.ACCESS_FINE_LOCATION".equals(strArr[deniedIndex])) {
                z11 = this.fineLocationShowRationale;
                booleanValue = fineLocationRationale;
            } else {
                booleanValue = false;
            }
            // Takes the settings path only when the denied permission showed no rationale before
            // the request and still shows none after it.
            if (!z11 && !booleanValue) {
                showGoSettingsDialog(arrayList);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        if (appCompatActivity == null || this.toolbar == null) {
            return;
        }
        appCompatActivity.setSupportActionBar(this.toolbar);
        appCompatActivity.getSupportActionBar().setTitle(2131887529);
        appCompatActivity.getSupportActionBar().show();
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (this.findDeviceViewModel == null) {
            LogUtil.e("FindDeviceFragment", "onViewCreated mFindDeviceViewModel is null!");
            return;
        }
        String deviceMac = this.deviceMac;
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneLiveData(deviceMac), new EarphoneDtoFunction(20))).observe(getViewLifecycleOwner(), new EarStatusChangeListener(this, 0));
    }

    @Override
    public final void onCreatePreferences(Bundle bundle, String rootKey) {
        // Inflates the preference XML in which onCreate looks up "earphone_list" and
        // "location_guide_category".
        addPreferencesFromResource(2132082709);
    }

}
