/*
 * Drives an earphone's shoot settings page: a click-to-take-photo switch, a binaural sound-record
 * switch and two record modes (HD and immersive) that act as a pair. The host activity's intent
 * supplies the device address and product id. The activity is finished when either is empty, when
 * the product has no whitelist function config, or when the connection state is anything but 2.
 * Earphone state from EarphoneRepository is mapped to ShootStatus and pushed into the switches by
 * onStatusChanged. User toggles go back to the device through setDetectionAsync, and the two
 * switches share one pending write future.
 */
package headset.shoot;

import app.track.TrackEvent;

import bluetooth.BluetoothDeviceRepository;

import analytics.CallbackDispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AlertDialogBuilder;

import app.dispatch.DispatchRunnable;

import app.earbuds.EarbudsShootEvent;

import app.quaverex.EventSource;
import app.quaverex.FeatureKeys;

import app.earphone.PreferenceListFragment;

import feature.FeatureType;

import app.melody.dispatch2.MultiActionListener;


import app.detail.item.DetailDataObserver;

import popup.CommonPopupWindow;

import app.melody.PrivacyPreferences;
import app.melody.SupplierDispatch;

import app.track2.TrackUtils;

import app.async.FeatureOptions;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.async.TimeoutFuture;

import app.melody.task.WhitelistRepository;

import com.garberex.appcompat.preference.COUIMarkPreference;
import com.garberex.appcompat.preference.COUIPreferenceCategory;
import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.FoldUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.common.widget.MelodyCOUISwitchPreference;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;
import com.oplus.melody.ui.component.control.preference.MelodyMarkPreference;
import com.oplus.melody.ui.component.detail.camera.HeadsetShootViewModel;
import com.oplus.melody.ui.widget.MelodyCompatToolbar;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;

public class HeadSetShootFragment extends PreferenceListFragment implements Preference.OnPreferenceChangeListener {
    private static final String TAG = "HeadSetShootFragment";
    /**
     * Built on the first HD-to-immersive switch and reused afterwards; dismissed and cleared in
     * onDestroy.
     */
    public AlertDialog mImmersiveDialog = null;
    public MelodyMarkPreference mImmersiveModePreference;
    public COUIPreferenceCategory mRecordCategory;
    public COUIPreferenceCategory mRecordCategoryModePreference;
    public List<Integer> mRecordModeList;
    public COUIMarkPreference mRecordModePreference;
    /**
     * Set in onCreatePreferences; when it or its function is null the activity is finished, and
     * updateRecordModeCategoryVisibleState reads its function without a null check.
     */
    public WhitelistConfigDTO mSettingWhitelistConfigDTO = null;
    public COUISwitchPreference mShootPreference;
    public MelodyCOUISwitchPreference mSoundRecordPreference;
    public HeadsetShootViewModel mViewModel;
    /**
     * One pending device write shared by both switches, so toggling either switch cancels a write
     * still pending from the other.
     */
    public CompletableFuture<SetCommandStatusDTO> mWriteFuture = null;
    public MelodyCompatToolbar mToolbar = null;
    public Context mContext;
    public CommonPopupWindow mPopupWindow = null;
    public String mProductId;
    /**
     * Device MAC from the intent; it is also appended to the stored record-mode key, as in
     * "headset_record_mode" + address.
     */
    public String mAddress;

