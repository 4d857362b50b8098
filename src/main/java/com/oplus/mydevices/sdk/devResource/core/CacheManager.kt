/*
 * Persists CacheData objects as JSON strings in a Glide DiskLruCache under a cache subfolder of
 * the given directory, bounded by maxDiskSize bytes. Each public method first hashes the caller's
 * key with FileUtil.getMd5, so add, get and delete agree on the entry name. The cache is opened
 * once in init; if that fails, diskCache is null and every method does nothing or returns null.
 * Each entry holds a single value at index 0.
 */
package com.oplus.mydevices.sdk.devResource.core

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oplus.mydevices.sdk.devResource.bean.request.CacheData
import com.oplus.mydevices.sdk.devResource.utils.FileUtil
import log.MyDevicesLogger as Logger
import com.bumptech.glide.disklrucache.DiskLruCache
import okio.Buffer
import java.io.File
import java.io.IOException
import java.nio.charset.Charset

class CacheManager(filePath: String, maxDiskSize: Long) {

  private val TAG: String = CacheManager::class.java.simpleName
  private val fileName = "cache"
  private val valueCount = 1

  private var valueIndex: Int = 0
  private var diskCache: DiskLruCache? = null

  init {
    diskCache = try {
      // Opened with appVersion valueIndex + valueCount = 1 and one value per entry; deleteAllCache
      // reopens with the same values.
      DiskLruCache.open(File(filePath, fileName), valueIndex + valueCount, valueCount, maxDiskSize)
    } catch (e: IOException) {
      Logger.e(TAG, "DiskLruCache open error")
      null
    }
  }

  fun addCache(key: String, data: CacheData) {
    val buffer = Buffer()
    val md5 = FileUtil.getMd5(key)
    var snapshot: DiskLruCache.Editor? = null
    try {
      val json = Gson().toJson(data)
      buffer.write(json.toByteArray())
      val bytes = buffer.readByteArray()
      // edit returns null when no cache is open or the entry is already being edited, and the safe
      // calls then skip the write.
      snapshot = diskCache?.edit(md5)
      snapshot?.set(valueIndex, bytes.toString(Charset.defaultCharset()))
      snapshot?.commit()
    } catch (e: IOException) {
      //ignore persis error
      snapshot?.abortUnlessCommitted()
    } finally {
      buffer.clone()
    }
  }

  @Throws(IOException::class)
  fun deleteAllCache() {
    // The field is cleared before delete so other methods skip the cache while it is removed; if
    // delete or the reopen throws, it stays null and caching stays off.
    val cache = diskCache ?: return
    diskCache = null
    cache.delete()
    diskCache = DiskLruCache.open(cache.directory, valueIndex + valueCount, valueCount, cache.maxSize)
  }

  fun deleteCache(cacheKey: String) {
    val key = FileUtil.getMd5(cacheKey)
    try {
      // get only checks that the entry exists before it is removed.
      val encode = diskCache?.get(key)
      encode?.let {
        diskCache?.remove(key)
      }
    } catch (e: IOException) {
      Logger.e(TAG, "deleteCache error $e")
    }
  }

  fun getCache(key: String): CacheData? {
    val cacheKey = FileUtil.getMd5(key)
    try {
      val snapshot = diskCache?.get(cacheKey)
      val json = snapshot?.getString(valueIndex)
      // With no open cache or no entry, json is null and Gson.fromJson returns null for a null
      // string.
      return Gson().fromJson(json, object : TypeToken<CacheData>() {}.type)
    } catch (e: IOException) {
      return null
    }
  }
}
