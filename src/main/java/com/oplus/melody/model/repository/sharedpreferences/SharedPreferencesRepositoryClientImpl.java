package com.oplus.melody.model.repository.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import app.channelswitch.SwitchCallback;

import com.google.gson.reflect.TypeToken;
import com.oplus.melody.common.util.AppContextHolder;

import data.prefs.PreferencesRepository;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The preference files seen from a process other than the main one: each file is observed through
 * message 5001 (SwitchCallback 16 builds the live data), one live data per file name.
 */
public final class SharedPreferencesRepositoryClientImpl extends PreferencesRepository {
    /** The values of a file come back as a map of strings to values. */
    public final Type mStringMapType = new TypeToken<Map<String, ?>>() {
    }.getType();
    private final ConcurrentHashMap<String, LiveData<Map<String, ?>>> liveDataByName = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public LiveData<Map<String, ?>> observePreferences(String name) {
        return liveDataByName.computeIfAbsent(name, key -> (LiveData<Map<String, ?>>) new SwitchCallback(this, 16).invoke(key));
    }

    /** The privacy file itself: an editor writes it directly. */
    @Override
    public SharedPreferences.Editor createEditor() {
        return AppContextHolder.context.getSharedPreferences(PRIVACY_PREFERENCES, Context.MODE_PRIVATE).edit();
    }
}
