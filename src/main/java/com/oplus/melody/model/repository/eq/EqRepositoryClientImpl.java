/*
 * Each call carries the device address under the key "arg1". Queries run through
 * MessengerClientHelper with a parser that turns each answer string into a value. Observers are
 * MessengerClientLiveData bound to a message code. Requests are one-way sendMessage calls with no
 * reply handler. No state is kept here between calls.
 */
package com.oplus.melody.model.repository.eq;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import app.async.MessengerClientHelper;
import app.async.MessengerClientLiveData;

import com.google.gson.reflect.TypeToken;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ixrovo.BassEngineValue;
import ixrovo.EqRepositoryClient;
import ixrovo.EqSettingData;

/**
 * The EQ repository in the processes other than the main one: queries and requests go to the main
 * process, whose EqRepositoryServerImpl answers codes 10001 to 10008.
 */
public final class EqRepositoryClientImpl extends EqRepositoryClient {

    /**
     * This is the address in map form, for the query calls. singletonMap is immutable, so callers
     * cannot add to it.
     */
    private static Map<String, String> addressArgs(String address) {
        return Collections.singletonMap("arg1", address);
    }

    /**
     * This is the address in bundle form, for messages and live data. setEqInfo adds further keys
     * to the same bundle.
     */
    private static Bundle addressBundle(String address) {
        Bundle bundle = new Bundle();
        bundle.putString("arg1", address);
        return bundle;
    }

    @Override
    public List<EqSettingData> getEqInfoList(String adr) {
        // Every answer string is decoded from JSON into an EqSettingData before the list is
        // filtered.
        List<Object> values = MessengerClientHelper.queryList(AppContextHolder.application, 10001, addressArgs(adr),
                value -> JsonUtils.fromJson(EqSettingData.class, value));
        List<EqSettingData> list = new ArrayList<>();
        // Only elements that decoded to an EqSettingData are kept, so null or other values are
        // dropped and no answers gives an empty list.
        for (Object value : values) {
            if (value instanceof EqSettingData) {
                list.add((EqSettingData) value);
            }
        }
        return list;
    }

    @Override
    public int getEqualizerMode(String adr) {
        // An empty answer maps to mode 0. Integer.parseInt throws on text that is not a number.
        Object mode = MessengerClientHelper.queryValue(AppContextHolder.application, 10005, addressArgs(adr),
                value -> TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value));
        // Any result that is not an Integer, such as null, also falls back to mode 0.
        return mode instanceof Integer ? (Integer) mode : 0;
    }

    @Override
    public LiveData<List<EqSettingData>> observeEqInfoList(String adr) {
        // The anonymous TypeToken subclass keeps the full List<EqSettingData> type, so the list's
        // elements can be decoded as EqSettingData.
        return new MessengerClientLiveData<>(10006, addressBundle(adr), new TypeToken<List<EqSettingData>>() {}.getType());
    }

    @Override
    public LiveData<BassEngineValue> observeIxroVo(String adr) {
        return new MessengerClientLiveData<>(10007, addressBundle(adr), BassEngineValue.class);
    }

    @Override
    public void requestAllEqInfo(String adr2) {
        MessengerClientHelper.sendMessage(10002, addressBundle(adr2), null);
    }

    @Override
    public void requestEqFeature(String adr2) {
        MessengerClientHelper.sendMessage(10008, addressBundle(adr2), null);
    }

    @Override
    public void requestEqTypes(String adr2) {
        MessengerClientHelper.sendMessage(10004, addressBundle(adr2), null);
    }

    @Override
    public void setEqInfo(String str, EqSettingData eqSettingData, int action) {
        Bundle bundle = addressBundle(str);
        // The settings travel as JSON under "arg2" and the action as an int under "arg3". The
        // receiver must read these same keys.
        bundle.putString("arg2", JsonUtils.toJson(eqSettingData));
        bundle.putInt("arg3", action);
        MessengerClientHelper.sendMessage(10003, bundle, null);
    }
}
