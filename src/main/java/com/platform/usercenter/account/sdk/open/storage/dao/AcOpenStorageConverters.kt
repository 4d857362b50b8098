package com.platform.usercenter.account.sdk.open.storage.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken

/**
 * Stores an auth token as its JSON text.
 */
class AcOpenAuthTokenConverter {
  @TypeConverter
  fun toJson(token: AcOpenAuthToken?): String? = token?.let { Gson().toJson(it) }

  @TypeConverter
  fun fromJson(json: String?): AcOpenAuthToken? = json?.let { Gson().fromJson(it, AcOpenAuthToken::class.java) }
}

/**
 * Stores a map of tickets (name to ticket) as its JSON text.
 */
class AcOpenStringTicketHashMapConverter {
  @TypeConverter
  fun toJson(map: HashMap<String, String>?): String? = map?.let { Gson().toJson(it) }

  @TypeConverter
  fun fromJson(json: String?): HashMap<String, String>? =
    json?.let { Gson().fromJson(it, object : TypeToken<HashMap<String, String>>() {}.type) }
}
