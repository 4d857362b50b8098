/*
 * Connects the device-card base to a messenger service through `MessengerClientLiveData` and
 * `MessengerClientHelper`. Card changes are observed as LiveData built with 29003. Removal is a
 * blocking query with 29001 whose reply is mapped by `ResultMapper(10)`. Updates are one-way
 * messages with 29005 that carry the card as JSON.
 */
package app.devicecard

import android.os.Bundle
import androidx.lifecycle.LiveData
import app.async.MessengerClientHelper
import app.async.MessengerClientLiveData
import app.device3.DeviceCard
import app.device3.DeviceCardBase
import app.hearing.ResultMapper
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.JsonUtils

class DeviceCardProvider : DeviceCardBase() {
   override fun getCardLiveData(): LiveData<DeviceCard> {
      return MessengerClientLiveData<DeviceCard>(29003, null, DeviceCard::class.java)
   }

   override fun removeDeviceCard(deviceId: String): Boolean {
      var removed: Boolean = false
      // The reply is cast to `Boolean?`. A null reply leaves `removed` at false, so the caller
      // sees the removal as failed.
      val result = MessengerClientHelper.queryValue(
         AppContextHolder.context, 29001, mapOf("arg1" to deviceId), ResultMapper(10) as java.util.function.Function<String, Any>
      ) as Boolean?
      if (result != null) {
         removed = result
      }

      return removed
   }

   override fun updateCard(cardInfo: DeviceCard) {
      // Nothing comes back from this send. The card goes out as a JSON string under "arg1", the
      // same key that removal uses for the device id.
      MessengerClientHelper.sendMessage(
         29005, Bundle().apply { putString("arg1", JsonUtils.toJson(cardInfo)) }, null
      )
   }
}
