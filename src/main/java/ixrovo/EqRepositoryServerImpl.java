/*
 * Main-process equalizer repository. It reads equalizer lists and the mode from the cached device
 * info, sends requests and changes as service commands, and answers messenger requests from other
 * processes. Equalizer list streams are created per address on first use and shared by local
 * observers and remote listeners. A single bass engine stream serves every address. The
 * constructor subscribes to Bluetooth received data.
 */
package ixrovo;

import androidx.lifecycle.LiveData;

import analytics.EarphoneStateMapper;

import app.async.LiveDataHelper;
import app.async.MessengerServerHelper;
import app.async.SerialExecutor;
import app.async.ThreadUtils;

import app.bluetooth.BluetoothRepository;

import app.detail.item.DetailDataObserver;


import app.mapping.ResultMapper;

import app.service.speech.ObservableValue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.data.EqInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import com.oplus.melody.common.util.ServiceUtils;

public final class EqRepositoryServerImpl extends EqRepositoryClient {
    /**
     * One stream for all devices; both observeIxroVo and message 10007 ignore the address.
     */
    public final ObservableValue<BassEngineValue> eqStateData = new ObservableValue<>();
    /**
     * Maps each address to its equalizer list stream. computeIfAbsent creates a stream at most
     * once per address, so every caller for that address gets the same one.
     */
    public final ConcurrentHashMap eqInfoFlows = new ConcurrentHashMap<>();
    public final ConcurrentHashMap pendingQueries = new ConcurrentHashMap<>();

    public EqRepositoryServerImpl() {
        Object companion = BluetoothRepository.Companion.class;
        // Observes Bluetooth received data through DetailDataObserver mode 15 and dispatches it
        // with the notify-data token.
        LiveDataHelper.observe(BluetoothRepository.getInstance().getReceiveData(), new DetailDataObserver(this, 15), ThreadUtils.ThreadHolder.notifyDataToken);
    }

    @Override
    public final List<EqSettingData> getEqInfoList(String str) {
        DeviceInfo deviceInfo = DeviceInfoManager.Holder.INSTANCE.getDeviceInfo(str);
        // Returns an empty list when the device or its list is unknown; otherwise each EqInfo is
        // mapped through ResultMapper mode 5 into a new list.
        return (deviceInfo == null || deviceInfo.getEqInfoList() == null) ? Collections.emptyList() : (List) deviceInfo.getEqInfoList().stream().map(new ResultMapper(5)).collect(Collectors.toList());
    }

    @Override
    public final int getEqualizerMode(String adr) {
        DeviceInfo deviceInfo = DeviceInfoManager.Holder.INSTANCE.getDeviceInfo(adr);
        // Falls back to 0 when there is no device or no mode info.
        return (deviceInfo == null || deviceInfo.getEqualizerModeInfo() == null) ? 0 : deviceInfo.getEqualizerModeInfo().getEqualizerModeType();
    }

    @Override
    public final LiveData observeIxroVo(String str) {
        return this.eqStateData;
    }

    @Override
    public final LiveData observeEqInfoList(String adr) {
        // Uses the same map as message 10006, so local and remote observers of one address share a
        // stream.
        return (ObservableValue) this.eqInfoFlows.computeIfAbsent(adr, new ResultMapper(4));
    }

    @Override
    public final void requestAllEqInfo(String address) {
        // TextUtils.isEmpty also catches null, so a missing address stops here with a warning and
        // no command is sent.
        if (TextUtils.isEmpty(address)) {
            LogUtil.warn("EqRepository", "requestAllEqInfo address is empty!");
            return;
        }
        LogUtil.debug("EqRepository", new StringBuilder("requestAllEqInfo : ").append(LogUtil.maskAddress(address)).toString());
        HeyMelodyApplication context = AppContextHolder.application;
        // Starts command 1017 with the address as an extra; requestEqFeature and requestEqTypes
        // follow the same pattern with 1067 and 1016 but have no empty-address check.
        EarphoneStateMapper.startWithExtra(context, 1017, "param_address", address, context);
    }

    @Override
    public final void requestEqFeature(String address) {
        HeyMelodyApplication context = AppContextHolder.application;
        EarphoneStateMapper.startWithExtra(context, 1067, "param_address", address, context);
    }

    @Override
    public final void requestEqTypes(String address) {
        HeyMelodyApplication context = AppContextHolder.application;
        EarphoneStateMapper.startWithExtra(context, 1016, "param_address", address, context);
    }

    @Override
    public final void setEqInfo(String address, EqSettingData eqSettingData, int action) {
        LogUtil.debug("EqRepository", new StringBuilder("setEqInfo action : ").append(action).append(", eqInfo : ").append(eqSettingData).append("adr : ").append(LogUtil.maskAddress(address)).toString());
        HeyMelodyApplication context = AppContextHolder.application;
        // toEqInfo copies both arrays, so the EqInfo placed in the intent shares no arrays with
        // eqSettingData.
        EqInfo eqInfo = eqSettingData.toEqInfo();
        // Command 1018 carries three extras: the address, the EqInfo and the action.
        Intent intent = ServiceUtils.commandIntent(1018, context);
        intent.putExtra("param_address", address);
        intent.putExtra("param_eq_info", eqInfo);
        intent.putExtra("param_set_eq_action", action);
        ServiceUtils.startService(context, intent);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            // These codes just get an empty reply.
            case 10001:
            case 10005:
                break;
            case 10002:
                requestAllEqInfo(data.getString("arg1"));
                // The reply is sent as soon as the command has been started and does not wait for
                // the device's answer.
                MessengerServerHelper.reply(msg, null);
                return true;
            case 10003:
                // arg2 holds the preset as JSON; if it does not parse, nothing is set but the
                // caller still gets a reply.
                EqSettingData eqSettingData = JsonUtils.fromJson(EqSettingData.class, data.getString("arg2"));
                if (eqSettingData != null) {
                    setEqInfo(data.getString("arg1"), eqSettingData, data.getInt("arg3"));
                }
                MessengerServerHelper.reply(msg, null);
                return true;
            case 10004:
                requestEqTypes(data.getString("arg1"));
                MessengerServerHelper.reply(msg, null);
                return true;
            case 10006:
                SerialExecutor token = MessengerServerHelper.logger;
                String address = data.getString("arg1");
                // Instead of replying once, this registers the message's sender as a listener on
                // that address's stream.
                MessengerServerHelper.listen(msg, (ObservableValue) this.eqInfoFlows.computeIfAbsent(address, new ResultMapper(4)));
                return true;
            case 10007:
                // The address is read but not used; every caller listens to the same bass engine
                // stream.
                data.getString("arg1");
                SerialExecutor token2 = MessengerServerHelper.logger;
                MessengerServerHelper.listen(msg, this.eqStateData);
                return true;
            case 10008:
                requestEqFeature(data.getString("arg1"));
                MessengerServerHelper.reply(msg, null);
                return true;
            default:
                // Unknown codes return false, so the message counts as not handled.
                return false;
        }
        MessengerServerHelper.reply(msg, null);
        return true;
    }
}
