/*
 * Runs the detail screen for one Bluetooth earphone. It works out the device address from the
 * fragment arguments or from a saved preference, shares an activity-scoped view model with its
 * child fragment and item helpers, and observes LiveData for earphone state, Bluetooth state and
 * the account device list. The lifecycle sets the call order: onCreate gets the view model,
 * onCreateView picks a layout, onViewCreated builds the child preference fragment and helpers, and
 * onActivityCreated sets the address and starts the helpers and observers. Menu building,
 * device-info loading and account work run on background threads, and their results come back
 * through the main executor or main handler. Account binding goes from the activity-result
 * launcher through confirm dialogs and a Koin-resolved async source, and ends in a posted
 * onBindResult.
 */
package app.detail4;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.panel.COUIBottomSheetDialog;
import com.oplus.melody.R;
import com.oplus.melody.app.discovery.StartupConsumer;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.DisplayUtils;
import com.oplus.melody.common.util.FoldUtils;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationHelper;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.db.ActionDispatchConsumer;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction;
import com.oplus.melody.ui.base.DetailBaseViewModel;
import com.oplus.melody.ui.component.control.guide.GuideInfo;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.widget.MelodyLottieAnimationView;

import analytics.EarphoneStateMapper;
import types.UserAction;
import app.async.BluetoothHelper;
import app.async.FeatureOptions;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.autoswitch.AccountKeyManager;
import app.autoswitch.AsyncSource;
import app.autoswitch.BondedDeviceService;
import app.battery3.BatteryInfoObserver;
import app.battery3.NameAndBatteryInfoItem;
import app.bluetooth.BluetoothRepository;
import app.connection.ActionDispatcher;
import app.melvalio.DialogDismissListener;
import app.detail.item.DetailDataObserver;
import app.detail.item.ModelViewItem;
import app.dialog.AlertDialogBuilder;
import app.dispatch.DispatchRunnable;
import app.earbuds.BindAccountReport;
import app.earphone.BaseActivity;
import app.earphone.BaseFragment;
import app.earphone.Router;
import app.earphone.model.DismissListener;
import app.guide.GuideShowHelper;
import app.hearing.BackPressCallback;
import app.renmezo.RenmeZoDialogHelper;
import app.log.LogHelper;
import app.media.TaskDispatcher;
import app.melody.DispatchFunction;
import app.melody.PrivacyPreferences;
import app.melody.task.DispatchingSupplier;
import app.melody.task.WhitelistRepository;
import app.service.speech.ObservableValue;
import app.task.TaskRunnable;
import app.tasks2.DispatchTask;
import track.TrackEvent;
import app.track2.TrackUtils;
import app.ui.attrs3.MelodyUiUtils;
import ui.callback.FragmentConsumer;
import app.ui.events.ScrollViewHelper;
import app.ui.multiconnection.DispatchingConsumer;
import app.ui2.AppUpdateRemindHelper;
import app.ui2.TurnOnBluetoothDialogHelper;
import app.util.convert.BundleHelper;
import ixmelia.ValueSupplier;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import theme.ContextThemeUtil;
import ui.control.utils.ClickDispatcher;

import java.lang.ref.WeakReference;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;

/**
 * Views, dialogs and flags are kept in public fields so that the listener, observer and helper
 * objects built with this fragment can read and change them.
 */
