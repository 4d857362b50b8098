/*
 * Lets the user view and change what each earbud's gestures do for one device. initData takes the
 * device and its configuration from the launching intent and fills each gesture entry with the
 * device's current left and right values. It then trims the entries by product name and binds them
 * to a ControlAdapter. EventBus messages on the main thread refresh those values, the items and a
 * connection shade, and onActivityResult copies an edited entry back. sendControlCommand turns an
 * edited entry into an EarKeyFunction and wraps it in event message 4150 with the device address.
 */
package com.heytap.headset.activity;

import a.b.a.z;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.headset.app.adapter.ControlAdapter;
import app.earphone.BaseActivity;
import core.headset.app.common.event.EventMessage;
import core.headset.app.common.event.EventSubscriber;
import core.headset.app.listener.AdapterActionListener;
import core.headset.app.listener.ControlSelectListener;
import core.headset.app.model.ControlInfo;
import core.headset.app.model.ControlItem;
import core.headset.app.widget.dialog.ControlDialog;
import core.headset.sdk.device.data.model.DeviceInfo;
import core.headset.sdk.manager.DeviceRepository;
import core.headset.sdk.protocol.bean.EarKeyFunction;

import com.heytap.headset.R;
import com.heytap.headset.libraries.bean.WhiteListInfo;
import com.heytap.headset.view.HeyTextView;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 耳机控制界面。
 */
@EventSubscriber
public class HeadsetControlActivity extends BaseActivity implements View.OnClickListener {

    public HeyTextView backButton;
    /**
     * Bound to the adapter only when initData runs to its end. Inside initData, a local list with
     * the same name hides this field.
     */
    public RecyclerView actionList;
    /**
     * Stays null when initData returns early, and each handler here that touches it checks for
     * null first.
     */
    public ControlAdapter controlAdapter;
    /**
     * Shown while the device reports state 3 and hidden on state 2. Events for other addresses
     * leave it unchanged.
     */
    public View shadowView;
    /**
     * Configuration from the "white_info" extra. initData edits its control list in place, both
     * appending and removing entries.
     */
    public WhiteListInfo.WhiteListBean whiteListBean;
    /**
     * Starts as the intent's parcel and is replaced by DeviceRepository's entry for the same
     * address when one exists. Its address filters incoming events.
     */
    public DeviceInfo deviceInfo;
    /**
     * Holds at most one key-function dialog. showControlDialog dismisses the previous one before
     * replacing it, and a state-3 event dismisses it.
     */
    public ControlDialog controlDialog;
    /**
     * Inflated only for product ids for which z.i returns true.
     */
    public ViewStub controlInfoStub;

    /**
     * 弹出按键功能选择框。
     *
     * @param activity 当前界面。
     * @param earIndex 耳机位置。
     * @param controlBean 配置信息。
     */
    public static void showControlDialog(HeadsetControlActivity activity, int earIndex,
            WhiteListInfo.WhiteListBean.FunctionBean.ControlBean controlBean) {
        // Dismissing first keeps a single dialog on screen when a row is tapped again.
        if (activity.controlDialog != null) {
            activity.controlDialog.dismiss();
        }
        activity.controlDialog = new ControlDialog(activity);
        // The listener is built with the same controlBean that the dialog receives below.
        activity.controlDialog.listener = new ControlSelectListener(activity, controlBean);
        ControlDialog dialog = activity.controlDialog;
        dialog.controlBean = controlBean;
        dialog.earIndex = earIndex;
        dialog.show();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_headset_control;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views of the layout set by the base class, then their data.
        initView();
        initData();
    }

    public void initView() {
        this.backButton = findViewById(R.id.tv_back);
        this.actionList = findViewById(R.id.recycle_action);
        this.backButton.setOnClickListener(this);
        this.shadowView = findViewById(R.id.view_shadow);
        controlInfoStub = (ViewStub) findViewById(R.id.stub_control_info);
    }

    /**
     * Returns early when there is no intent, no "white_info" bean, no device, or no function
     * block, or when z.a(actionList) is true. Each early return leaves controlAdapter null and the
     * list without an adapter.
     */
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        this.whiteListBean = (WhiteListInfo.WhiteListBean) intent.getSerializableExtra("white_info");
        if (whiteListBean == null) {
            return;
        }
        this.deviceInfo = intent.getParcelableExtra("device_info");
        if (deviceInfo == null) {
            return;
        }
        // Uses the repository's object when it has this address, so later reads of the current
        // functions use that entry instead of the parceled snapshot.
        DeviceInfo detected = DeviceRepository.getInstance().findByAddress(deviceInfo.getAddress());
        if (detected != null) {
            this.deviceInfo = detected;
        }
        WhiteListInfo.WhiteListBean.FunctionBean functionBean = whiteListBean.mFunction;
        if (functionBean == null) {
            return;
        }
        // Same list object as list below, since both come from whiteListBean.mFunction.mControl.
        // An entry appended there is therefore also visited by the loop further down.
        List<WhiteListInfo.WhiteListBean.FunctionBean.ControlBean> actionList = functionBean.mControl;
        if (z.a(actionList)) {
            return;
        }

