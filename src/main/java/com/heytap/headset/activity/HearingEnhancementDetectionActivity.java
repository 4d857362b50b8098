/*
 * Runs the hearing-enhancement detection flow in one activity by swapping four fragments (record
 * list, start, detecting, complete) inside root_main through showFragment. onCreate reads the
 * device from the intent, requests microphone permission, registers a device event listener and
 * starts a background load of past records; the load result picks the list or the start screen.
 * Device status codes arrive through dealStatus into handleDetectionStatus, which shows interrupt
 * dialogs or updates the detecting fragment, while EventBus messages in onEvent track Bluetooth
 * connection and may close the screen. mCurrentFragment, mCurrentStatus and the mArguments bundle
 * are the state these paths share, and back presses step through handleExitRequest. onDestroy
 * cancels both background tasks, clears pending main-handler posts, unregisters the listener and
 * dismisses open dialogs.
 */
package com.heytap.headset.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.heytap.headset.R;

import d.f.b.a.DetectionRecord;
import d.f.b.b.DetectionStateListener;
import d.f.b.b.DeviceCommand;
import d.f.b.b.DeviceEventManager;
import d.f.b.c.DeviceStatusItem;
import core.headset.sdk.device.data.model.DeviceInfo;
import core.headset.sdk.manager.DeviceRepository;
import d.f.b.i.AppLogger;
import d.f.d.a.DetectionEventListener;
import d.f.d.a.DetectionTask;
import d.f.d.a.StopDetectionCallback;
import d.f.d.b.DetectionStatus;
import app.earphone.BaseActivity;
import d.f.d.g.DetectionRepository;
import d.f.d.i.DetectingFragment;
import d.f.d.i.DetectionCompleteFragment;
import d.f.d.i.DetectionListFragment;
import d.f.d.i.DetectionStartFragment;
import core.headset.app.common.event.EventMessage;
import core.headset.app.common.event.EventSubscriber;
import d.f.d.m.MainHandler;
import d.f.d.n.a.ConfirmDialog;
import d.f.d.n.ResultCallback;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 听力强化检测Activity
 */
