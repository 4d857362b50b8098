package com.oplus.melody.ui.component.detail.collectlogs;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.garberex.appcompat.preference.COUIPreference;
import com.heytap.headset.R;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import app.melody.status.EarphoneStatus;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.util.concurrent.CompletableFuture;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callback.MultiCallback;
import app.callback.SupplierDispatch;
import app.melody.callback.DispatchingFunction;
import app.melody.task.WhitelistRepository;
import app.playtone.ErrorRecoveryFunction;
import app.noisereduction2.ActionConsumer;
import app.quaverex.EventSource;
import app.quaverex.FeatureKeys;
import app.quaverex.RenmeZoConnectSppManager;
import app.gamemode.GameSetCallbackAdapter;
import app.ui.CheckedChangeListener;
import app.ui.lambda.DispatchingCallback;
import collectlogs.CollectLogsAction;
import collectlogs.CollectLogsRunnable;
import collectlogs.PreferenceClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Detail-list item with a switch that keeps the earphones saving their logs (status type 30,
 * the earphone's saveLogStatus). It shows for products whose whitelist entry has the collectLogs
 * function and is usable while the earphones are connected; while the LE audio link holds the
 * function back, a change first connects the data channel over LE (its result comes to update),
 * and the switch turns back when the earphones refuse the change.
 */
public class CollectLogsItem extends COUIPreference {
    public static final String ITEM_NAME = "collectLogs";
    private static final String TAG = "CollectLogsItem";
    private static final String FUNCTION = "collectLogs";
    private static final int STATUS_TYPE = 30;
    private static final int STATE_CONNECTED = 2;
    /** DispatchingFunction's kind for onSetCommandResult. */
    private static final int RESULT_KIND = 4;
    /** ErrorRecoveryFunction's kind for onSetEnabledFailed. */
    private static final int ERROR_KIND = 3;
    /** SupplierDispatch's default kind: requestSupport. */
    private static final int SUPPORT_KIND = -1;
    /** MultiCallback's kind for onEarphoneLoaded. */
    private static final int LOADED_KIND = 23;
    /** GameSetCallbackAdapter's default mode: handleFilterResult. */
    private static final int FILTER_MODE = 6;
    /** CheckedChangeListener's default type: onSwitchCheckedChanged. */
    private static final int CHECKED_TYPE = 5;
    /** ActionConsumer's kind for handleUpdate; CollectLogsAction's mode for onEarphoneStatusChanged. */
    private static final int UPDATE_KIND = 15;
    private static final int STATUS_MODE = 1;
    /** DispatchingCallback's case for update (the result of the data channel's connection). */
    private static final int CONNECT_RESULT_CASE = 21;

    public final DetailMainViewModel viewModel;
    private boolean switchChecked;
    private boolean switchEnabled;
    /** Set while the switch is brought in step with the earphones, so no command goes out. */
    private boolean binding;

    public CollectLogsItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setKey(ITEM_NAME);
        setTitle(R.string.melody_ui_collect_logs_title);
        setWidgetLayoutResource(R.layout.melody_ui_collect_logs_switch_widget);
        setOnPreferenceClickListener(new PreferenceClickListener(context, this, 0));
        String address = viewModel.getAddress();
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getSaveLogStatus)
                .observe(lifecycleOwner, status -> updateSwitchChecked(this, status != null && status == 1));
        viewModel.getSourceItems(address)
                .observe(lifecycleOwner, new ActionConsumer(new CollectLogsAction(this, STATUS_MODE), UPDATE_KIND)::accept);
        CompletableFuture.supplyAsync(new SupplierDispatch(SUPPORT_KIND, this, viewModel.productId))
                .thenAcceptAsync(supported -> setVisible(Boolean.TRUE.equals(supported)), ThreadUtils.ThreadHolder.mainExecutor);
        handleAction(this);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        SwitchCompat button = (SwitchCompat) holder.findViewById(R.id.collect_logs_switch);
        if (button == null) {
            return;
        }
        binding = true;
        button.setOnCheckedChangeListener(null);
        button.setChecked(switchChecked);
        button.setEnabled(switchEnabled);
        button.setOnCheckedChangeListener(new CheckedChangeListener(this, CHECKED_TYPE));
        binding = false;
    }

    /** Whether the product's whitelist entry has the function. */
    public static Boolean requestSupport(CollectLogsItem item, String productId) {
        WhitelistConfigDTO config = WhitelistRepository.getInstance().getConfig(productId, item.viewModel.deviceName);
        return config != null && config.getFunction() != null && config.getFunction().getCollectLogs() == 1;
    }

    /** Reads the stored earphone again; onEarphoneLoaded gets it. */
    public static void handleAction(CollectLogsItem item) {
        String address = item.viewModel.getAddress();
        CompletableFuture.supplyAsync(() -> EarphoneRepository2.getInstance().getEarphoneDto(address))
                .whenComplete(new MultiCallback(item, LOADED_KIND)::invoke);
    }

    public static Object onEarphoneLoaded(CollectLogsItem item, EarphoneDTO earphone, Throwable error) {
        if (error != null || earphone == null) {
            LogUtil.w(TAG, "onEarphoneLoaded: no earphone, " + error);
            return Unit.INSTANCE;
        }
        ThreadUtils.ThreadHolder.mainHandler.post(() -> onEarphoneChanged(item, earphone));
        return Unit.INSTANCE;
    }

    public static void onEarphoneChanged(CollectLogsItem item, EarphoneDTO earphone) {
        updateSwitchChecked(item, earphone.getSaveLogStatus() == 1);
        updateSwitchEnabled(item, earphone.getConnectionState() == STATE_CONNECTED);
    }

    public static Object onEarphoneStatusChanged(CollectLogsItem item, EarphoneStatus status) {
        if (status != null) {
            updateSwitchEnabled(item, status.isConnected());
        }
        return Unit.INSTANCE;
    }

    /** A text about the saved logs (e.g. where they are) shows as the summary. */
    public static Object onCollectResult(CollectLogsItem item, String result) {
        item.setSummary(result);
        return Unit.INSTANCE;
    }

    /** A click on the row turns the switch over, as a click on the switch does. */
    public static boolean onItemClick(Context context, CollectLogsItem item, Preference preference) {
        if (!item.switchEnabled) {
            return false;
        }
        onSwitchCheckedChanged(item, null, !item.switchChecked);
        return true;
    }

    /** The switch was turned: the LE audio check answers first (handleFilterResult). */
    public static void onSwitchCheckedChanged(CollectLogsItem item, CompoundButton button, boolean checked) {
        if (item.binding || checked == item.switchChecked) {
            return;
        }
        item.switchChecked = checked;
        if (button == null) {
            item.notifyChanged();
        }
        EventSource.Holder.INSTANCE.check(item.viewModel.getAddress(), FUNCTION,
                new GameSetCallbackAdapter(checked ? 1 : 0, FILTER_MODE, item));
    }

    /** The LE audio check's answer: held back connects the data channel first (update), else arg (1 on) is sent. */
    public static void handleFilterResult(CollectLogsItem item, int arg, boolean heldBack) {
        boolean enabled = arg == 1;
        if (heldBack) {
            LogUtil.w(TAG, "handleFilterResult: " + FUNCTION + " held back now, connecting");
            RenmeZoConnectSppManager.connectSpp(item.viewModel.getAddress(), FeatureKeys.FeatureKey.COLLECT_LOGS, false, false,
                    new RenmeZoConnectSppManager.ConnectCallback() {
                        @Override
                        public void onConnecting() {
                        }

                        @Override
                        public void onResult(int result, String address) {
                            ThreadUtils.ThreadHolder.mainHandler.post(() -> new DispatchingCallback(item, CONNECT_RESULT_CASE).invoke(result));
                        }
                    });
            return;
        }
        sendSwitch(item, enabled);
    }

    /** Sends the switch to the earphones (status type 30). */
    public static void sendSwitch(CollectLogsItem item, boolean enabled) {
        EarphoneRepository2.getInstance().setDetectionAsync(item.viewModel.getAddress(), STATUS_TYPE, enabled)
                .thenAccept(new DispatchingFunction(item, enabled, RESULT_KIND)::invoke)
                .exceptionally(th -> {
                    new ErrorRecoveryFunction(item, enabled, ERROR_KIND).apply(th);
                    return null;
                });
    }

    public static Object onSetCommandResult(CollectLogsItem item, boolean enabled, SetCommandStatusDTO status) {
        if (status != null && status.getSetCommandStatus() == 0) {
            LogUtil.i(TAG, "setSaveLog succeed, enabled: " + enabled);
        } else {
            LogUtil.w(TAG, "setSaveLog failed, enabled: " + enabled + ", status: " + status);
            ThreadUtils.ThreadHolder.mainHandler.post(new CollectLogsRunnable(item, 1, !enabled));
        }
        return Unit.INSTANCE;
    }

    public static Object onSetEnabledFailed(CollectLogsItem item, boolean enabled, Throwable th) {
        LogUtil.e(TAG, "setSaveLog error, enabled: " + enabled, th);
        ThreadUtils.ThreadHolder.mainHandler.post(new CollectLogsRunnable(item, 1, !enabled));
        return null;
    }

    /**
     * The result of connecting the data channel for a change: 0 sends the switch as it stands, any
     * other code reads the earphones' state again (the switch shows theirs).
     */
    public static Object update(CollectLogsItem item, Integer errorCode) {
        if (errorCode != null && errorCode != 0) {
            LogUtil.w(TAG, "update, errorCode: " + errorCode);
            handleAction(item);
        } else {
            sendSwitch(item, item.switchChecked);
        }
        return Unit.INSTANCE;
    }

    /** Hands an update (value) to its action. */
    public static void handleUpdate(Function1 action, Object value) {
        action.invoke(value);
    }

    /** Hands a completion (value, error) to its callback. */
    public static void invokeCallback(Function2 callback, Object value, Object error) {
        callback.invoke(value, error);
    }

    public static void updateSwitchChecked(CollectLogsItem item, boolean checked) {
        if (item.switchChecked != checked) {
            item.switchChecked = checked;
            item.notifyChanged();
        }
    }

    public static void updateSwitchEnabled(CollectLogsItem item, boolean enabled) {
        if (item.switchEnabled != enabled) {
            item.switchEnabled = enabled;
            item.notifyChanged();
        }
    }
}