        ControlInfo controlInfo = new ControlInfo();
        controlInfo.whiteListBean = this.whiteListBean;
        String name = controlInfo.whiteListBean.mName;
        List<WhiteListInfo.WhiteListBean.FunctionBean.ControlBean> list = controlInfo.whiteListBean.mFunction.mControl;
        if (TextUtils.equals(name,"OnePlus Buds") || TextUtils.equals(name, "OnePlus Buds Z")) {
            if (!z.a(list)) {
                WhiteListInfo.WhiteListBean.FunctionBean.ControlBean action = list.get(0);
                // The condition reduces to action being non-null and not isEarAll.
                if ((action == null || !action.isEarAll()) && action != null) {
                    /**
                     * 如果是单耳，那么需要去新增一个可以用的功能。
                     */
                    if (action.isDoubleClick()) {
                        // The copy takes support, showEar and action from the first entry, with
                        // mEar set to 1, and is appended at the end of the list.
                        WhiteListInfo.WhiteListBean.FunctionBean.ControlBean controlBean =
                                new WhiteListInfo.WhiteListBean.FunctionBean.ControlBean();
                        controlBean.mEar = 1;
                        controlBean.mSupport = action.mSupport;
                        controlBean.mShowEar = action.mShowEar;
                        controlBean.mAction = action.mAction;
                        list.add(controlBean);
                    }
                }
            }
        }
        this.controlAdapter = new ControlAdapter(this);
        this.controlAdapter.address = this.deviceInfo.getAddress();
        // Built from the device and this activity. Event 4133 rebuilds the items the same way from
        // the event's device.
        this.controlAdapter.items = z.a(this.deviceInfo, this);
        int currentSuperLongFunction = z.c(this.deviceInfo);
        z.b("HeadsetControlActivity", "initData: currentSuperLongFunction:" + currentSuperLongFunction);
        this.controlAdapter.setSuperLongFunction(currentSuperLongFunction);
        this.controlAdapter.listener = new AdapterActionListener(this);
        /**
         * 读取各按键当前的功能。
         */
        for (WhiteListInfo.WhiteListBean.FunctionBean.ControlBean controlBean : actionList) {
            // A bean that passes more than one gesture check keeps the values of the last match,
            // in the order double, triple, touch.
            if (controlBean.isDoubleClick()) {
                controlBean.mLeftCurrentSupport = z.a(this.deviceInfo);
                controlBean.mRightCurrentSupport = z.b(this.deviceInfo);
                z.b("HeadsetControlActivity", "initData: getCurrentDoubleClickFunction: controlBean.mLeftCurrentSupport:" + controlBean.mLeftCurrentSupport + " controlBean.mRightCurrentSupport:" + controlBean.mRightCurrentSupport);
            }
            if (controlBean.isTripleClick()) {
                controlBean.mLeftCurrentSupport = z.f(this.deviceInfo);
                controlBean.mRightCurrentSupport = z.g(this.deviceInfo);
                z.b("HeadsetControlActivity", "initData: getCurrentTribleClickFunction: controlBean.mLeftCurrentSupport:" + controlBean.mLeftCurrentSupport + " controlBean.mRightCurrentSupport:" + controlBean.mRightCurrentSupport);
            }
            if (controlBean.isTouch()) {
                controlBean.mLeftCurrentSupport = z.d(this.deviceInfo);
                controlBean.mRightCurrentSupport = z.e(this.deviceInfo);
                z.b("HeadsetControlActivity", "initData: getCurrentTouchClickFunction: controlBean.mLeftCurrentSupport:" + controlBean.mLeftCurrentSupport + " controlBean.mRightCurrentSupport:" + controlBean.mRightCurrentSupport);
            }
        }
        this.controlAdapter.controlInfo = controlInfo;
        if (this.controlAdapter == null ||
                this.controlAdapter.controlInfo == null ||
                this.controlAdapter.controlInfo.whiteListBean == null ||
                this.controlAdapter.controlInfo.whiteListBean.mFunction == null) {
        } else {
            String productName = this.controlAdapter.controlInfo.whiteListBean.mName;
            List<WhiteListInfo.WhiteListBean.FunctionBean.ControlBean> mControl = this.controlAdapter.controlInfo.whiteListBean.mFunction.mControl;
            if (!z.a(mControl)) {
                // An explicit Iterator is used because entries are removed during the walk;
                // removing through the list inside a for-each would throw
                // ConcurrentModificationException.
                for (Iterator<WhiteListInfo.WhiteListBean.FunctionBean.ControlBean> it = mControl.iterator(); it.hasNext(); ) {
                    WhiteListInfo.WhiteListBean.FunctionBean.ControlBean next = it.next();
                    // Despite its name, this flag marks entries to keep. Only entries that end
                    // with false are removed below.
                    boolean remove = false;
                    if (next != null) {
                        // The first name here keeps double, triple, touch, long and super-long
                        // press. The second keeps double and triple only. A name that z.i rejects
                        // and that is not one of the two names checked earlier keeps every entry.
                        // Otherwise only double click stays. For example, under the second name a
                        // touch entry leaves the flag false and is removed.
                        if (TextUtils.equals("OPPO Enco X", productName)) {
                            if (next.isDoubleClick() || next.isTripleClick() || next.isTouch() || next.isLongPress() || next.isSuperLongPress()) {
                                remove = true;
                            }
                        } else if (TextUtils.equals("OPPO Enco W51", productName)) {
                            if (next.isDoubleClick() || next.isTripleClick()) {
                                remove = true;
                            }
                        } else if (!z.i(productName) && !TextUtils.equals("OnePlus Buds", productName) && !TextUtils.equals("OnePlus Buds Z", productName)) {
                            remove = true;
                        } else {
                            remove = next.isDoubleClick();
                        }
                    }
                    if (!remove) {
                        it.remove();
                        z.b("HeadsetActionInfo", "remove not support action:" + next.mAction);
                    }
                }
            }
        }
        // Vertical and not reversed, so entries show in list order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.actionList.setLayoutManager(layoutManager);
        this.actionList.setAdapter(this.controlAdapter);
        // z.i is given the product id here, not the name. ViewStub.inflate works once per stub,
        // which holds because initData runs only from onCreate.
        if (z.i(this.deviceInfo.getProductId())) {
            controlInfoStub.setLayoutResource(R.layout.activity_headset_control_encofree);
            controlInfoStub.inflate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        z.b("HeadsetControlActivity", "onActivityResult");
        if (data == null) {
            z.b("HeadsetControlActivity", "onActivityResult data == null");
            return;
        }
        // Only request code 1 is handled, and only when the result carries extras with a
        // "white_control" entry.
        if (requestCode != 1) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }
        WhiteListInfo.WhiteListBean.FunctionBean.ControlBean resultBean =
                (WhiteListInfo.WhiteListBean.FunctionBean.ControlBean) extras.getSerializable("white_control");
        if (resultBean == null) {
            z.b("HeadsetControlActivity", "onActivityResult controlBean == null");
            return;
        }
        if (this.controlAdapter != null) {
            ControlInfo controlInfo = this.controlAdapter.controlInfo;
            if (controlInfo != null) {
                List<WhiteListInfo.WhiteListBean.FunctionBean.ControlBean> mControl = controlInfo.whiteListBean.mFunction.mControl;
                if (!z.a(mControl)) {
                    // Every entry whose mAction equals the returned one gets its current, left and
                    // right values, and nothing else changes. The refresh after the loop runs even
                    // when controlInfo is null.
                    for (WhiteListInfo.WhiteListBean.FunctionBean.ControlBean controlBean : mControl) {
                        if (controlBean != null && controlBean.mAction == resultBean.mAction) {
                            controlBean.mCurrentSupport = resultBean.mCurrentSupport;
                            controlBean.mLeftCurrentSupport = resultBean.mLeftCurrentSupport;
                            controlBean.mRightCurrentSupport = resultBean.mRightCurrentSupport;
                        }
                    }
                }
            }
            this.controlAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        String tag = "HeadsetControlActivity";
        if (eventMessage == null) {
            return;
        }
        if (this.deviceInfo == null) {
            return;
        }
        // The three id checks are separate ifs. Each one ignores devices whose address differs
        // from this.deviceInfo, and the 4129 branch returns early when the address differs or the
        // adapter is missing.
        int eventId = eventMessage.eventId;
        if (eventId == DeviceRepository.EVENT_ID_BT_CONNECTION_STATE) {
            z.b(tag, "onEvent: EventIdParam.EVENT_ID_BT_CONNECTION_STATE");
            DeviceInfo deviceInfo = (DeviceInfo) eventMessage.eventData;
            if (deviceInfo != null) {
                if (TextUtils.equals(this.deviceInfo.getAddress(), deviceInfo.getAddress())) {
                    // State 2 hides the shade. State 3 shows it, and only when shadowView exists,
                    // it dismisses the adapter's two dialogs and the key dialog, then toasts the
                    // device name.
                    if (deviceInfo.getState() == 2) {
                        if (this.shadowView != null) {
                            this.shadowView.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (deviceInfo.getState() == 3) {
                        if (this.shadowView != null) {
                            this.shadowView.setVisibility(View.VISIBLE);

                            if (controlAdapter != null) {
                                if (controlAdapter.firstDialog != null) {
                                    controlAdapter.firstDialog.dismiss();
                                }
                                if (controlAdapter.secondDialog != null) {
                                    controlAdapter.secondDialog.dismiss();
                                }
                            }

                            if (controlDialog != null) {
                                controlDialog.dismiss();
                            }
                            Toast.makeText(this, getResources().getString(R.string.upgrade_fail_disconnect, z.b(deviceInfo.getName())), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                z.b(tag, "onEvent: EventIdParam.EVENT_ID_BT_CONNECTION_STATE  deviceInfo == null");
            }
        }
        if (eventMessage.eventId == 4133) {
            z.b(tag, "onEvent: EventIdParam.EVENT_ID_BT_EAR_NOISE_REDUCTIONINFO");
            DeviceInfo deviceInfo = (DeviceInfo) eventMessage.eventData;
            if (deviceInfo != null) {
                if (TextUtils.equals(this.deviceInfo.getAddress(), deviceInfo.getAddress())) {
                    // Items are rebuilt from the event's device object, not from the field.
                    List<ControlItem> items = z.a(deviceInfo, this);
                    if (this.controlAdapter != null) {
                        controlAdapter.items = items;
                        controlAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                z.b(tag, "onEvent: EventIdParam.EVENT_ID_BT_EAR_NOISE_REDUCTIONINFO  deviceInfo == null");
            }
        }
        /**
         * 更新控制列表中各按键的当前功能值。
         */
        if (eventMessage.eventId == 4129) {
            z.b(tag, "onEvent: EventIdParam.EVENT_ID_BT_EAR_KEY_FUNCATION");
            DeviceInfo deviceInfo = (DeviceInfo) eventMessage.eventData;
            if (deviceInfo != null) {
                if (!TextUtils.equals(this.deviceInfo.getAddress(), deviceInfo.getAddress())) {
                    return;
                }
                if (this.controlAdapter == null) {
                    return;
                }
                /**
                 * 超长按。
                 */
                int currentSuperLongFunction = z.c(deviceInfo);
                z.b(tag, "onEvent: EventIdParam.EVENT_ID_BT_EAR_KEY_FUNCATION  currentSuperLongFunction:" + currentSuperLongFunction);
                this.controlAdapter.setSuperLongFunction(currentSuperLongFunction);
                int currentLeftDoubleClickFunction = z.a(deviceInfo);
                int currentRightDoubleClickFunction = z.b(deviceInfo);
                int currentLeftTripleClickFunction = z.f(deviceInfo);
                int currentRightTripleClickFunction = z.g(deviceInfo);
                int currentLeftTouchFunction = z.d(deviceInfo);
                int currentRightTouchFunction = z.e(deviceInfo);
                z.b(tag, "onEvent: EventIdParam.EVENT_ID_BT_EAR_KEY_FUNCATION  currentLeftDoubleClickFunction:"
                        + currentLeftDoubleClickFunction + " currentRightDoubleClickFunction:" + currentRightDoubleClickFunction + " currentLeftTripleClickLeftFunction:"
                        + currentLeftTripleClickFunction + " currentRightTripleClickLeftFunction:" + currentRightTripleClickFunction + " currentLeftTouchFunction:"
                        + currentLeftTouchFunction + " currentRightTouchFunction:" + currentRightTouchFunction);
                /**
                 * 双击、三击、触摸等。
                 */
                List<WhiteListInfo.WhiteListBean.FunctionBean.ControlBean> mControl = this.controlAdapter.controlInfo.whiteListBean.mFunction.mControl;
                if (!z.a(mControl)) {
                    for (WhiteListInfo.WhiteListBean.FunctionBean.ControlBean controlBean : mControl) {
                        if (controlBean.isDoubleClick()) {
                            controlBean.mLeftCurrentSupport = currentLeftDoubleClickFunction;
                            controlBean.mRightCurrentSupport = currentRightDoubleClickFunction;
                        }
                        if (controlBean.isTripleClick()) {
                            controlBean.mLeftCurrentSupport = currentLeftTripleClickFunction;
                            controlBean.mRightCurrentSupport = currentRightTripleClickFunction;
                        }
                        if (controlBean.isTouch()) {
                            controlBean.mLeftCurrentSupport = currentLeftTouchFunction;
                            controlBean.mRightCurrentSupport = currentRightTouchFunction;
                        }
                    }
                }
                controlAdapter.notifyDataSetChanged();
            } else {
                z.b(tag, "onEvent: EventIdParam.EVENT_ID_BT_EAR_KEY_FUNCATION  deviceInfo == null");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view has this listener, so any other id falls to the empty default.
        int id = v.getId();
        switch (id) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 发送一个控制命令。
     *
     * @param actionIndex 位置（0 左耳，1 右耳，2 双耳）。
     * @param actionBean 配置信息。
     */
    public final void sendControlCommand(int actionIndex, WhiteListInfo.WhiteListBean.FunctionBean.ControlBean actionBean) {
        // Stays null for a gesture other than double, triple or touch, or for an index outside 0
        // to 2, and then nothing is sent.
        EarKeyFunction earKeyFunction = null;

        // The constructor takes an ear code (1, 2 or 4 for actionIndex 0, 1 or 2), then 1, then a
        // gesture code (2 double, 3 triple, 5 touch), then the chosen value passed through z.a
        // with the product number. For example, triple click with index 1 builds EarKeyFunction(2,
        // 1, 3, z.a(mRightCurrentSupport, productNumber)).
        if (actionBean.isDoubleClick()) {
            if (actionIndex == 0) {
                // this.deviceInfo must be set, which holds only after initData got past its device
                // check.
                int protocolValue = z.a(actionBean.mLeftCurrentSupport, this.deviceInfo.getProductNumber());
                earKeyFunction = new EarKeyFunction(1, 1, 2, protocolValue);
            } else if (actionIndex == 1) {
                int protocolValue = z.a(actionBean.mRightCurrentSupport, this.deviceInfo.getProductNumber());
                earKeyFunction = new EarKeyFunction(2, 1, 2, protocolValue);
            } else if (actionIndex == 2) {
                int protocolValue = z.a(actionBean.mCurrentSupport, this.deviceInfo.getProductNumber());
                earKeyFunction = new EarKeyFunction(4, 1, 2, protocolValue);
            }
        } else if (actionBean.isTripleClick()) {
            if (actionIndex == 0) {
                int protocolValue = z.a(actionBean.mLeftCurrentSupport, this.deviceInfo.getProductNumber());
                earKeyFunction = new EarKeyFunction(1, 1, 3, protocolValue);
            } else if (actionIndex == 1) {
                int protocolValue = z.a(actionBean.mRightCurrentSupport, this.deviceInfo.getProductNumber());
                earKeyFunction = new EarKeyFunction(2, 1, 3, protocolValue);
            } else if (actionIndex == 2) {
                int protocolValue = z.a(actionBean.mCurrentSupport, this.deviceInfo.getProductNumber());
                earKeyFunction = new EarKeyFunction(4, 1, 3, protocolValue);
            }
        } else if (actionBean.isTouch()) {
            if (actionIndex == 0) {
                int protocolValue = z.a(actionBean.mLeftCurrentSupport, this.deviceInfo.getProductNumber());
                earKeyFunction = new EarKeyFunction(1, 1, 5, protocolValue);
            } else if (actionIndex == 1) {
                int protocolValue = z.a(actionBean.mRightCurrentSupport, this.deviceInfo.getProductNumber());
                earKeyFunction = new EarKeyFunction(2, 1, 5, protocolValue);
            } else if (actionIndex == 2) {
                int protocolValue = z.a(actionBean.mCurrentSupport, this.deviceInfo.getProductNumber());
                earKeyFunction = new EarKeyFunction(4, 1, 5, protocolValue);
            }
        }
        /**
         * 发送设置按键功能的事件。
         */
        if (earKeyFunction != null) {
            // The bundle carries the device address and a one-element key-function array. It is
            // wrapped in an EventMessage with id 4150 and passed to z.c.
            Bundle bundle = new Bundle();
            bundle.putString("extra_bt_set_address", this.deviceInfo.getAddress());
            bundle.putParcelableArray("extra_bt_set_key_function", new EarKeyFunction[]{earKeyFunction});
            EventMessage message = new EventMessage(4150, bundle);
            z.c(message);
        }
    }

}