@EventSubscriber
public class HearingEnhancementDetectionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "HearingEnhancementDetectionActivity";

    /**
     * Request code matched in onRequestPermissionsResult to tell this activity's microphone
     * request apart from others.
     */
    private static final int CODE_REQUEST_PERMISSION = 10001;

    /**
     * Read from the "device_info" extra in onCreate; event 4117 later overwrites only its state.
     */
    private DeviceInfo mDeviceInfo;

    /**
     * The bundle passed as arguments to each fragment when it is shown; show methods add keys to
     * it (list data, address, detection id, record, just_detecting), so a key put for one fragment
     * is still present for the next.
     */
    private Bundle mArguments;

    /**
     * The four fragment fields are created lazily through the fragment factory on first show and
     * then reused.
     */
    private Fragment mDetectionListFragment = null;

    private Fragment mDetectionStartFragment = null;

    private Fragment mDetectingFragment = null;

    private Fragment mDetectionCompleteFragment = null;

    private View mRootView;

    private TextView mAudioOpenBtn;

    private TextView mWearOpenBtn;

    private FragmentTransaction mTransaction = null;

    /**
     * The fragment last passed to showFragment; back handling, event handling and status handling
     * all branch on its type.
     */
    private Fragment mCurrentFragment = null;

    /**
     * Taken when the activity object is constructed, so it exists before onCreate runs.
     */
    private FragmentManager mFragmentManager = getSupportFragmentManager();

    private FragmentFactory mFragmentFactory = null;

    private Window mWindow;

    /**
     * Set by loadDetectionData: true when the loaded record list was null or empty; decides
     * whether back from the start screen and resetDetection return to the list or finish.
     */
    private boolean mNoDetectionRecords;

    /**
     * 当前状态--检测列表？检测开始？检测中？检测结束？
     */
    private int mCurrentStatus = 0;

    /**
     * hit     : 音频焦点冲突弹窗
     **/
    private ConfirmDialog mMAudioInterruptDialog;

    /**
     * hit     : 佩戴异常弹窗
     **/
    private ConfirmDialog mMWearInterruptDialog;

    /**
     * hit     : 监听事件回调，处理耳机发送过来的消息
     **/
    private final DetectionStateListener mHearingDetectionEventListener = new DetectionEventListener(this);

    /**
     * Created once and reused; its device and callback fields are overwritten before each execute.
     */
    private DetectionLoader mDetectionLoader;

    /**
     * Exit confirmation built on the first back press during detection and reused afterwards.
     */
    private ConfirmDialog mExitDialog;

    /**
     * Id of the last record passed to startDetectionTask; a call with the same id is ignored.
     */
    private String mLastDetectionId = "";

    /**
     * 加载检测列表
     */
    private void loadDetectionList(final ResultCallback<ArrayList<DetectionRecord>> callback) {
        // Results come back on the main thread through onPostExecute, which hands them to the
        // given callback.
        if (mDetectionLoader == null) {
            mDetectionLoader = new DetectionLoader();
        }
        // Both fields are set right before execute because doInBackground reads the device on a
        // worker thread and onPostExecute reads the callback afterwards.
        mDetectionLoader.mDeviceInfo = mDeviceInfo;
        mDetectionLoader.mListener = callback;
        mDetectionLoader.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bar icons with a stable layout, matching the light status bar colour set
        // below.
        final int systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        //设置状态栏颜色
        mWindow = getWindow();
        View windowView = mWindow.getDecorView();
        windowView.setSystemUiVisibility(systemUiVisibility);
        mWindow.setStatusBarColor(getColor(R.color.color_f7f7f7));

        mFragmentFactory = mFragmentManager.getFragmentFactory();

        // Looked up before showDetectionList runs, since every show method sets this view's
        // background colour.
        mRootView = findViewById(R.id.root_main);

        // When no fragment is current yet, the list is shown at once with no data. This runs
        // before mArguments is read below, so showDetectionList fills mArguments from the intent
        // extras itself.
        mCurrentFragment = getCurrentFragment();
        if (mCurrentFragment == null) {
            showDetectionList(null);
        }

        //hit 从上一个activity传递过来的耳机信息
        mArguments = getIntent().getExtras();
        // The intent must carry extras; with no "device_info" entry, mDeviceInfo stays null and
        // onEvent ignores every event.
        mDeviceInfo = mArguments.getParcelable("device_info");

        //hit 动态权限申请
        int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        // Permission is requested only when not yet granted; the answer arrives in
        // onRequestPermissionsResult under CODE_REQUEST_PERMISSION.
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                    CODE_REQUEST_PERMISSION);
        }

        //进行监听，回调处理
        getIntent();
        // Asynchronous: the callback later replaces the screen with the record list or, when there
        // are no records, the start screen.
        loadDetectionData();
        // Paired with the unregister in onDestroy.
        DeviceEventManager.getInstance().register(mHearingDetectionEventListener);
    }

    @Override
    protected void onDestroy() {
        // cancel(false) does not interrupt a running doInBackground; it only marks the task
        // cancelled.
        if (mDetectionTask != null) {
            mDetectionTask.cancel(false);
        }
        //hit  DetectionLoader 清空数据 执行回收工作
        if (mDetectionLoader != null) {
            mDetectionLoader.mListener = null;
            mDetectionLoader.mDeviceInfo = null;
            mDetectionLoader.cancel(true);
        }
        //hit  移除全部消息
        MainHandler.INSTANCE.removeCallbacksAndMessages(null);
        //hit  取消监听消息
        DeviceEventManager.getInstance().unregister(mHearingDetectionEventListener);
        // Open dialogs are dismissed before super.onDestroy, because a dialog still showing when
        // its activity is destroyed leaks its window.
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
        if (mMAudioInterruptDialog != null && mMAudioInterruptDialog.isShowing()) {
            mMAudioInterruptDialog.dismiss();
        }
        if (mMWearInterruptDialog != null && mMWearInterruptDialog.isShowing()) {
            mMWearInterruptDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; events are dropped while mDeviceInfo is null, so nothing is
     * handled before onCreate has read the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        if (event == null) {
            AppLogger.debug(TAG, "receive event...  event == null return...");
            return;
        }

        AppLogger.debug(TAG, "receive event..." + event.eventId);

        if (mDeviceInfo == null) {
            AppLogger.debug(TAG, "receive event...  mWhiteListBean == null return...");
            return;
        }

        // The start fragment sees every event before the id-specific handling below.
        if (mCurrentFragment instanceof DetectionStartFragment) {
            ((DetectionStartFragment) mCurrentFragment).onEvent(event);
        }

        // 4163: 蓝牙断开
        if (event.eventId == 4163) {
            AppLogger.debug(TAG, "receive EventIdParam.EVENT_ID_BT_DISCONNECTED...");
            // On disconnect the complete screen stays open and is told it is disconnected, while
            // any other screen closes; the return skips the 4117 handling.
            if (mCurrentFragment instanceof DetectionCompleteFragment) {
                ((DetectionCompleteFragment) mCurrentFragment).setConnected(false);
            } else {
                finish();
            }
            return;
        } else if (event.eventId == DeviceRepository.EVENT_ID_BT_CONNECTION_STATE) {
            if (mCurrentFragment instanceof DetectionCompleteFragment) {
                ((DetectionCompleteFragment) mCurrentFragment).setConnected(true);
            }
        }

        if (event.eventId == 4117) {
            // event.eventData must be a DeviceInfo. Only its connection state is copied, and the bundle
            // is refreshed so fragments given mArguments later see it.
            DeviceInfo deviceInfo = (DeviceInfo) event.eventData;
            if (deviceInfo != null) {
                // Only the state is copied; the rest of the device info stays as read from the
                // intent.
                mDeviceInfo.setState(deviceInfo.getState());
                mArguments.putParcelable("device_info", mDeviceInfo);
            } else {
                AppLogger.debug(TAG, "onEvent: EventIdParam.EVENT_ID_BT_CONNECTION_STATE  deviceInfo == null");
            }
        }
    }

    /**
     * No fragment class name is supplied here; this activity places its fragments itself through
     * showFragment.
     */
    @Override
    public String getFragmentClassName() {
        return null;
    }

    /**
     * The default back behaviour is replaced entirely; the activity finishes only when
     * handleExitRequest calls finish().
     */
    @Override
    public void onBackPressed() {
        handleExitRequest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_REQUEST_PERMISSION) {
            if (grantResults != null && grantResults.length != 0) {
                int result = grantResults[0];
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * While detecting, asks for confirmation and, on Exit, stops detection on the device and
     * returns to the list. The start screen returns to the list when records exist. The list
     * leaves editing mode when its status code is 2, and the complete screen resets and returns to
     * the list. Every other case finishes the activity.
     */
    public void handleExitRequest() {
        if (mCurrentFragment instanceof DetectingFragment) {
            // The negative button gets no listener of its own here.
            if (mExitDialog == null) {
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
                builder.setMessage(R.string.function_voice_enhancing_audio_exit_interrupt_tips);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.exit, (dialog, which) -> {
                    stopDetection();
                    showDetectionList(null);
                });
                mExitDialog = builder.create();
            }
            // The isShowing check keeps repeated back presses from showing the same dialog twice.
            if (!mExitDialog.isShowing()) {
                mExitDialog.show();
            }
        } else {
            if (mCurrentFragment instanceof DetectionStartFragment) {
                // With no stored records, back from the start screen skips the list and falls
                // through to finish().
                if (!mNoDetectionRecords) {
                    showDetectionList(null);
                    return;
                }
            } else if (mCurrentFragment instanceof DetectionListFragment) {
                DetectionStatus status = ((DetectionListFragment) mCurrentFragment).detectionStatus;
                // A missing status counts as code 1, which is not the editing code 2, so back then
                // finishes the activity.
                int statusCode = status == null ? 1 : status.code;
                if (statusCode == 2) {
                    ((DetectionListFragment) mCurrentFragment).setEditing(false);
                    ((DetectionListFragment) mCurrentFragment).exitEditing();
                    return;
                }
            } else if (mCurrentFragment instanceof DetectionCompleteFragment) {
                ((DetectionCompleteFragment) mCurrentFragment).reset();
                showDetectionList(null);
                return;
            }
            // Reached from the start screen with no records, from a list that is not editing, or
            // when no known fragment is current.
            finish();
        }
    }

    /**
     * show一个Fragment
     */
    private void showFragment(Fragment fragment, int nextStatus) {
        // The outgoing fragment is detached rather than removed, so each fragment instance stays
        // with the manager for reuse. A hidden fragment is shown and a detached one reattached.
        // Re-showing the current fragment detaches and reattaches it so it rebuilds its view. A
        // fragment never added is added into root_main, detaching the current one when there is
        // one.
        mTransaction = mFragmentManager.beginTransaction();
        if (fragment.isHidden()) {
            mTransaction.detach(mCurrentFragment).show(fragment);
        } else if (fragment == mCurrentFragment) {
            mTransaction.detach(fragment).attach(fragment);
        } else if (fragment.isDetached()) {
            mTransaction.detach(mCurrentFragment).attach(fragment);
        } else {
            if (mCurrentFragment == null) {
                mTransaction.add(R.id.root_main, fragment);
            } else {
                mTransaction.detach(mCurrentFragment).add(R.id.root_main, fragment);
            }
        }
        // commit() schedules the transaction, while mCurrentFragment and mCurrentStatus below
        // change immediately.
        mTransaction.commit();
        mCurrentFragment = fragment;
        mCurrentStatus = nextStatus;
    }

    /**
     * show检测列表
     */
    private void showDetectionList(final ArrayList<DetectionRecord> data) {
        int bgColor = getColor(R.color.colorWhite);
        mRootView.setBackgroundColor(bgColor);
        if (mWindow != null) {
            mWindow.setStatusBarColor(bgColor);
        }

        if (mDetectionListFragment == null) {
            mDetectionListFragment = mFragmentFactory.instantiate(getClassLoader(), DetectionListFragment.class.getName());
        }
        // Only null when called from onCreate before the extras are read there.
        if (mArguments == null) {
            mArguments = getIntent().getExtras();
        }
        // A null list is stored as null, replacing any list put earlier, so the list fragment sees
        // no preloaded data.
        mArguments.putParcelableArrayList("detection_list_data", data);
        mDetectionListFragment.setArguments(mArguments);
        // The show methods use status 3 for list, 0 for start, 1 for detecting and 2 for complete.
        showFragment(mDetectionListFragment, 3);
    }

    /**
     * show检测开始
     */
    public void showDetectionStart() {
        int bgColor = getColor(R.color.colorWhite);
        if (mWindow != null) {
            mWindow.setStatusBarColor(bgColor);
        }
        mRootView.setBackgroundColor(bgColor);

        if (mDetectionStartFragment == null) {
            mDetectionStartFragment = mFragmentFactory.instantiate(getClassLoader(), DetectionStartFragment.class.getName());
        }
        mDetectionStartFragment.setArguments(mArguments);
        showFragment(mDetectionStartFragment, 0);
    }

    /**
     * 从检测开始界面切换到检测中界面，延时处理给定的检测状态
     */
    public void showDetecting(int status) {
        // Acts only from the start screen (status 0); from any other screen the call, including
        // its status, is ignored.
        if (mCurrentStatus == 0) {
            int bgColor = getColor(R.color.colorWhite);
            if (mWindow != null) {
                mWindow.setStatusBarColor(bgColor);
            }
            mRootView.setBackgroundColor(bgColor);

            if (mDetectingFragment == null) {
                mDetectingFragment = mFragmentFactory.instantiate(getClassLoader(), DetectingFragment.class.getName());
            }
            mDetectingFragment.setArguments(mArguments);
            showFragment(mDetectingFragment, 1);
            // The status is applied 500 ms later, after the fragment transaction has been
            // scheduled; onDestroy drops this post if the activity goes first.
            MainHandler.INSTANCE.postDelayed(() -> handleDetectionStatus(status), 500L);
        }
    }

    public void loadDetectionData() {
        loadDetectionList(new ResultCallback<ArrayList<DetectionRecord>>() {
            @Override
            public void onResult(ArrayList<DetectionRecord> result) {
                boolean noRecord = true;
                if (result != null && result.size() > 0) {
                    noRecord = false;
                    showDetectionList(result);
                } else {
                    //没有检测记录时，直接显示检测开始界面
                    showDetectionStart();
                }
                // Set on both paths, after the screen switch, for use by handleExitRequest and
                // resetDetection.
                mNoDetectionRecords = noRecord;
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public void startDetectionTask(DetectionRecord detectionInfo) {
        // Ignores a null record, and also a record whose id matches the last started one, even
        // when that earlier task has already ended.
        if (detectionInfo == null) {
            return;
        }
        if (mLastDetectionId.equals(detectionInfo.id)) {
            return;
        }
        mLastDetectionId = detectionInfo.id;
        // Kept so onDestroy can cancel it.
        mDetectionTask = new DetectionTask(this, detectionInfo).execute();
    }

    private void handleDetectionStatus(final int what) {
        // Codes 0, 2 and 4 enable the audio dialog's open button; 1 and 3 show the audio interrupt
        // dialog; 5 shows the wear dialog; 6 enables the wear dialog's open button; 7 resets
        // detection; 8 and 9 set the wear status to true and false. Codes 7 to 9 act only while
        // the detecting fragment is current, and other codes are ignored.
        switch (what) {
            case 0:
            case 2:
            case 4:
                // The button is null when its dialog was never built or has been dismissed, making
                // this a no-op.
                if (mAudioOpenBtn != null) {
                    mAudioOpenBtn.setEnabled(true);
                }
                break;
            case 1:
            case 3:
                // Exceptions from showing the dialog are logged and not rethrown.
                try {
                    showAudioInterruptDialog();
                } catch (Exception e) {
                    AppLogger.error(TAG, "dealHearingDetectionStatus HearingEnhancementStatusCode.WEAR_STATUS_INTERRUPT throws Exception:" + e.toString());
                }
                break;
            case 5:
                try {
                    showWearInterruptDialog();
                } catch (Exception e) {
                    AppLogger.error(TAG, "dealHearingDetectionStatus HearingEnhancementStatusCode.WEAR_STATUS_INTERRUPT throws Exception:" + e.toString());
                }
                break;
            case 6:
                if (mWearOpenBtn != null) {
                    mWearOpenBtn.setEnabled(true);
                }
                break;
            case 7:
                if (mCurrentFragment instanceof DetectingFragment) {
                    resetDetection();
                }
                break;
            case 8:
                if (mCurrentFragment instanceof DetectingFragment) {
                    ((DetectingFragment) mCurrentFragment).setWearStatus(true);
                }
                break;
            case 9:
                if (mCurrentFragment instanceof DetectingFragment) {
                    ((DetectingFragment) mCurrentFragment).setWearStatus(false);
                }
                break;
            default:
                break;
        }
    }

    public void onDetectionStateChanged(boolean isPause) {

    }

    /**
     * 显示检测完成
     */
    public void showDetectionComplete(int detectionId, DetectionRecord detectionInfo, boolean changeToNormal) {
        // A null record is ignored. mDeviceInfo and mArguments must already be set.
        if (detectionInfo == null) {
            return;
        }
        AppLogger.debug(TAG, "switchToDetectionCompleteFragment --");
        //hit 设置颜色 view背景颜色 fragment绘制
        int bgColor = getColor(R.color.hearing_detection_bg_color);
        if (mWindow != null) {
            mWindow.setStatusBarColor(bgColor);
        }
        mRootView.setBackgroundColor(bgColor);
        mArguments.putString("address", mDeviceInfo.getAddress());
        mArguments.putInt("detection_id", detectionId);
        mArguments.putParcelable("detection_info", detectionInfo);
        // The changeToNormal flag reaches the fragment under the key "just_detecting".
        mArguments.putBoolean("just_detecting", changeToNormal);
        if (mDetectionCompleteFragment == null) {
            mDetectionCompleteFragment = mFragmentFactory.instantiate(getClassLoader(), DetectionCompleteFragment.class.getName());
        }
        mDetectionCompleteFragment.setArguments(mArguments);
        showFragment(mDetectionCompleteFragment, 2);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * A static nested task holds no implicit reference to the activity; it gets the device and the
     * callback only through its fields, which onDestroy clears.
     */
    private static class DetectionLoader extends AsyncTask<Void, Integer, ArrayList<DetectionRecord>> {

        private DeviceInfo mDeviceInfo;

        private ResultCallback<ArrayList<DetectionRecord>> mListener;

        @Override
        protected ArrayList<DetectionRecord> doInBackground(Void... voids) {
            // Read once into a local so the null check and the use see the same value even if
            // onDestroy clears the field meanwhile.
            final DeviceInfo deviceInfo = mDeviceInfo;
            if (deviceInfo == null) {
                return null;
            }
            return DetectionRepository.Holder.INSTANCE.getDetectionRecords(deviceInfo.getAddress());
        }

        @Override
        protected void onPostExecute(ArrayList<DetectionRecord> result) {
            // Null after onDestroy, in which case the result is dropped.
            if (mListener != null) {
                mListener.onResult(result);
            }
        }
    }

    /**
     * 返回当前耳机信息
     *
     * @return 耳机信息
     */
    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * Public entry that feeds status codes from outside this class into handleDetectionStatus.
     */
    public void dealStatus(int statusCode) {
        handleDetectionStatus(statusCode);
    }

    /**
     * With no stored records, resetting closes the activity. Otherwise both interrupt dialogs are
     * closed, detection is stopped on the device, and the list is shown.
     */
    public void resetDetection() {
        if (mNoDetectionRecords) {
            finish();
        } else {
            // The fields are also nulled here in addition to the dialog's own dismiss listener, so
            // the next interrupt builds a new dialog.
            if (mMAudioInterruptDialog != null) {
                mMAudioInterruptDialog.dismiss();
                mMAudioInterruptDialog = null;
            }
            if (mMWearInterruptDialog != null) {
                mMWearInterruptDialog.dismiss();
                mMWearInterruptDialog = null;
            }
            stopDetection();
            showDetectionList(null);
        }
    }

    /**
     * 音频焦点冲突弹窗
     */
    private void showAudioInterruptDialog() {
        // An existing dialog is reused: its open button is disabled again and the dialog is shown
        // if hidden; a later status of 0, 2 or 4 enables the button.
        if (mMAudioInterruptDialog != null) {
            if (mAudioOpenBtn != null) {
                mAudioOpenBtn.setEnabled(false);
            }
            if (!mMAudioInterruptDialog.isShowing()) {
                mMAudioInterruptDialog.show();
            }
        } else {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
            builder.setMessage(R.string.function_voice_enhancing_audio_output_interrupt_tips);
            builder.setPositiveButton(R.string.btn_voice_enhancement_detection_continue, (dialog, which) -> {
                // Continue resumes only while the detecting fragment is current and the wear
                // dialog is not showing, so both interrupts must be cleared before detection goes
                // on; a pending detection is restarted, otherwise detecting is simply switched
                // back on.
                if (mCurrentFragment instanceof DetectingFragment
                        && (mMWearInterruptDialog == null || !mMWearInterruptDialog.isShowing())) {
                    DetectingFragment fragment = (DetectingFragment) mCurrentFragment;
                    DetectingFragment.PendingDetection pendingDetection = fragment.pendingDetection;
                    if (pendingDetection != null) {
                        fragment.startDetection(pendingDetection);
                    } else {
                        fragment.setDetecting(true);
                    }
                }
            });

            builder.setNegativeButton(R.string.exit, (dialog, which) -> finish());

            // Dismissal clears both the dialog and its button, so the next audio interrupt builds
            // a new dialog.
            builder.dismissListener = di -> {
                mMAudioInterruptDialog = null;
                mAudioOpenBtn = null;
            };
            builder.cancelable = false;
            mMAudioInterruptDialog = builder.create();
            mMAudioInterruptDialog.show();
            // The open button is taken from the shown dialog and starts disabled until a status of
            // 0, 2 or 4 enables it.
            mAudioOpenBtn = mMAudioInterruptDialog.findViewById(R.id.tv_open);
            final TextView tipsView = mMAudioInterruptDialog.findViewById(R.id.tv_tip);
            if (mAudioOpenBtn != null) {
                mAudioOpenBtn.setEnabled(false);
            }
        }
    }

    /**
     * 是否打开了音频优化
     */
    public boolean isVoiceEnhancementOn() {
        // Scans the device's status items for the first one of type 11 and returns whether its
        // value is 1; a null list or no such item gives false. mDeviceInfo must be non-null.
        List<DeviceStatusItem> statusItems = DeviceEventManager.getInstance().getStatusItems(mDeviceInfo.getAddress());
        if (statusItems != null) {
            for (DeviceStatusItem statusItem : statusItems) {
                if (statusItem.type == 11) {
                    return statusItem.value == 1;
                }
            }
        }
        return false;
    }

    /**
     * Mirrors showAudioInterruptDialog for the wear interrupt; here status 6 enables the open
     * button.
     */
    private void showWearInterruptDialog() {
        if (mMWearInterruptDialog != null) {
            if (mWearOpenBtn != null) {
                mWearOpenBtn.setEnabled(false);
            }
            if (!mMWearInterruptDialog.isShowing()) {
                mMWearInterruptDialog.show();
            }
        } else {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
            builder.setMessage(R.string.function_voice_enhancing_wear_interrupt_title);
            // Continue resumes only when the audio dialog is not also showing, in the same way as
            // the audio dialog's continue button.
            builder.setPositiveButton(R.string.btn_voice_enhancement_detection_continue, (dialog, which) -> {
                if (mCurrentFragment instanceof DetectingFragment
                        && (mMAudioInterruptDialog == null || !mMAudioInterruptDialog.isShowing())) {
                    DetectingFragment fragment = (DetectingFragment) mCurrentFragment;
                    DetectingFragment.PendingDetection pendingDetection = fragment.pendingDetection;
                    if (pendingDetection != null) {
                        fragment.startDetection(pendingDetection);
                    } else {
                        fragment.setDetecting(true);
                    }
                }
            });

            builder.setNegativeButton(R.string.exit, (dialog, which) -> finish());

            // Dismissal clears both the dialog and its button, so the next wear interrupt builds a
            // new dialog.
            builder.dismissListener = di -> {
                mMWearInterruptDialog = null;
                mWearOpenBtn = null;
            };
            builder.cancelable = false;
            mMWearInterruptDialog = builder.create();
            mMWearInterruptDialog.show();
            mWearOpenBtn = mMWearInterruptDialog.findViewById(R.id.tv_open);
            final TextView tipsView = mMWearInterruptDialog.findViewById(R.id.tv_tip);
            if (mWearOpenBtn != null) {
                mWearOpenBtn.setEnabled(false);
            }
        }
    }

    /**
     * The task last started by startDetectionTask; cancelled in onDestroy.
     */
    private AsyncTask mDetectionTask;

    private void stopDetection() {
        // Sends a device command with the arguments shown to the current device's address, and the
        // reply goes to a StopDetectionCallback holding this activity; mDeviceInfo must be
        // non-null.
        DeviceCommand.Holder.INSTANCE.send(mDeviceInfo.getAddress(), 2, 0, 0, new StopDetectionCallback(this));
    }
}
