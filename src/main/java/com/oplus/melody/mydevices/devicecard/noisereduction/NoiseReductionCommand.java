/*
 * Handles noise-reduction mode commands from a device card and receives broadcasts, which it hands
 * in arrival order to a serial background handler. sendNoiseReductionCommand checks its arguments
 * and turns the numeric mode type into a protocol index using the product's whitelist config. It
 * may open the notification-permission page once, and it can refuse with a toast when wear state
 * rules out a change. Requests are chained on the shared static pendingCommand, so each new
 * command runs after any unfinished one.
 */
package com.oplus.melody.mydevices.devicecard.noisereduction;

import com.oplus.melody.common.util.CollectionUtils;
import app.callback.ConsumerDispatch;

import app.melody.task.WhitelistRepository;

import app.melody.PrivacyPreferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.media3.session.j1_2;

import app.util.convert.BundleHelper;

import app.async.ThreadUtils;

import app.bluetooth.event.BluetoothEventTask;

import app.noisereduction.NoiseReductionTask;

import app.noisereduction.NoiseReductionSetConsumer;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationPermissionChecker;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import app.earphone.Router;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class NoiseReductionCommand extends BroadcastReceiver {
    /**
     * Tail of the command chain, shared by all calls: when it is null or done a new chain starts,
     * otherwise the new command is appended to it.
     */
    public static CompletableFuture<Void> pendingCommand;

    public static void sendNoiseReductionCommand(Context context, String type, String address, String hexId, String model, String source) {
        int protocolIndex = -1;
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(address) || TextUtils.isEmpty(model) || TextUtils.isEmpty(hexId)) {
            LogUtil.e("NoiseReductionCommand", "sendNoiseReductionCommand parameter error, contain null content");
            return;
        }
        // -1 marks an unusable type: a parse failure leaves it in place, and the check below then
        // logs a second warning and returns, so "abc" gives two warnings and no command. The type
        // "-1" is rejected the same way.
        int typeValue = -1;
        try {
            typeValue = Integer.parseInt(type);
        } catch (Exception e) {
            BundleHelper.logWarning("sendNoiseReductionCommand parseInt type is invalid : ", type, "NoiseReductionCommand");
        }
        if (typeValue == -1) {
            BundleHelper.logWarning("sendNoiseReductionCommand parseInt type is invalid : ", type, "NoiseReductionCommand");
            return;
        }
        WhitelistConfigDTO configDTO = WhitelistRepository.getInstance().findConfig(hexId, model);
        // With no config, or a config without a function, the list is null and protocolIndex stays
        // -1, so the command is dropped.
        List<WhitelistConfigDTO.NoiseReductionMode> noiseReductionModeList = configDTO != null && configDTO.getFunction() != null ? configDTO.getFunction().getNoiseReductionMode() : null;
        if (noiseReductionModeList != null) {
            Iterator<WhitelistConfigDTO.NoiseReductionMode> it = noiseReductionModeList.iterator();
            // The first mode whose type matches wins, and later duplicates are ignored; for modes
            // (type 1, index 3) and (type 2, index 5) with type "2", index becomes 5.
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                WhitelistConfigDTO.NoiseReductionMode noisePojoMode = it.next();
                if (noisePojoMode.getModeType() == typeValue) {
                    protocolIndex = noisePojoMode.getProtocolIndex();
                    break;
                }
            }
        }
        int index = protocolIndex;
        if (index == -1) {
            BundleHelper.logWarning("sendNoiseReductionCommand getProtocolIndexByType type is invalid, type : ", type, "NoiseReductionCommand");
            return;
        }
        // The flag is saved before routing, so the card opens the permission page at most once
        // even if the user declines, and the command is still sent either way.
        if (DeviceFeatureUtils.shouldRequestPermission(context) && !NotificationPermissionChecker.isGranted() && !PrivacyPreferences.getPreferences("melody-model-settings").getBoolean("has_request_notification_permission_from_card", false)) {
            PrivacyPreferences.getPreferences("melody-model-settings").edit().putBoolean("has_request_notification_permission_from_card", true).apply();
            Bundle bundle = new Bundle();
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add("type_notifications");
            bundle.putStringArrayList("key_permissions", permissions);
            Router router = Router.Companion.newRoute("/app/permission");
            router.intent.putExtra("route_value", (Parcelable) bundle);
            router.withRequestCode(9);
            router.start(context);
        }
        // The wear check runs only for a known earphone that reports capability 265 and has an ear
        // status; otherwise the command goes ahead.
        EarphoneDTO earphoneDTO = EarphoneRepository2.getInstance().findEarphone(address);
        if (earphoneDTO != null) {
            EarStatusDTO earPojo = earphoneDTO.getEarStatus();
            List<Integer> earCapability = earphoneDTO.getEarCapability();
            boolean hasDualWearFunc = !CollectionUtils.isEmpty(earCapability) && EarphoneUtils.hasEarCapability(265, earCapability);
            if (hasDualWearFunc && earPojo != null) {
                // For hexIds accepted by j1_2.matchesHexId both buds must be in ear. Otherwise at least one
                // must be worn.
                if (j1_2.matchesHexId(396308, hexId) && !earPojo.bothInEar()) {
                    // Length 0 is Toast.LENGTH_SHORT; the message is shown and the command is
                    // abandoned.
                    Toast.makeText(context, 2131887212, 0).show();
                    return;
                } else if (earPojo.bothNotInEar()) {
                    Toast.makeText(context, 2131887209, 0).show();
                    return;
                }
            }
        }
        // With nothing in flight, the state at index is queried directly, and its result feeds
        // NoiseReductionSetConsumer and then ConsumerDispatch.
        if (pendingCommand == null || pendingCommand.isDone()) {
            pendingCommand = EarphoneRepository2.getInstance().queryStateAsync(index, address).thenAccept(new NoiseReductionSetConsumer(context, address, source, typeValue)).whenComplete(new ConsumerDispatch(context, 21));
        } else {
            // exceptionally(e -> null) turns an earlier failure into normal completion, so the
            // queued NoiseReductionTask still runs after a failed command.
            pendingCommand = pendingCommand.exceptionally(e -> null).thenCompose(new NoiseReductionTask(context, address, index, typeValue, source, 0));
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        LogUtil.d("NoiseReductionCommand", "m_event_start.onReceive " + intent.getAction());
        // Posting keeps the work off onReceive and runs broadcasts one after another on the shared
        // serial handler.
        ThreadUtils.ThreadHolder.serialToken.getHandler().post(new BluetoothEventTask(context, intent));
    }
}