    /**
     * Accepts a change by returning true before the device confirms it; each switch's requested
     * value and an index (0 for photo, 1 for record) go to WriteResultCallback on the main
     * executor once the write completes.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        String key = preference.getKey();
        Boolean newValue = (Boolean) obj;
        LogUtil.debug(TAG, "onPreferenceChange key = " + key + ", newValue = " + newValue);
        switch (key) {
            case "pref_headset_record_hd_mode_key":
            case "pref_headset_record_immersive_mode_key":

                // Refusing an uncheck means tapping the already selected mode cannot leave both
                // modes cleared.
                if (!newValue) {
                    return false;
                }
                break;
            case "pref_headset_binaural_record_key": {
                boolean booleanValue = newValue;
                // Cancel first, because the field is about to be overwritten and the old write
                // would otherwise complete with nobody tracking it.
                CompletableFuture<SetCommandStatusDTO> completableFuture = this.mWriteFuture;
                if (completableFuture != null) {
                    completableFuture.cancel(true);
                }
                // Detection type 19 carries the record switch; the photo switch below uses 13.
                this.mWriteFuture = EarphoneRepository.getInstance().setDetectionAsync(this.mAddress, 19, booleanValue);
                CompletableFuture<SetCommandStatusDTO> completableFuture2 = this.mWriteFuture;
                if (completableFuture2 != null) {
                    // TimeoutFuture bounds the wait, so a device that never answers still
                    // completes the callback.
                    new TimeoutFuture<>(completableFuture2).whenCompleteAsync(new WriteResultCallback(this, booleanValue, 1), ThreadUtils.ThreadHolder.mainExecutor);
                }
                EventSource eventObtains = EventSource.ToneDownloaderCompanion.instance;
                String str3 = this.mAddress;
                FeatureKeys.FeatureKey key2 = FeatureKeys.FeatureKey.GOLD_HEARING;
                // The change value is handed to a feature check for "soundRecord" as well as to
                // the device write.
                eventObtains.checkFeature(str3, "soundRecord", new MultiActionListener(20, this, obj));
                break;
            }
            case "pref_take_photo_key": {
                boolean booleanValue = newValue;
                CompletableFuture<SetCommandStatusDTO> future = this.mWriteFuture;
                if (future != null) {
                    future.cancel(true);
                }
                String address = this.mAddress;
                this.mWriteFuture = EarphoneRepository.getInstance().setDetectionAsync(address, 13, booleanValue);
                if (this.mWriteFuture != null) {
                    new TimeoutFuture<>(this.mWriteFuture).whenCompleteAsync(new WriteResultCallback(this, booleanValue, 0), ThreadUtils.ThreadHolder.mainExecutor);
                    break;
                }
                break;
            }
            default:
        }
        // The record switch and unknown keys also end here, accepting the change.
        return true;

    }

    /**
     * Mode selection is handled on click rather than in onPreferenceChange; i ends as 1 for HD, 2
     * for immersive and 0 for any other key, which skips the report.
     */
    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        int i;
        String str = preference.getKey();
        LogUtil.debug(TAG, "onPreferenceTreeClick key = " + str);
        if ("pref_headset_record_hd_mode_key".equals(str)) {
            // Clear the other mode by hand so only one mark shows.
            this.mImmersiveModePreference.setChecked(false);
            PrivacyPreferences.getPreferences("melody-model-settings").edit().putInt("headset_record_mode" + this.mAddress, 1).apply();
            i = 1;
        } else if ("pref_headset_record_immersive_mode_key".equals(str)) {
            PrivacyPreferences.getPreferences("melody-model-settings").edit().putInt("headset_record_mode" + this.mAddress, 2).apply();
            // The notice shows only when moving from HD to immersive, and the stored flag limits
            // it to the first such move; later moves skip it.
            if (this.mRecordModePreference.isChecked() && !PrivacyPreferences.getPreferences("melody-model-settings").getBoolean("has_show_set_immersive_mode_dialog", false)) {
                if (this.mImmersiveDialog == null) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(requireContext());
                    builder.setTitle(2131886904);
                    builder.setMessage(2131886905);
                    builder.setPositiveButton(2131887636, null);
                    this.mImmersiveDialog = builder.show();
                } else if (!this.mImmersiveDialog.isShowing()) {
                    this.mImmersiveDialog.show();
                }
                // Stored after showing, so a reused dialog that was already open still marks the
                // notice as seen.
                PrivacyPreferences.getPreferences("melody-model-settings").edit().putBoolean("has_show_set_immersive_mode_dialog", true).apply();
            }
            this.mRecordModePreference.setChecked(false);
            i = 2;
        } else {
            i = 0;
        }
        if (i != 0) {
            // report the selected record mode
            EarphoneDTO dto = EarphoneRepository.getInstance().findEarphone(this.mAddress);
            if (dto != null) {
                String productId = dto.getProductId();
                String macAddress = dto.getMacAddress();
                String trackInfo = EarphoneUtils.getTrackInfo(dto);
                FeatureType featureType = FeatureType.NOISE_REDUCE;
                // A click on immersive reports event 15 with mode "2"; nothing is reported when
                // the earphone is not found.
                app.melody.FunctionTracker.report(15, productId, macAddress, trackInfo, Integer.toString(i));
            }
        }
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Each early exit finishes the activity but still calls super.onCreate, which Fragment
     * requires from every onCreate.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        Intent intent = getActivity().getIntent();
        if (intent == null) {
            LogUtil.error(TAG, "onCreate intent is null");
            getActivity().finish();
            super.onCreate(bundle);
            return;
        }
        this.mAddress = intent.getStringExtra("device_mac_info");
        intent.getStringExtra("device_name");
        this.mProductId = intent.getStringExtra("product_id");
        if (TextUtils.isEmpty(this.mAddress)) {
            LogUtil.error(TAG, "onCreate mAddress is empty");
            getActivity().finish();
            super.onCreate(bundle);
            return;
        }
        if (TextUtils.isEmpty(this.mProductId)) {
            LogUtil.error(TAG, "onCreate mProductId is empty");
            getActivity().finish();
            super.onCreate(bundle);
            return;
        }
        this.mContext = getContext();
        // Scoped to the activity, so other fragments in the same activity get the same
        // HeadsetShootViewModel.
        this.mViewModel = new ViewModelProvider(getActivity(), getActivity().getDefaultViewModelProviderFactory()).get(HeadsetShootViewModel.class);
        // As on the other detail sub-pages (MelodyLabFragment, LabFragment), any state other than 2
        // (connected) closes the host activity.
        LiveDataHelper.mapOnMain(EarphoneRepository.getInstance().getEarphoneState(this.mAddress), EarphoneDTO::getConnectionState).observe(this, state -> {
            // A null state also closes the page, so a device removed from the repository is
            // treated as disconnected.
            if (state == null || state.intValue() != 2) {
                requireActivity().finish();
            }
        });
        if (FeatureOptions.isRenmeZoEnabled()) {
            int defaultFlag = BluetoothDeviceRepository.DEFAULT_FLAG;
            ((LiveData)
                    Optional.ofNullable(BluetoothDeviceRepository.Provider.getInstance())
                            .map(new ZenModeResultFunction(26))
                            .orElseGet(new SupplierDispatch(2))).observe(this, new DetailDataObserver(this, 13));
        }
        // Options menu is enabled so onOptionsItemSelected receives the home button.
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    /**
     * Enables nested scrolling on the list and widens its side margins on large or unfolded
     * screens. It finds the toolbar that onViewCreated installs afterwards.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        RecyclerView recyclerView = getListView();
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(true);
        }
        // Both margins use the same dimension, so the list stays centred.
        if (FoldUtils.isLargeScreen(requireActivity()) || FoldUtils.isUnfolded(requireActivity())) {
            ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((FrameLayout) onCreateView.findViewById(android.R.id.list_container)).getLayoutParams();
            layoutParams.setMarginStart((int) getResources().getDimension(2131167551));
            layoutParams.setMarginEnd((int) getResources().getDimension(2131167551));
        }
        // Must happen here because onViewCreated, which runs after this, relies on mToolbar being
        // set.
        this.mToolbar = (MelodyCompatToolbar) onCreateView.findViewById(2131297761);
        return onCreateView;
    }

    /**
     * Dismisses any open dialog or popup so their windows do not outlive the fragment, then drops
     * the references.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mImmersiveDialog != null && mImmersiveDialog.isShowing()) {
            mImmersiveDialog.dismiss();
        }
        mImmersiveDialog = null;
        if (this.mPopupWindow != null && this.mPopupWindow.isShowing()) {
            this.mPopupWindow.dismiss();
        }
        this.mPopupWindow = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
            LogUtil.debug(TAG, "onOptionsItemSelected home");
            // Home closes the whole activity, and the item is still passed to super.
            getActivity().finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Skipped when the toolbar was not found, leaving the default action bar untouched.
        if (activity != null && this.mToolbar != null) {
            activity.setSupportActionBar(this.mToolbar);
            activity.getSupportActionBar().setTitle(2131886899);
            activity.getSupportActionBar().show();
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Inflates the preference screen, wires this fragment as change listener on both switches and
     * both mode items, and starts observing earphone state only once the whitelist check passes.
     */
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(2132082711);
        this.mShootPreference = (COUISwitchPreference) findPreference("pref_take_photo_key");
        this.mShootPreference.setOnPreferenceChangeListener(this);
        this.mRecordCategory = (COUIPreferenceCategory) findPreference("pref_headset_record_category_key");
        this.mSoundRecordPreference = (MelodyCOUISwitchPreference) findPreference("pref_headset_binaural_record_key");
        this.mSoundRecordPreference.setOnPreferenceChangeListener(this);
        this.mRecordCategoryModePreference = (COUIPreferenceCategory) findPreference("pref_headset_record_mode_category_key");
        this.mRecordModePreference = (COUIMarkPreference) findPreference("pref_headset_record_hd_mode_key");
        this.mRecordModePreference.setOnPreferenceChangeListener(this);
        this.mImmersiveModePreference = (MelodyMarkPreference) findPreference("pref_headset_record_immersive_mode_key");
        this.mImmersiveModePreference.setOnPreferenceChangeListener(this);
        // make the icon of the immersive mode item visible
        MelodyMarkPreference preference = this.mImmersiveModePreference;
        preference.iconVisibility = 0;
        ImageView imageView = preference.iconView;
        if (imageView != null) {
            imageView.setVisibility(0);
        }
        this.mImmersiveModePreference.iconClickListener = new ClickAction(this, 0);
        // The product's whitelist config decides whether this page applies at all.
        this.mSettingWhitelistConfigDTO = WhitelistRepository.getInstance().findConfig(this.mProductId, null);
        WhitelistConfigDTO dto = this.mSettingWhitelistConfigDTO;
        if (dto != null && dto.getFunction() != null) {
            // Each earphone state update becomes a fresh ShootStatus, delivered on the main thread
            // to onStatusChanged.
            LiveDataHelper.wrap(LiveDataHelper.mapOnMain(EarphoneRepository.getInstance().getEarphoneState(this.mAddress), ShootStatus::new))
                    .observe(this, this::onStatusChanged);
            EventSource eventObtains = EventSource.ToneDownloaderCompanion.instance;
            String str = this.mAddress;
            FeatureKeys.FeatureKey key2 = FeatureKeys.FeatureKey.GOLD_HEARING;
            eventObtains.checkFeature(str, "soundRecord", new CallbackDispatcher(this, 8));
        } else {
            // No function config means the product is unsupported here, so the page closes instead
            // of showing switches.
            LogUtil.info(TAG, "not a normal headset");
            getActivity().finish();
        }
    }

    /**
     * Enables both switches only while connected and sets the photo switch from the status. The
     * record switch's handling goes through a "soundRecord" feature check, and the current switch
     * states are then reported.
     */
    public final void onStatusChanged(ShootStatus shootStatus) {
        LogUtil.info(TAG, "onStatusChanged connected=" + shootStatus.isDeviceConnected() + " pic=" + shootStatus.isTakePhotoOpened() + " record=" + shootStatus.isSoundRecordOpened());
        if (this.mShootPreference != null) {
            // A disconnected device leaves the switches visible but not toggleable.
            boolean ischecked = shootStatus.isDeviceConnected();
            this.mShootPreference.setEnabled(ischecked);
            this.mShootPreference.setChecked(shootStatus.isTakePhotoOpened());
        }
        if (this.mSoundRecordPreference != null) {
            this.mSoundRecordPreference.setEnabled(shootStatus.isDeviceConnected());
            EventSource eventObtains = EventSource.ToneDownloaderCompanion.instance;
            String str = this.mAddress;
            FeatureKeys.FeatureKey key2 = FeatureKeys.FeatureKey.GOLD_HEARING;
            // The status itself is handed to the feature check for the record switch.
            eventObtains.checkFeature(str, "soundRecord", new MultiActionListener(21, this, shootStatus));
        }
        // report the current switch states
        EarphoneDTO dto = EarphoneRepository.getInstance().findEarphone(this.mAddress);
        if (dto != null) {
            String productId = dto.getProductId();
            String macAddress = dto.getMacAddress();
            String trackInfo = EarphoneUtils.getTrackInfo(dto);
            // Flags are sent as 1 or 0; photo on and record off gives (1, 0).
            int takePhotoOpened = shootStatus.isTakePhotoOpened() ? 1 : 0;
            int soundRecordOpened = shootStatus.isSoundRecordOpened() ? 1 : 0;
            // Both an empty product id and an address rejected by TrackUtils skip the report and
            // only log an error.
            if (!TextUtils.isEmpty(productId) && TrackUtils.isValidAddress(productId, macAddress)) {
                EarbudsShootEvent shootEvent = new EarbudsShootEvent(takePhotoOpened, soundRecordOpened, productId, macAddress, trackInfo);
                TrackEvent trackEvent = new TrackEvent("melody_fun_shoot", "10610001");
                // Posted to the common ForkJoinPool so tracking runs off the main thread.
                ForkJoinPool.commonPool().execute(new DispatchRunnable(25, shootEvent, trackEvent));
                return;
            }
            LogUtil.error("AppTrackHelper", "trackFunShoot, someone is null, earbudsId: " + productId);
        }
    }

    /**
     * Shows the record-mode category only when isLeaDisabled is false, the phone supports spatial
     * recording, the product whitelist enables immersive recording and recording is on. It returns
     * the resulting visibility, or false when the category is missing.
     */
    public final boolean updateRecordModeCategoryVisibleState(boolean isRecordEnable, boolean isLeaDisabled) {
        if (this.mRecordCategoryModePreference == null) {
            LogUtil.error(TAG, "updateRecordModeCategoryVisibleState mRecordCategoryModePreference is null!");
            return false;
        }
        LogUtil.debug(TAG, "updateRecordModeCategoryVisibleState recordSwitchValue = " + isRecordEnable + ", isLeaDisabled = " + isLeaDisabled);
        // This flag alone hides the category, whatever the other conditions say.
        if (isLeaDisabled) {
            LogUtil.debug(TAG, "updateRecordModeCategoryVisibleState lea is open");
            this.mRecordCategoryModePreference.setVisible(false);
        } else {
            boolean isPhoneSupport = FeatureOptions.audioSpatializerRecord;
            // A missing whitelist value reads as false and hides the category.
            boolean isInWhitelist = WhitelistUtils.toBoolean(this.mSettingWhitelistConfigDTO.getFunction().getImmersiveRecord(), false);
            LogUtil.debug(TAG, "updateRecordModeCategoryVisibleState isImmersiveRecordPhoneSupport = " + isPhoneSupport + ", isImmersiveRecordInWhitelist = " + isInWhitelist);
            // With support and whitelist both true, the record switch decides; recording off gives
            // false.
            if (!isPhoneSupport || !isInWhitelist) {
                this.mRecordCategoryModePreference.setVisible(false);
            } else if (isRecordEnable) {
                this.mRecordCategoryModePreference.setVisible(true);
            } else {
                this.mRecordCategoryModePreference.setVisible(false);
            }
        }
        return this.mRecordCategoryModePreference.isVisible();
    }
}
