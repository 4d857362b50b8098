package com.oplus.melody.ui.component.hearingenhance;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.oplus.melody.R;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;

import app.async.ThreadUtils;
import app.callbacks.TaskConsumer;
import app.callbacks.ViewModelCallbackMapper;
import app.channelswitch.DispatchAdapter;
import app.dispatch.DispatchTask2;
import app.dispatch.TaskDispatcher;
import app.download.DownloadRepository;
import app.earphone.BaseActivity;
import app.hearing.CompletionHandler;
import app.hearing.HearingDetectFragment;
import app.hearing.HearingEnhancementDetectFragment;
import app.hearing.HearingEnhancementDetectingFragment;
import app.hearing.HearingEnhancementListFragment;
import app.hearing.HearingEnhancementPrepareDetectFragment;
import app.hearing.HearingEnhancementPrepareDetectFragmentV2;
import app.hearing.HearingResources;
import app.melody.dispatch.FunctionDispatcher;

import java.util.List;

/**
 * The hearing enhancement page of one earphone (extras "device_mac_info", "device_name" and
 * "product_id"). It shows the saved hearing profiles, or the detection's start page when there
 * are none, and hosts the detection flow: prepare, detecting and result, one fragment at a time.
 * The detection's pictures and sounds come as a downloaded resource package.
 */
public class HearingEnhancementActivity extends BaseActivity {
    private static final String TAG = "HearingEnhancementActivity";
    private static final String KEY_CURRENT_FRAGMENT = "current_fragment";
    /** The resource package of the hearing detection: fetch scene 2 of the product. */
    private static final int RESOURCE_INDEX = 2;

    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_POSITION = 0;
    public static final int DEFAULT_VALUE = 0;

    /** Runs once the resource package is there. */
    public interface ResourceCallback {
        void onResourceReady();
    }

    /** Shows the detection's result once the resource package is there. */
    public interface FetchResourceCallback {
        void showDetectionResult();
    }

    /** Leaves the page when run (posted from the exit dialog). */
    public static final class ExitTask {
        public final HearingEnhancementActivity owner;

        public ExitTask(HearingEnhancementActivity owner) {
            this.owner = owner;
        }
    }

    /** Refreshes the page's views when run. */
    public static final class ViewCallback {
        public final HearingEnhancementActivity activity;

        public ViewCallback(HearingEnhancementActivity activity) {
            this.activity = activity;
        }
    }

    /** The earphone whose hearing is tested. */
    public static final class DeviceInfo {
        public final String address;
        public final String name;
        public final String productId;

        public DeviceInfo(String address, String name, String productId) {
            this.address = address;
            this.name = name;
            this.productId = productId;
        }
    }

    public HearingEnhancementViewModel viewModel;
    public DeviceInfo deviceInfo;
    public Fragment currentFragment;
    /** True while there is no saved profile (the start page shows). */
    public boolean showEmptyView;
    /** True while the list is in its selection mode. */
    public boolean editMode;
    public HearingResources hearingResources;
    /** 0 loading, 1 the resource package is there, 3 it could not be had. */
    public int loadState;
    /** The step that waits for the resource package before the detection starts. */
    public ResourceCallback pendingFetch;
    /** The result that waits for the resource package. */
    public FetchResourceCallback mFetchResourceCallback;

