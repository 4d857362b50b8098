/*
 * A second version of the pre-detection screen, set up like the first but with a scroll helper
 * tied to the button area and option cards tinted with the page color. Its start tap first asks
 * the repository whether an ear detection is still unfinished for the device, and stops there if
 * so. Otherwise it clears clickable and connects SPP for the GOLD_HEARING feature, and only a
 * successful result for this device continues. With ear scan enabled, it hands control to the
 * parent HearingDetectFragment, starting the scan animation and switching to EarScanFragment under
 * a new random detection id. Without ear scan, it sends the same queryEarRestore request as the
 * first version. A failed or foreign result turns clickable back on.
 */
package app.hearing;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garberex.appcompat.preference.ListSelectedItemLayout;
import com.oplus.melody.R;
import com.oplus.melody.common.util.DisplayUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.RandomUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;
import com.oplus.melody.ui.widget.MelodyCompatToolbar;

import app.async.ThreadUtils;
import app.callbacks2.ClickDispatcher;
import app.core.HelperDispatcher;
import app.dispatch.DispatchRunnable;
import app.dispatch4.DressResultConsumer;
import app.earphone.BaseFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import app.quaverex.FeatureKeys;
import app.quaverex.RenmeZoConnectSppManager;
import app.media.TaskDispatcher;
import app.melody.dispatch.ObserverDispatcher;
import app.playtone.CallbackFunction;
import app.recycler.AlertDialogBuilder;
import app.ui.attrs3.MelodyUiUtils;
import app.ui.events.ScrollViewHelper;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class HearingEnhancementPrepareDetectFragmentV2 extends BaseFragment implements View.OnClickListener {
    public FragmentActivity activity;
    public Button startButton;
    public HearingEnhancementViewModel viewModel;
    /**
     * Kept from onCreateView so the inflated root stays reachable after creation.
     */
    public View rootView;
    public View optionsLayout;
    public TextView titleView;
    public TextView descriptionView;
    public AlertDialog dialog;
    public NestedScrollView scrollView;
    /**
     * Cleared when an SPP connection starts; set again by onResume or by a connect result that
     * fails or names another address.
     */
    public boolean clickable = true;
    public AlertDialogBuilder alertDialogBuilder = null;
    /**
     * Latest detection request, cancelled before a new one replaces it in the no-ear-scan path.
     */
    public CompletableFuture<SetCommandStatusDTO> detectFuture = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131493208, container, false);
        LogUtil.debug("HearingEnhancementPrepareDetectFragmentV2", "onCreateView");
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.activity == null) {
            this.activity = getActivity();
        }
        FragmentActivity activity = this.activity;
        DisplayUtils.setStatusBarColor(activity, activity.getColor(2131102632));
        FragmentActivity activity2 = this.activity;
        DisplayUtils.setNavigationBarColor(activity2, activity2.getColor(2131102632));
        FragmentActivity owner = getActivity();
        ViewModelStore viewModelStore = owner.getViewModelStore();
        ViewModelProvider.Factory factory = owner.getDefaultViewModelProviderFactory();
        ViewModelProvider accessor = new ViewModelProvider(viewModelStore, factory);
        KClass modelClass = Reflection.getOrCreateKotlinClass(HearingEnhancementViewModel.class);
        String className = modelClass.getQualifiedName();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Same default key as ViewModelProvider.get(Class) builds, so every fragment asking the
        // activity's store for this class gets one shared instance.
        viewModel = accessor.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), HearingEnhancementViewModel.class);
        LogUtil.debug("HearingEnhancementPrepareDetectFragmentV2", "onViewCreated");
        MelodyCompatToolbar toolbar = view.findViewById(R.id.melody_ui_toolbar);
        toolbar.setTitle(((HearingEnhancementActivity) this.activity).getPageTitle());
        toolbar.setBackgroundColor(activity.getColor(2131102632));
        ((AppCompatActivity) this.activity).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) this.activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        scrollView = view.findViewById(R.id.scroll_view);
        View button_layout = view.findViewById(R.id.button_layout);
        // ScrollViewHelper is given the scroll view and attached to the button layout.
        new ScrollViewHelper(scrollView).attach(button_layout);

        this.startButton = (Button) view.findViewById(R.id.melody_ui_hearing_start);
        this.startButton.setOnClickListener(this);
        this.titleView = (TextView) view.findViewById(R.id.hearing_detail_title);
        this.descriptionView = (TextView) view.findViewById(R.id.hearing_detail_description);
        this.optionsLayout = view.findViewById(R.id.hearing_options_layout);
        // Updates arrive through ObserverDispatcher(this, 8) and stop with the view lifecycle; an
        // invalid address means no ear-status updates at all.
        if (BluetoothAdapter.checkBluetoothAddress(viewModel.deviceAddress)) {
            this.viewModel.getEarStatus(viewModel.deviceAddress).observe(getViewLifecycleOwner(),
                    new ObserverDispatcher(this, 8));
        }

        String countText = this.getResources().getQuantityString(2131755018, 3, Integer.valueOf(3));
        String description = this.viewModel.isEarScanEnabled() ?
                this.getString(2131886853) :
                this.getString(2131887787);
        String detail = this.getString(2131887786);
        // HearingEnhancementSpan styles the link in this text and reads this.activity, which was
        // set at the top of this method.
        this.descriptionView.setText(LinkTextHelper.formatLinkText(this.activity, description, countText, detail, this.descriptionView, new HearingEnhancementSpan(this, this.activity), new HelperDispatcher(this, 2)));

        this.optionsLayout.setVisibility(this.viewModel.isEarScanEnabled() ? View.VISIBLE : View.GONE);
        if (this.optionsLayout.getVisibility() == View.VISIBLE) {
            View leftCard = view.findViewById(R.id.left_card);
            View rightCard = view.findViewById(R.id.right_card);
            int leftPos = MelodyUiUtils.getCardPosition(2, 0);
            int rightPos = MelodyUiUtils.getCardPosition(2, 1);
            MelodyUiUtils.setListPosition(leftPos, leftCard);
            MelodyUiUtils.setListPosition(rightPos, rightCard);
            // Despite the name, this is a resolved color int, the same one used for the bars and
            // toolbar.
            int colorRes = this.activity.getColor(2131102632);
            // The background is set only when the card is a ListSelectedItemLayout; any other view
            // keeps its own.
            if (leftCard instanceof ListSelectedItemLayout) {
                ((ListSelectedItemLayout) leftCard).setItemBackgroundColor(colorRes);
            }
            if (rightCard instanceof ListSelectedItemLayout) {
                ((ListSelectedItemLayout) rightCard).setItemBackgroundColor(colorRes);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        clickable = true;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.melody_ui_hearing_start) {
            TaskDispatcher.appendBoolean(
                    new StringBuilder("onClick.startHearingEnhancementDetection, mClickable: "),
                    this.clickable,
                    "HearingEnhancementPrepareDetectFragmentV2");
            if (this.clickable) {
                String macAddress = this.viewModel.deviceAddress;
                // With an unfinished ear detection, the tap is ignored and clickable stays true,
                // so the user can tap again later.
                if (HearingEnhancementRepository.getInstance().hasEarDetectNotDone(macAddress)) {
                    LogUtil.v("HearingEnhancementPrepareDetectFragmentV2", "onClick.hasEarDetectNotDone return");
                    return;
                }
                // Cleared before the asynchronous connect so further taps are ignored while it
                // runs.
                this.clickable = false;
                RenmeZoConnectSppManager.connectSpp(this.viewModel.deviceAddress, FeatureKeys.FeatureKey.GOLD_HEARING, false, true, new RenmeZoConnectSppManager.ConnectCallback() {
                    @Override
                    public final void onConnecting() {
                    }

                    @Override
                    public final void onResult(int status, String mac) {
                        // Every result, success or not, is logged at error level with a null
                        // throwable.
                        LogUtil.e("HearingEnhancementPrepareDetectFragmentV2",
                                "m_spp_le.onConnectResult, status: " + status + ", addr: " + mac,
                                null);
                        // Both conditions must hold; a non-zero status or a result for a different
                        // address skips to the end and re-arms clickable.
                        if (TextUtils.equals(mac, HearingEnhancementPrepareDetectFragmentV2.this.viewModel.deviceAddress) && status == 0) {
                            if (HearingEnhancementPrepareDetectFragmentV2.this.activity.getIntent() != null) {
                                HearingEnhancementPrepareDetectFragmentV2.this.activity.getIntent().removeExtra("detection_id");
                                HearingEnhancementPrepareDetectFragmentV2.this.activity.getIntent().removeExtra("detection_info");
                                HearingEnhancementPrepareDetectFragmentV2.this.activity.getIntent().removeExtra("just_detecting");
                            }
                            if (HearingEnhancementPrepareDetectFragmentV2.this.viewModel.isEarScanEnabled()) {
                                LogUtil.debug("HearingEnhancementPrepareDetectFragmentV2", "onClick.onConnectResult.start ear scan");
                                Fragment parentFragment = HearingEnhancementPrepareDetectFragmentV2.this.getParentFragment();
                                // If the parent is not a HearingDetectFragment, nothing starts and
                                // clickable stays false until onResume.
                                if (parentFragment instanceof HearingDetectFragment) {
                                    List<Integer> nodes = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                                    // A new random id is drawn for each ear-scan start, passed
                                    // through Math.abs and boxed for the intent extra.
                                    int abs = Math.abs(RandomUtil.RANDOM.nextInt());
                                    HearingDetectFragment detectFragment = (HearingDetectFragment) parentFragment;
                                    Integer detectionId = abs;
                                    Fragment currentFragment = detectFragment.currentFragment;
                                    LogUtil.debug("GoldHearingDetectFragmentV2",
                                            "switchToEarScanFragment, detectionId = " + detectionId
                                            + ", mCurrentFragment = " + currentFragment);
                                    LogUtil.debug("GoldHearingDetectFragmentV2", "doEarScanAnim");
                                    // The animation is moved to 2450 and played if stopped; the
                                    // same 2450 is the first argument to scheduleVideoEnd, with
                                    // 12150 as the second.
                                    detectFragment.mAnimView.seekTo(2450);
                                    if (!detectFragment.mAnimView.isPlaying()) {
                                        detectFragment.mAnimView.play();
                                    }
                                    detectFragment.scheduleVideoEnd(2450L, 12150L, false);
                                    // The new id goes into the host activity's detection_id extra,
                                    // the key cleared a few lines above, before the switch to
                                    // EarScanFragment.
                                    detectFragment.mActivity.getIntent().putExtra("detection_id", detectionId);
                                    detectFragment.switchToFragment(EarScanFragment.class.getName());
                                    // DispatchRunnable(18, ...), given this fragment and the
                                    // parent, runs on the main handler 300 ms later, after the
                                    // fragment switch has been requested.
                                    ThreadUtils.ThreadHolder.mainHandler.postDelayed(new DispatchRunnable(18, HearingEnhancementPrepareDetectFragmentV2.this, (HearingDetectFragment) parentFragment), 300L);
                                    return;
                                }
                                return;
                            }
                            LogUtil.debug("HearingEnhancementPrepareDetectFragmentV2", "onClick.onConnectResult.startHearingEnhancementDetection, not support ear scan.");
                            // From here the flow matches the first version's tap handler: cancel
                            // any pending request, then query with argument 1 for this device.
                            CompletableFuture<SetCommandStatusDTO> future = HearingEnhancementPrepareDetectFragmentV2.this.detectFuture;
                            if (future != null) {
                                future.cancel(true);
                            }
                            HearingEnhancementPrepareDetectFragmentV2.this.detectFuture = HearingEnhancementViewModel.queryEarRestore(1, HearingEnhancementPrepareDetectFragmentV2.this.viewModel.deviceAddress);
                            // DressResultConsumer(..., 11) runs on the main executor, and
                            // CallbackFunction(..., 13) catches a failure of either the request or
                            // that consumer.
                            HearingEnhancementPrepareDetectFragmentV2.this.detectFuture.thenAcceptAsync(new DressResultConsumer(HearingEnhancementPrepareDetectFragmentV2.this, 11), ThreadUtils.ThreadHolder.mainExecutor).exceptionally(new CallbackFunction(HearingEnhancementPrepareDetectFragmentV2.this, 13));
                            return;
                        }
                        // Reached only for a failed or foreign result, so the user can tap start
                        // again.
                        HearingEnhancementPrepareDetectFragmentV2.this.clickable = true;
                    }
                });
            }
        }
    }

    public final void showDialog(String message) {
        Dialog dialog = this.dialog;
        // Does nothing while a dialog is already showing.
        if (dialog == null || !dialog.isShowing()) {
            // Built once; the first message is kept and reused on later calls.
            if (this.alertDialogBuilder == null) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
                builder.setMessage(message);
                builder.setPositiveButton(2131887636, new ClickDispatcher(this, 3));
                // Not cancelable, so a back press or an outside touch does not close it; the
                // positive button goes to ClickDispatcher(this, 3).
                this.alertDialogBuilder = (AlertDialogBuilder) builder.setCancelable(false);
            }
            this.dialog = this.alertDialogBuilder.show();
        }
    }
}
