/*
 * Subclasses Gson's TypeToken so the generic type `Map<String?, Int?>?` survives erasure and can
 * be handed to deserialization.
 */
package com.oplus.melody.common.helper

import com.google.gson.reflect.TypeToken

class FiledCodesExpectedType : TypeToken<Map<String?, Int?>?>()