    @Override
    public int getLayoutResId() {
        return R.layout.melody_ui_activity_hearing_enhancement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String address = IntentUtils.getStringExtra(getIntent(), "device_mac_info");
        if (TextUtils.isEmpty(address)) {
            LogUtil.warn(TAG, "onCreate no address, finish");
            finish();
            return;
        }
        deviceInfo = new DeviceInfo(address, IntentUtils.getStringExtra(getIntent(), "device_name"),
                IntentUtils.getStringExtra(getIntent(), "product_id"));
        viewModel = new ViewModelProvider(this).get(HearingEnhancementViewModel.class);
        viewModel.deviceAddress = deviceInfo.address;
        viewModel.deviceName = deviceInfo.name;
        viewModel.productId = deviceInfo.productId;
        fetchResource(null);
        loadContent(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentFragment != null && currentFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, KEY_CURRENT_FRAGMENT, currentFragment);
        }
    }

    /**
     * Loads the saved profiles of the earphone; TaskConsumer then shows the list, the start page or
     * the fragment that the saved state holds. A failed load ends the page.
     */
    public void loadContent(Bundle savedInstanceState) {
        HearingEnhancementRepository.getInstance().fetchEntities(deviceInfo.address)
                .thenAcceptAsync(new TaskConsumer(3, this, savedInstanceState), ThreadUtils.ThreadHolder.mainExecutor)
                .exceptionally(new FunctionDispatcher(this, 27));
    }

    /** Fetches the resource package once; the callback runs when it is there. */
    public void fetchResource(ResourceCallback callback) {
        if (hearingResources != null) {
            if (callback != null) {
                callback.onResourceReady();
            }
            return;
        }
        setLoadState(0);
        DownloadRepository.getInstance().downloadResource(0, RESOURCE_INDEX, deviceInfo.productId)
                .thenApply(new ViewModelCallbackMapper(25))
                .whenCompleteAsync(new CompletionHandler(0, this, callback), ThreadUtils.ThreadHolder.mainExecutor);
    }

    public void setLoadState(int state) {
        LogUtil.debug(TAG, "setLoadState " + loadState + " -> " + state);
        loadState = state;
    }

    /** Shows the fragment in the page, in place of the one before. */
    public void openFragment(Fragment fragment) {
        openFragment(fragment, 0, 0);
    }

    private void openFragment(Fragment fragment, int enterAnim, int exitAnim) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.isStateSaved() || isFinishing()) {
            LogUtil.warn(TAG, "openFragment skipped " + fragment);
            return;
        }
        manager.beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .replace(R.id.hearing_enhancement_container, fragment, fragment.getClass().getName())
                .commit();
        currentFragment = fragment;
    }

    /** Shows the fragment of that class, made with the page's extras as its arguments. */
    public void showFragment(String className) {
        switchFragment(0, 0, className);
    }

    public void switchFragment(int enterAnim, int exitAnim, String className) {
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        fragment.setArguments(getIntent().getExtras());
        openFragment(fragment, enterAnim, exitAnim);
    }

    /** The list of saved profiles. */
    public void showHearingDataList(boolean animate, List<HearingEnhancementEntity> list) {
        showEmptyView = false;
        LogUtil.debug(TAG, "showHearingDataList size=" + list.size());
        showFragment(HearingEnhancementListFragment.class.getName());
    }

    /** The start page of the detection, shown while there is no saved profile. */
    public void showEmptyPage(boolean animate) {
        showEmptyView = true;
        showFragment(HearingDetectFragment.class.getName());
    }

    /** Shows the list again, or the start page once the last profile is gone (read off the main thread). */
    public void updatePage(boolean animate, List<HearingEnhancementEntity> list) {
        if (list == null) {
            HearingEnhancementRepository.getInstance().fetchEntities(deviceInfo.address)
                    .thenAcceptAsync(entities -> updatePage(animate, entities), ThreadUtils.ThreadHolder.mainExecutor);
            return;
        }
        if (list.isEmpty()) {
            showEmptyPage(animate);
        } else {
            showHearingDataList(animate, list);
        }
    }

    /** Starts a detection: its prepare page, once the resource package is there. */
    public void startDetection(boolean fromEmptyPage) {
        String className = viewModel.isEarScanEnabled()
                ? HearingEnhancementPrepareDetectFragmentV2.class.getName()
                : HearingEnhancementPrepareDetectFragment.class.getName();
        pendingFetch = new DispatchAdapter(this, className);
        fetchResource(pendingFetch);
    }

    public void openPrepareDetect(String className) {
        showFragment(className);
    }

    /**
     * Shows the result of a detection (or of a saved profile), which the fragment reads from the
     * extras: its id, the record (detection_info) and whether the detection just ran.
     */
    public void showDetectResult(int detectionId, HearingEnhancementEntity entity, boolean afterDetection) {
        getIntent().putExtra("detection_id", detectionId);
        getIntent().putExtra("just_detecting", afterDetection);
        if (entity != null) {
            getIntent().putExtra("detection_info", entity);
        }
        showFragment(HearingEnhancementDetectFragment.class.getName());
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** The detection ended by the user: the page goes back to what it showed before it. */
    public void exitDetect() {
        ThreadUtils.runOnMainThread(new DispatchTask2(new ExitTask(this), 15));
    }

    public void exitPage() {
        if (currentFragment instanceof HearingEnhancementDetectingFragment || currentFragment instanceof HearingEnhancementDetectFragment) {
            updatePage(false, null);
        } else {
            finish();
        }
    }

    /** The earphone answered the last command of the page. */
    public void onCommandFinished() {
        LogUtil.debug(TAG, "onCommandFinished");
    }

    /** The page title: the earphone's name, else the feature's name. */
    public String getPageTitle() {
        return TextUtils.isEmpty(deviceInfo.name) ? getString(R.string.melody_ui_hearing_enhancement_title) : deviceInfo.name;
    }

    /** Puts the page below the status bar again (its height changes with the configuration). */
    public void updateView() {
        applyDefaultTopMargin();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ThreadUtils.runOnMainThread(new TaskDispatcher(new ViewCallback(this), 15));
    }

    @Override
    public void onBackPressed() {
        if (currentFragment instanceof HearingEnhancementDetectingFragment) {
            exitDetect();
            return;
        }
        super.onBackPressed();
    }
}