public final class DetailMainFragment extends BaseFragment {
    private static final String TAG = "DetailMainFragment";
    /**
     * Set in onCreate from the activity's store, so the child preference fragment gets the same
     * instance; most callbacks use it without a null check.
     */
    public DetailMainViewModel viewModel;
    /**
     * Created in onViewCreated and used in onActivityCreated, so the view must already exist
     * before loadData is called.
     */
    public DetailMainRecyclerViewManager bindingHelper;
    public ModelViewItem playbackController;
    public NameAndBatteryInfoItem bottomBarHelper;
    /**
     * Taken from the parcelable argument, or else looked up from the address; the rename sheet
     * opens only when this is non-null.
     */
    public BluetoothDevice device;
    public View backgroundView;
    public COUIButton actionButton;
    public MelodyLottieAnimationView loadingAnimation;
    public TurnOnBluetoothDialogHelper bluetoothDialogHelper;
    /**
     * Must pass BluetoothAdapter.checkBluetoothAddress by the end of onActivityCreated, or the
     * activity is finished.
     */
    public String deviceAddress = null;
    /**
     * Read by updateOptionsMenu: when true the menu is built asynchronously, when false the
     * disconnected menu is inflated at once.
     */
    public boolean connected = false;
    public String deviceName = null;
    /**
     * Captured in onCreateOptionsMenu; removeMenuItems calls it without a null check, so it must
     * run only after this is set.
     */
    public Menu optionsMenu = null;
    public boolean menuUpdatePending = false;
    public COUIBottomSheetDialog renameDialog = null;
    public Button confirmButton = null;
    public EditText nameEditText = null;
    /**
     * Reset to false every time a new rename sheet is shown.
     */
    public boolean renameInProgress = false;
    public String pendingName = null;
    /**
     * Set in onPause so that only a resume following a pause saves the device; the first resume
     * after creation skips the save.
     */
    public boolean paused = false;
    public volatile boolean stopRequested = false;
    /**
     * Volatile because it is read from callbacks that may run on other threads; passed to
     * showBindDialog and notifyResult.
     */
    public volatile boolean accountBound = false;
    public androidx.appcompat.app.AlertDialog alertDialog = null;
    public GuideShowHelper guideHelper = null;
    /**
     * Forwarded to the child preference fragment as its in_scrollview argument; true only for the
     * big-padding layouts chosen in onCreateView.
     */
    public boolean inScrollView = true;
    /**
     * Window state that the current layout was built for; onConfigurationChanged compares the new
     * state against it.
     */
    public boolean wasMagicWindow = false;
    /**
     * Shows the guide sheet; onDestroy removes it from the main handler, so a post still waiting
     * is dropped once the fragment is destroyed.
     */
    public final Runnable entranceRunnable = new Runnable() {

        @Override
        public void run() {
            DetailMainFragment detailMainFragment = DetailMainFragment.this;
            // Acts only with a live activity, an added fragment and a view-model dialog state of
            // 0; otherwise the run does nothing.
            if (detailMainFragment.getActivity() != null && detailMainFragment.viewModel.getDialogState() == 0 && detailMainFragment.isAdded()) {
                LogUtil.d(TAG, "showEntranceFragment from DetailMainFragment");
                GuideInfo.EntranceMode guideType = GuideInfo.EntranceMode.INTRO_CONTROL_GUIDE;
                WhitelistConfigDTO findConfig = WhitelistRepository.getInstance().findConfig(detailMainFragment.viewModel.model, detailMainFragment.viewModel.deviceName);
                // Either whitelist flag, tutorial guide or function-introduction guide, switches
                // to tutorial mode; getBooleanOrDefault treats a null flag as false, and a missing
                // config or function block keeps the intro-control default.
                if (findConfig != null && findConfig.getFunction() != null && (WhitelistUtils.getBooleanOrDefault(findConfig.getFunction().getTutorialGuide(), false) || WhitelistUtils.getBooleanOrDefault(findConfig.getFunction().getFunctionIntroductionGuide(), false))) {
                    guideType = GuideInfo.EntranceMode.TUTORIAL_GUIDE;
                }
                GuideInfo.EntranceMode guideType2 = guideType;
                GuideShowHelper guideShowHelper = detailMainFragment.guideHelper;
                // With no guide helper, nothing is shown and no stat is sent; onStop sets the
                // helper to null after it removes the sheet.
                if (guideShowHelper != null) {
                    FragmentManager fragmentManager = detailMainFragment.getActivity().getSupportFragmentManager();
                    Integer num = detailMainFragment.viewModel.lastState;
                    DetailBaseViewModel detailBaseViewModel = detailMainFragment.viewModel;
                    guideShowHelper.show(fragmentManager, num, detailBaseViewModel.model, detailBaseViewModel.deviceAddress, detailBaseViewModel.deviceName, guideType2, "detail");
                    NotificationHelper.sendStat(10106, AppContextHolder.context);
                }
            }
        }
    };
    /**
     * Registered in a field initializer, which satisfies the activity-result rule that
     * registration happens before the fragment is created.
     */
    public final ActivityResultLauncher activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {

        @Override
        public void onActivityResult(Object obj) {
            // Scanning is turned off on every outcome, before the result is looked at.
            AccountKeyManager.Companion.getInstance().setScanning(false);
            if (obj instanceof ActivityResult) {
                ActivityResult activityResult = (ActivityResult) obj;
                LogUtil.d(DetailMainFragment.TAG, "onActivityResult getResultCode = " + activityResult.getResultCode());
                // -1 is Activity.RESULT_OK: the key manager gets state 100; any other code gets
                // 101, and a non-ActivityResult object gets -1.
                if (activityResult.getResultCode() == -1) {
                    AccountKeyManager.Companion.getInstance().setConnectionState(100, true);
                    DetailBaseViewModel detailBaseViewModel = DetailMainFragment.this.viewModel;
                    // With no view model or no address the callback returns early, and neither the
                    // dialog nor notifyResult runs.
                    if (detailBaseViewModel == null || TextUtils.isEmpty(detailBaseViewModel.deviceAddress)) {
                        return;
                    }
                    DetailMainViewModel detailMainViewModel = DetailMainFragment.this.viewModel;
                    EarphoneDTO earphoneDto = detailMainViewModel.getEarphone(detailMainViewModel.deviceAddress);
                    // When the earphone reports connection state 2, the bind dialog takes the
                    // place of the notification; every other path falls through to notifyResult(1,
                    // accountBound).
                    if (earphoneDto != null && earphoneDto.getConnectionState() == 2) {
                        DetailMainFragment detailMainFragment = DetailMainFragment.this;
                        detailMainFragment.showBindDialog(detailMainFragment.accountBound);
                        return;
                    }
                } else {
                    AccountKeyManager.Companion.getInstance().setConnectionState(101, true);
                }
            } else {
                AccountKeyManager.Companion.getInstance().setConnectionState(-1, true);
                LogUtil.w(DetailMainFragment.TAG, "onActivityResult not instanceof ActivityResult, result = " + obj);
            }
            DetailMainFragment detailMainFragment2 = DetailMainFragment.this;
            detailMainFragment2.notifyResult(1, detailMainFragment2.accountBound);
        }
    });

    /**
     * Relies on onCreate having set viewModel and on onViewCreated having built the three helpers,
     * since it calls into all of them.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A device argument takes priority, and its own address and name are used.
            this.device = IntentUtils.getParcelable(arguments, "device", BluetoothDevice.class);
            BluetoothDevice bluetoothDevice = this.device;
            if (bluetoothDevice != null) {
                this.deviceName = BluetoothHelper.INSTANCE.getDeviceName(bluetoothDevice);
                this.deviceAddress = this.device.getAddress();
            } else {
                // Otherwise the address string argument is used; if it is not a valid MAC, the
                // launcher address saved on an earlier launch is used instead.
                this.deviceAddress = arguments.getString("device_mac_info");
                if (!BluetoothAdapter.checkBluetoothAddress(this.deviceAddress)) {
                    this.deviceAddress = PrivacyPreferences.getPreferences("melody-model-settings").getString("launcher_address", null);
                }
                this.deviceName = arguments.getString("device_name");
                BluetoothHelper bluetoothHelper = BluetoothHelper.INSTANCE;
                String address = this.deviceAddress;
                bluetoothHelper.getClass();
                BluetoothDevice defaultRemoteDevice = BluetoothHelper.getDefaultRemoteDevice(address);
                this.device = defaultRemoteDevice;
                // The remote device's name is used only when the name argument is empty.
                if (defaultRemoteDevice != null && TextUtils.isEmpty(this.deviceName)) {
                    this.deviceName = bluetoothHelper.getDeviceName(this.device);
                }
            }
            // Called before the address check, so an invalid address still starts one asynchronous
            // load before the activity finishes.
            loadDeviceInfo();
        }
        // Also covers null arguments, where the address is still null; the activity finishes and
        // no observers are attached.
        if (!BluetoothAdapter.checkBluetoothAddress(this.deviceAddress)) {
            LogUtil.w(TAG, "onActivityCreated checkBluetoothAddress failed! mAddress = " + LogUtil.desensitize(this.deviceAddress));
            getActivity().finish();
            return;
        }
        LogUtil.e(TAG, "onActivityCreated mAddress = " + this.deviceAddress + ", mDeviceName = " + this.deviceName, null);
        // Saved for later launches whose arguments carry no valid address; apply writes it in the
        // background.
        PrivacyPreferences.getPreferences("melody-model-settings").edit().putString("launcher_address", this.deviceAddress).apply();
        if (!TextUtils.isEmpty(this.deviceAddress)) {
            this.viewModel.setAddress(this.deviceAddress);
        }
        if (!TextUtils.isEmpty(this.deviceName)) {
            DetailBaseViewModel detailBaseViewModel = this.viewModel;
            String name = this.deviceName;
            detailBaseViewModel.getClass();
            // Keeps Kotlin's non-null setter check on the name, which is already known not to be
            // empty here.
            Intrinsics.checkNotNullParameter(name, "<set-?>");
            detailBaseViewModel.deviceName = name;
        }
        DetailMainViewModel detailMainViewModel = this.viewModel;
        FragmentManager fragmentManager = getFragmentManager();
        detailMainViewModel.getClass();
        // Held weakly so the view model, which can outlive this fragment, does not keep its
        // fragment manager alive.
        detailMainViewModel.fragmentManagerRef = new WeakReference<>(fragmentManager);
        this.bindingHelper.loadData();
        this.playbackController.observeData();
        this.bottomBarHelper.observeData();
        DetailMainViewModel detailMainViewModel2 = this.viewModel;
        String address2 = this.deviceAddress;
        detailMainViewModel2.getClass();
        // Each earphone-state stream is mapped on the main thread and observed with the view
        // lifecycle owner, so updates stop when the view is destroyed.
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address2), new EarphoneStateMapper(17))).observe(getViewLifecycleOwner(), new DetailObserver(this, 1));
        DetailMainViewModel detailMainViewModel3 = this.viewModel;
        String address3 = this.deviceAddress;
        detailMainViewModel3.getClass();
        LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address3), new EarphoneMapper(0))).observe(getViewLifecycleOwner(), new EarphoneObserver(this, 0));
        DetailMainViewModel detailMainViewModel4 = this.viewModel;
        String address4 = this.deviceAddress;
        detailMainViewModel4.getClass();
        DetailMainViewModel.getEarphoneSnapshot(address4).observe(getViewLifecycleOwner(), new DetailObserver(this, 2));
        // The raw earphone state is observed as well, separately from the two mapped streams
        // above.
        EarphoneRepository2.getInstance().getEarphoneState(this.deviceAddress).observe(getViewLifecycleOwner(), new EarphoneObserver(this, 1));
        // The account device list is observed only on devices with this feature, the same check
        // that guards the account menu entry.
        if (DeviceFeatureUtils.isHeyMelodySupported(AppContextHolder.context)) {
            this.viewModel.getClass();
            AccountKeyManager.Companion.getInstance().observeDeviceList().observe(getViewLifecycleOwner(), new DetailObserver(this, 3));
        }
    }

    /**
     * Recreates the activity only on a device where FoldUtils.isMagicWindow is true and the
     * in-window state has changed. For example, if wasMagicWindow is false and the window enters
     * that mode, the activity is recreated and the field becomes true.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        boolean isInMagicWindow = FoldUtils.isInMagicWindow(getActivity());
        boolean isInSquareWindow = FoldUtils.isInSquareWindow(getActivity());
        boolean isMagicWindow = FoldUtils.isMagicWindow();
        int widthDp = DisplayUtils.getWidthDp(getActivity());
        ActionDispatcher.logWithIndex(BundleHelper.concatBooleans("onConfigurationChanged foldDevice:", ", isMagicWin:", ", old:", isMagicWindow, isInMagicWindow).append(this.wasMagicWindow).append(", squareWin:").append(isInSquareWindow).append(", width:"), widthDp, TAG);
        if (isMagicWindow && isInMagicWindow != this.wasMagicWindow) {
            if (getActivity() != null) {
                getActivity().recreate();
            }
            LogUtil.i(TAG, "onConfigurationChanged, recreate");
            // Stored so that a later configuration change with the same state is not seen as a
            // change.
            this.wasMagicWindow = isInMagicWindow;
        }
    }

    /**
     * Turns on options-menu callbacks; the view model belongs to the activity, so this fragment
     * and its children share one instance.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // Resolves the activity-scoped view model under the default provider key.
        ComponentActivity activity = getActivity();
        Intrinsics.checkNotNullParameter(activity, "owner");
        ViewModelStore viewModelStore = activity.getViewModelStore();
        ViewModelProvider.Factory defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
        ViewModelProvider resolver = new ViewModelProvider(viewModelStore, defaultViewModelProviderFactory);
        KClass kClass = Reflection.getOrCreateKotlinClass(DetailMainViewModel.class);
        String qualifiedName = kClass.getQualifiedName();
        // getQualifiedName is null only for local and anonymous classes, which ViewModelProvider
        // rejects in the same way.
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // This key is the same one ViewModelProvider.get(Class) builds, so code using the plain
        // get receives this same instance.
        this.viewModel = resolver.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName), DetailMainViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        TaskDispatcher.appendBoolean(new StringBuilder("onCreateOptionsMenu mIsConnected = "), this.connected, TAG);
        super.onCreateOptionsMenu(menu, menuInflater);
        // Kept so that onResume and later rebuilds can change the menu after it has been created.
        this.optionsMenu = menu;
        updateOptionsMenu();
    }

    /**
     * Picks one of four cases: big paddings in the magic window, a square layout in the square
     * window, little paddings on a wide screen that is not a magic-window device, and big paddings
     * otherwise.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        boolean isInMagicWindow = FoldUtils.isInMagicWindow(getActivity());
        boolean isInSquareWindow = FoldUtils.isInSquareWindow(getActivity());
        int widthDp = DisplayUtils.getWidthDp(getActivity());
        Context activity = getActivity();
        int screenHeight;
        // Detached: the height is 0 and is used only in the log line.
        if (activity == null) {
            LogUtil.i("DisplayUtils", "getScreenHeight context is null, return default value;");
            screenHeight = 0;
        } else {
            screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        }
        LogUtil.d(TAG, BundleHelper.concatBooleans("onCreateView isInMagicWindow:", " isInSquareWindow:", " width:", isInMagicWindow, isInSquareWindow).append(widthDp).append(" wdp:").append(DisplayUtils.formatDp(widthDp, AppContextHolder.context)).append(" height:").append(screenHeight).append(" hdp:").append(DisplayUtils.formatDp(screenHeight, AppContextHolder.context)).toString());
        // Reset first, so only the two big-padding branches leave it true.
        this.inScrollView = false;
        if (isInMagicWindow) {
            View view = layoutInflater.inflate(R.layout.melody_ui_fragment_detail_main_use_big_paddings, viewGroup, false);
            this.inScrollView = true;
            this.wasMagicWindow = isInMagicWindow;
            return view;
        } else if (isInSquareWindow) {
            View view = layoutInflater.inflate(R.layout.melody_ui_fragment_detail_main_magicwindow_dff_screen_square, viewGroup, false);
            this.wasMagicWindow = isInMagicWindow;
            return view;
        } else if (widthDp > getResources().getDimensionPixelOffset(R.dimen.melody_ui_big_screen_width_threshold_dp) / getResources().getDisplayMetrics().density && !FoldUtils.isMagicWindow()) {
            View view = layoutInflater.inflate(R.layout.melody_ui_fragment_detail_main_use_little_paddings, viewGroup, false);
            this.wasMagicWindow = isInMagicWindow;
            return view;
        } else {
            View view = layoutInflater.inflate(R.layout.melody_ui_fragment_detail_main_use_big_paddings, viewGroup, false);
            this.inScrollView = true;
            this.wasMagicWindow = isInMagicWindow;
            return view;
        }
    }

    /**
     * Cancels the guide post and closes this screen's dialogs so none stay open once the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(this.entranceRunnable);
        Dialog dialog = this.renameDialog;
        if (dialog != null && dialog.isShowing()) {
            this.renameDialog.dismiss(false);
        }
        Dialog dialog2 = this.alertDialog;
        if (dialog2 != null && dialog2.isShowing()) {
            this.alertDialog.dismiss();
        }
        TurnOnBluetoothDialogHelper turnOnBluetoothDialogHelper = this.bluetoothDialogHelper;
        // The Bluetooth prompt dialog is dismissed only when the feature is on and the helper
        // holds a dialog.
        if (!(turnOnBluetoothDialogHelper == null || !FeatureOptions.isRenmeZoHogpSupported() || turnOnBluetoothDialogHelper.getDialog() == null)) {
            turnOnBluetoothDialogHelper.getDialog().dismiss();
        }
        RenmeZoDialogHelper.INSTANCE.dismissInitLoadingDialog();
        if (DeviceFeatureUtils.isHeyMelodySupported(AppContextHolder.context)) {
            if (AppUpdateRemindHelper.dialog != null) {
                AppUpdateRemindHelper.dialog.dismiss();
            }
            // The static field is cleared so that it keeps no dialog tied to this activity.
            AppUpdateRemindHelper.dialog = null;
        }
    }

    /**
     * Handles home, rename, about and account management; every path still calls the superclass at
     * the end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem != null) {
            if (menuItem.getItemId() == android.R.id.home) {
                LogUtil.d(TAG, "onOptionsItemSelected home");
                getActivity().onBackPressed();
            } else if (menuItem.getItemId() == R.id.melody_ui_menu_rename) {
                Context context = getContext();
                // Rename needs both a context and a known device; otherwise it only logs.
                if (context == null || this.device == null) {
                    LogUtil.w(TAG, "showRenameDialog mBluetoothDevice is null!");
                } else {
                    Dialog dialog = this.renameDialog;
                    // A sheet that is still showing is dismissed before the field is pointed at
                    // the new one.
                    if (dialog != null && dialog.isShowing()) {
                        this.renameDialog.dismiss();
                    }
                    View contentView = LayoutInflater.from(context).inflate(R.layout.melody_ui_rename_preference_layout, (ViewGroup) null);
                    COUIBottomSheetDialog bottomSheetDialog = new COUIBottomSheetDialog(context, R.style.DetailRenameDialogTheme);
                    this.renameDialog = bottomSheetDialog;
                    bottomSheetDialog.setOnShowListener(new DialogShowListener(this, 0));
                    this.renameDialog.setOnDismissListener(new DialogDismissListener(this, 7));
                    this.renameDialog.setContentView(contentView);
                    this.renameDialog.setOutSideViewTouchListener(new DismissOnTouchListener(this));
                    // Back presses inside the sheet go to a callback tied to this fragment's
                    // lifecycle, so it is removed along with the fragment.
                    this.renameDialog.getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this));
                    // 4 is View.INVISIBLE: the drag handle keeps its space but is not drawn.
                    this.renameDialog.getDragableLinearLayout().getDragView().setVisibility(4);
                    this.renameDialog.getDragableLinearLayout().setUpBottomBar(false, getString(R.string.melody_ui_rename_complete_cancel), new ClickDispatcher(this, 1), getString(R.string.melody_ui_rename_complete_next), new EarphoneClickListener(this, 0), null, null);
                    if (this.renameDialog.getDragableLinearLayout().getBtnBarLayout() != null) {
                        // The center button is saved only when the button bar exists; otherwise
                        // confirmButton keeps its previous value.
                        this.confirmButton = this.renameDialog.getCenterButton();
                    }
                    this.nameEditText = (EditText) contentView.findViewById(R.id.melody_ui_renamed_item_text_content);
                    String currentName = this.viewModel.deviceName;
                    if (TextUtils.isEmpty(currentName)) {
                        this.nameEditText.setText("");
                    } else {
                        // The whole current name is selected, so typing replaces it.
                        this.nameEditText.setText(new SpannableStringBuilder(currentName));
                        this.nameEditText.setSelection(0, currentName.length());
                    }
                    this.nameEditText.setOnTouchListener(new DisallowInterceptTouchListener());
                    this.nameEditText.addTextChangedListener(new InputTextWatcher(this));
                    this.nameEditText.setFocusable(true);
                    this.nameEditText.requestFocus();
                    this.renameDialog.show();
                    // Cleared after show, so each new sheet starts outside any rename in progress.
                    this.renameInProgress = false;
                    Window window = this.renameDialog.getWindow();
                    if (window != null) {
                        // 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens with the
                        // sheet for the focused field.
                        window.setSoftInputMode(5);
                    }
                }
            } else if (menuItem.getItemId() == R.id.melody_ui_menu_about) {
                MelodyUiUtils.getInstance().getClass();
                Router router = Router.Companion.build("/ui/about");
                router.withString("device_mac_info", this.viewModel.deviceAddress);
                router.withString("product_id", this.viewModel.model);
                router.navigate(requireContext());
            } else if (menuItem.getItemId() == R.id.melody_ui_menu_account_management) {
                // The value is fetched on the common pool, and its result is handled on the main
                // executor.
                CompletableFuture.supplyAsync(new ValueSupplier(5)).thenAcceptAsync(new DetailResultConsumer(this, 3), ThreadUtils.ThreadHolder.mainExecutor);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The view-model dialog state set to (1, 1) here is put back to (1, 0) in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        this.viewModel.setDialogState(1, 1);
    }

    @Override
    public void onResume() {
        // The dialog state is reset before the superclass resume; the device is saved only after a
        // real pause, while device info and the menu are reloaded on every resume.
        this.viewModel.setDialogState(1, 0);
        if (this.paused) {
            this.paused = false;
            DetailBaseViewModel detailBaseViewModel = this.viewModel;
            DetailMainViewModel.saveDevice(detailBaseViewModel.deviceAddress, detailBaseViewModel.model, detailBaseViewModel.deviceName);
        }
        super.onResume();
        loadDeviceInfo();
        updateOptionsMenu();
    }

    /**
     * Starts the playback item and marks the view model active; when the feature is on, it resets
     * dialog states and runs the app-update check.
     */
    @Override
    public void onStart() {
        super.onStart();
        ModelViewItem modelViewItem = this.playbackController;
        if (modelViewItem != null) {
            modelViewItem.start();
        }
        DetailMainViewModel detailMainViewModel = this.viewModel;
        if (detailMainViewModel != null) {
            detailMainViewModel.active = true;
        }
        if (DeviceFeatureUtils.isHeyMelodySupported(AppContextHolder.context)) {
            DetailMainViewModel detailMainViewModel2 = this.viewModel;
            if (detailMainViewModel2 != null) {
                ObservableValue<String> observableValue = detailMainViewModel2.routeFrom;
                // When the route value matches and the arguments say the update dialog was already
                // shown, the method returns before the update check.
                if (observableValue != null && "HeyMelody".equals(observableValue.getValue())) {
                    Bundle arguments = getArguments();
                    if (arguments != null && arguments.getBoolean("has_show_app_update_dialog")) {
                        LogUtil.d(TAG, "onStart heyMelody has show app update dialog!");
                        return;
                    }
                }
            }
            this.viewModel.setDialogState(256, 0);
            this.viewModel.setDialogState(1, 0);
            String address = this.deviceAddress;
            AppUpdateRemindHelper.checkAndShowDialog(getActivity(), this.viewModel, null, address);
        }
    }

    /**
     * Stops the playback item and marks the view model inactive, mirroring onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        ModelViewItem modelViewItem = this.playbackController;
        if (modelViewItem != null) {
            modelViewItem.stop();
        }
        DetailMainViewModel detailMainViewModel = this.viewModel;
        if (detailMainViewModel != null) {
            detailMainViewModel.active = false;
        }
        GuideShowHelper guideShowHelper = this.guideHelper;
        if (!(guideShowHelper == null || guideShowHelper.getBottomSheetDialog() == null)) {
            FragmentManager parentFragmentManager = getParentFragmentManager();
            parentFragmentManager.getClass();
            androidx.fragment.app.FragmentTransaction transaction = parentFragmentManager.beginTransaction();
            transaction.remove(this.guideHelper.getBottomSheetDialog());
            // commitAllowingStateLoss is needed because onStop can run after the state is saved,
            // when a plain commit throws.
            transaction.commitAllowingStateLoss();
            // With the helper cleared, the entrance runnable shows nothing until another helper is
            // assigned.
            this.guideHelper = null;
        }
    }

    /**
     * Builds the child fragment and helpers that onActivityCreated later starts, so this callback
     * has to run first.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Reuses a child that the fragment manager restored under the tag, so recreation does not
        // add a duplicate.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("DetailMainPreferenceFragment");
        if (!(fragment instanceof DetailMainPreferenceFragment)) {
            fragment = new DetailMainPreferenceFragment();
        }
        DetailMainPreferenceFragment detailMainPreferenceFragment = (DetailMainPreferenceFragment) fragment;
        // The shared view model is set directly, because a restored instance keeps no field
        // values.
        detailMainPreferenceFragment.viewModel = this.viewModel;
        Bundle arguments = detailMainPreferenceFragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        // The layout choice from onCreateView is passed on, whether the fragment is new or reused.
        arguments.putBoolean("in_scrollview", this.inScrollView);
        detailMainPreferenceFragment.setArguments(arguments);
        FragmentManager childFragmentManager = getChildFragmentManager();
        childFragmentManager.getClass();
        androidx.fragment.app.FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // Only a new fragment is added; for a reused one the commit still runs, with nothing in
        // it.
        if (!detailMainPreferenceFragment.isAdded()) {
            transaction.add(R.id.melody_ui_detail_main_preference, detailMainPreferenceFragment, "DetailMainPreferenceFragment");
        }
        transaction.commit();
        DetailMainRecyclerViewManager toneTransferStep = new DetailMainRecyclerViewManager(this, this.viewModel);
        this.bindingHelper = toneTransferStep;
        LiveDataHelper.mirrorLiveData(toneTransferStep.mapLiveData).observe(getViewLifecycleOwner(), new DetailDataObserver(detailMainPreferenceFragment, 10));
        this.playbackController = new ModelViewItem(getViewLifecycleOwner(), view.getContext(), this.viewModel, view);
        this.bottomBarHelper = new NameAndBatteryInfoItem(getViewLifecycleOwner(), this.viewModel, view);
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
        if (activity != null) {
            androidx.appcompat.app.ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            // The Bluetooth prompt helper comes from the activity's sparse cache only when the
            // feature is on and the activity is a BaseActivity.
            if (FeatureOptions.isRenmeZoHogpSupported() && (activity instanceof BaseActivity)) {
                SparseArray<Object> sparseCache = ((BaseActivity) activity).mSparseCache;
                this.bluetoothDialogHelper = (TurnOnBluetoothDialogHelper) (sparseCache != null ? sparseCache.get(R.id.melody_ui_bluetooth_dialog_helper) : null);
            }
        } else {
            this.bluetoothDialogHelper = null;
        }
        BluetoothRepository.getInstance().getLiveData().observe(getViewLifecycleOwner(), new DetailObserver(this, 0));
        View rootView = view.getRootView();
        if (rootView != null) {
            this.backgroundView = rootView.findViewById(R.id.melody_ui_detail_main_content);
            View contentView = this.backgroundView;
            if (!(contentView == null || getContext() == null)) {
                // The background colour comes from the theme surface attribute, with 0 if it
                // cannot be resolved.
                contentView.setBackgroundColor(ContextThemeUtil.getThemeColor(getContext(), R.attr.couiColorSurface, 0));
            }
            this.actionButton = (COUIButton) rootView.findViewById(R.id.melody_ui_details_page_action_button);
            this.loadingAnimation = (MelodyLottieAnimationView) rootView.findViewById(R.id.melody_ui_my_devices_loading_anim);
            View buttonView = this.actionButton;
            if (buttonView != null) {
                buttonView.setOnClickListener(new EarphoneClickListener(this, 1));
            }
            final View preferenceContainer = view.findViewById(R.id.melody_ui_detail_main_preference);
            if (preferenceContainer != null) {
                // Match the background width and side margins to the preference container once it is laid out.
                preferenceContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View changedView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Waits for a layout with a positive width and a present background view,
                        // then removes itself. For example, a container laid out from 48 to 1032
                        // gives the background a width of 984 and the container's side margins.
                        int width = right - left;
                        if (width > 0) {
                            DetailMainFragment detailMainFragment = DetailMainFragment.this;
                            if (detailMainFragment.backgroundView != null) {
                                ViewGroup.LayoutParams layoutParams = detailMainFragment.backgroundView.getLayoutParams();
                                ViewGroup.LayoutParams containerParams = preferenceContainer.getLayoutParams();
                                if (!(layoutParams == null || layoutParams.width == width)) {
                                    layoutParams.width = width;
                                    if ((layoutParams instanceof ViewGroup.MarginLayoutParams) && (containerParams instanceof ViewGroup.MarginLayoutParams)) {
                                        ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(((ViewGroup.MarginLayoutParams) containerParams).getMarginStart());
                                        ((ViewGroup.MarginLayoutParams) layoutParams).setMarginEnd(((ViewGroup.MarginLayoutParams) containerParams).getMarginEnd());
                                    }
                                    DetailMainFragment.this.backgroundView.setLayoutParams(layoutParams);
                                }
                                changedView.removeOnLayoutChangeListener(this);
                            }
                        }
                    }
                });
            }
            NestedScrollView scrollView = (NestedScrollView) view.findViewById(R.id.melody_ui_detail_main_content_scrollview);
            if (scrollView != null) {
                // Posted so the task runs on the main thread after this callback returns.
                scrollView.post(new TaskRunnable(view, preferenceContainer, scrollView, 21));
                View dividerView = rootView.findViewById(R.id.melody_ui_divider_layer_normal);
                if (dividerView != null) {
                    new ScrollViewHelper(scrollView).attachDivider(dividerView);
                }
            }
        }
        // The consumer runs only when the service locator returns an instance.
        Optional.ofNullable(BondedDeviceService.Locator.getInstance()).ifPresent(new StartupConsumer());
    }

    /**
     * Needs a view model, an address and a non-empty ssoid, and returns quietly if any is missing.
     * It then takes the async source from Koin's root scope and chains a result consumer and an
     * error handler on the future it returns.
     */
    public void bindOrUnbindAccount(boolean isBindAccount) {
        LogHelper.logConcat("bindOrUnbindAccount isBindAccount = ", String.valueOf(isBindAccount), TAG);
        if (this.viewModel == null) {
            LogUtil.i(TAG, "bindOrUnbindAccount mViewModel is null!");
        } else if (TextUtils.isEmpty(this.viewModel.deviceAddress)) {
            LogUtil.i(TAG, "bindOrUnbindAccount adr is empty!");
        } else {
            this.viewModel.getClass();
            String ssoId = DetailMainViewModel.getSsoId();
            if (TextUtils.isEmpty(ssoId)) {
                LogUtil.d(TAG, "bindOrUnbindAccount ssoid is empty!");
                return;
            }
            KClass kClass = Reflection.getOrCreateKotlinClass(AsyncSource.class);
            Koin koinRuntime = GlobalContext.INSTANCE.getOrNull();
            if (koinRuntime == null) {
                // Throws if Koin has not been started, unlike the earlier checks, which only log
                // and return.
                throw new IllegalStateException("KoinApplication has not been started");
            }
            AsyncSource asyncSource = (AsyncSource) koinRuntime.getScopeRegistry().getRootScope().get(kClass, null, null);
            if (asyncSource == null) {
                LogUtil.d(TAG, "bindOrUnbindAccount binder is null!");
                return;
            }
            CompletableFuture future = asyncSource.futureWithArgs(this.viewModel.deviceAddress, ssoId, isBindAccount);
            LogUtil.d(TAG, "bindOrUnbindAccount ReflectHelper future = " + future);
            if (future != null) {
                // A null future ends here, with no result and no notification, so the loading
                // state is left unchanged.
                future.thenAccept(new FragmentConsumer(this, isBindAccount, 2)).exceptionally(new BindAccountErrorHandler(this, asyncSource, ssoId, isBindAccount));
            }
        }
    }

    /**
     * true shows the bind wording, false the match wording; the name comes from the locator and is
     * empty when there is none.
     */
    public void showBindDialog(boolean bind) {
        this.viewModel.getClass();
        String name = (String) Optional.ofNullable(BondedDeviceService.Locator.getInstance()).map(new ResultConverterFunction(13)).orElse(null);
        if (name == null) {
            name = "";
        }
        if (bind) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(requireContext());
            alertDialogBuilder.setTitle(R.string.melody_ui_bind_dialog_title);
            alertDialogBuilder.setMessage(getContext().getString(R.string.melody_ui_bind_account_message, name));
            alertDialogBuilder.setPositiveButton(R.string.melody_ui_bind_dialog_confirm, new ConfirmClickListener(this, 0));
            alertDialogBuilder.setNegativeButton(R.string.melody_ui_rename_complete_cancel, new CancelClickListener(this, 0));
            this.alertDialog = alertDialogBuilder.create();
        } else {
            AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(requireContext());
            alertDialogBuilder2.setTitle(R.string.melody_ui_match_dialog_title);
            alertDialogBuilder2.setMessage(getContext().getString(R.string.melody_ui_match_message, name));
            alertDialogBuilder2.setPositiveButton(R.string.melody_ui_match_confirm, new ConfirmClickListener(this, 1));
            alertDialogBuilder2.setNegativeButton(R.string.melody_ui_rename_complete_cancel, new CancelClickListener(this, 1));
            this.alertDialog = alertDialogBuilder2.create();
        }
        // Set after either branch, so both dialogs share the same show and dismiss handling.
        this.alertDialog.setOnShowListener(new DialogShowListener(this, 1));
        this.alertDialog.setOnDismissListener(new DismissListener(this, 4));
        this.alertDialog.show();
    }

    /**
     * Posted to the main handler so the UI changes in onBindResult run on the main thread,
     * whichever thread calls this.
     */
    public void notifyResult(int type, boolean bind) {
        ThreadUtils.ThreadHolder.mainHandler.post(() -> onBindResult(type, bind));
    }

    /**
     * The result of a bind or unbind (its code, the bind flag) on the main thread: the loading
     * state ends and the device info that the menu's bind entries read is loaded again.
     */
    public void onBindResult(int type, boolean bind) {
        // Loading is hidden even when the fragment is detached; only the reload depends on
        // isAdded.
        LogUtil.d(TAG, "onBindResult type = " + type + ", bind = " + bind);
        setLoadingVisible(false);
        if (isAdded()) {
            loadDeviceInfo();
        }
    }

    /**
     * Reports only with a non-empty model and an address that TrackUtils accepts, and sends it on
     * the common pool so the caller does not wait.
     */
    public void trackAccountAction(boolean bind, UserAction userAction) {
        DetailMainViewModel detailMainViewModel = this.viewModel;
        if (detailMainViewModel == null) {
            LogUtil.i(TAG, "trackAccountActionInDetailPage mViewModel is null!");
            return;
        }
        String model = detailMainViewModel.model;
        String address = detailMainViewModel.deviceAddress;
        String version = EarphoneUtils.getVersion(detailMainViewModel.getEarphone(address));
        if (!TextUtils.isEmpty(model) && TrackUtils.isValidAddress(model, address)) {
            BindAccountReport report = new BindAccountReport(bind, userAction, model, address, version);
            TrackEvent trackEvent = new TrackEvent("melody_account_action_in_detail_page", "10610001");
            ForkJoinPool.commonPool().execute(new DispatchRunnable(25, report, trackEvent));
            return;
        }
        LogHelper.logConcat("trackAccountActionInDetailPage, someone is null, earbudsId: ", model, "AppTrackHelper");
    }

    /**
     * The supplier runs on the common pool and the consumer on the main executor; nothing is
     * cancelled, so calls from onActivityCreated and onResume each deliver their result.
     */
    public void loadDeviceInfo() {
        CompletableFuture.supplyAsync(new OptionsMenuSupplier(this, 0)).thenAcceptAsync(new DetailResultConsumer(this, 2), ThreadUtils.ThreadHolder.mainExecutor);
    }

    /**
     * 0 is View.VISIBLE and 8 is View.GONE. Each direction acts only when the animation is not
     * already in that state, so repeated calls neither restart it nor reset the text. Showing
     * clears the button label, and hiding restores the accept-connect string.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            View view = this.loadingAnimation;
            if (view != null && view.getVisibility() != 0) {
                TextView textView = this.actionButton;
                if (textView != null) {
                    textView.setText("");
                }
                this.loadingAnimation.setVisibility(0);
                this.loadingAnimation.playAnimation();
                return;
            }
            return;
        }
        View view2 = this.loadingAnimation;
        if (view2 != null && view2.getVisibility() != 8) {
            TextView textView2 = this.actionButton;
            if (textView2 != null) {
                textView2.setText(AppContextHolder.context.getString(R.string.melody_ui_my_devices_accept_connect));
            }
            this.loadingAnimation.setVisibility(8);
            this.loadingAnimation.cancelAnimation();
        }
    }

    /**
     * Removes rename when renaming is unsupported and account management when the feature is off,
     * after checking that each item is present.
     */
    public void removeMenuItems() {
        if (DeviceFeatureUtils.isRenameUnsupported(AppContextHolder.context) && this.optionsMenu.findItem(R.id.melody_ui_menu_rename) != null) {
            this.optionsMenu.removeItem(R.id.melody_ui_menu_rename);
        }
        if (!DeviceFeatureUtils.isHeyMelodySupported(AppContextHolder.context) && this.optionsMenu.findItem(R.id.melody_ui_menu_account_management) != null) {
            this.optionsMenu.removeItem(R.id.melody_ui_menu_account_management);
        }
    }

    /**
     * When connected, the menu is built off the main thread and applied on the main executor. When
     * disconnected, it is rebuilt at once from the menu resource.
     */
    public void updateOptionsMenu() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (this.optionsMenu == null) {
            LogUtil.d(TAG, "updateOptionsMenu mMenu is null!");
        } else if (this.connected) {
            CompletableFuture.supplyAsync(new OptionsMenuSupplier(this, 1)).whenCompleteAsync(new DispatchingConsumer(this, 12), ThreadUtils.ThreadHolder.mainExecutor);
        } else {
            // Cleared before the activity check, so a detached fragment is left with an empty
            // menu.
            this.optionsMenu.clear();
            Activity activity = getActivity();
            if (activity == null || !isAdded()) {
                LogUtil.w(TAG, "updateOptionsMenu activity is null! or not added!");
                return;
            }
            activity.getMenuInflater().inflate(R.menu.melody_ui_menu_detail_fragment, this.optionsMenu);
            // The account management entry is never shown while disconnected.
            this.optionsMenu.removeItem(R.id.melody_ui_menu_account_management);
            // From API 31 onward, rename is always removed while disconnected; below that, it is
            // removed only when Bluetooth is unsupported.
            if (sdkInt < 31) {
                if (!DeviceFeatureUtils.isBluetoothSupported(activity)) {
                    this.optionsMenu.removeItem(R.id.melody_ui_menu_rename);
                }
            } else {
                this.optionsMenu.removeItem(R.id.melody_ui_menu_rename);
            }
            removeMenuItems();
            NameAndBatteryInfoItem nameAndBatteryInfoItem = this.bottomBarHelper;
            if (nameAndBatteryInfoItem != null) {
                if (FeatureOptions.isRenmeZoHogpSupported()) {
                    // An earlier battery request is cancelled, so its consumer is skipped and only
                    // the newest result reaches the item.
                    CompletableFuture<Boolean> completableFuture = nameAndBatteryInfoItem.pendingFuture;
                    if (completableFuture != null) {
                        completableFuture.cancel(true);
                    }
                    CompletableFuture future = CompletableFuture.supplyAsync(new DispatchingSupplier(nameAndBatteryInfoItem, 9));
                    nameAndBatteryInfoItem.pendingFuture = future;
                    if (future != null) {
                        future.thenAccept(new ActionDispatchConsumer(new BatteryInfoObserver(nameAndBatteryInfoItem, 1), 21)).exceptionally(new DispatchFunction(nameAndBatteryInfoItem, 27));
                        return;
                    }
                    return;
                }
                // Without the feature, the item refreshes by observing its data again on the main
                // thread.
                ThreadUtils.runOnMainThread(nameAndBatteryInfoItem::observeData);
            }
        }
    }
}
