package com.oplus.melody.model.repository.sharedpreferences

import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.LiveData
import app.async.MessengerClientLiveData
import com.google.gson.reflect.TypeToken
import data.prefs.PreferencesRepository

/**
 * The preference files outside the main process: observePreferences listens to the main process's
 * SharedPreferencesRepository by message 5001, which takes the file name as the last path segment
 * of "uri". Editing has no message and is done in the main process only.
 */
class SharedPreferencesRepositoryClientImpl : PreferencesRepository() {
    override fun observePreferences(name: String): LiveData<Map<String, *>> {
        val args = Bundle().apply { putString("uri", name) }
        // The server sends the values as JSON text.
        return MessengerClientLiveData(5001, args, object : TypeToken<Map<String, Any?>>() {}.type)
    }

    override fun createEditor(): SharedPreferences.Editor =
        throw UnsupportedOperationException("createEditor is served in the main process only")
}
