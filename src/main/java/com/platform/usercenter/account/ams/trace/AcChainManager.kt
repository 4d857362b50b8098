/*
 * Collects trace chains in memory and uploads them in batches through LogUploadApi, mirroring
 * pending chains and upload bookkeeping in an IAcTraceStorage. Callers open a chain with
 * createChain, add nodes with addChainNode, and finish it with closeChain. closeChain hands the
 * chain to an IO-thread task that loads cached chains, appends the new one, trims the list and
 * decides whether to upload. checkUpload runs the same decision without adding a chain. Uploads
 * are gated by a twelve-hour interval, a batch-size threshold and a daily failure limit, and
 * nothing runs unless the region mark is "CN".
 */
package com.platform.usercenter.account.ams.trace

import android.content.Context
import com.platform.usercenter.account.ams.apis.LogUploadApi
import com.platform.usercenter.account.ams.interfaces.IAcTraceStorage
import com.platform.usercenter.common.net.AcNetworkBase
import com.platform.usercenter.common.util.AcDeviceUtil
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcMD5Util
import com.platform.usercenter.common.util.AcThreadPoolUtils
import kotlin.random.Random

object AcChainManager {
    private const val TAG = "AcChainManager"
    /**
     * More than this many pending chains triggers an upload before the interval elapses, so the
     * 11th chain triggers it.
     */
    private const val UPLOAD_SIZE = 10
    /**
     * Upper bound on pending chains; trimSize drops the oldest entries beyond it.
     */
    private const val MAX_SIZE = 30
    /**
     * Uploads stop once the failure count exceeds this, so a sixth failure within the window
     * blocks further attempts until the window resets.
     */
    private const val MAX_FAIL_COUNT_ONE_DAY = 5
    /**
     * Twelve hours in milliseconds: 12 * 60 * 60 * 1000 = 43,200,000.
     */
    private const val REQUEST_INTERVAL = 12L * 60 * 60 * 1000

    private const val SP_KEY_UPLOAD_TIME = "SP_KEY_UPLOAD_TIME"
    private const val SP_KEY_UPLOAD_FAIL_TIME = "SP_KEY_UPLOAD_FAIL_TIME"
    private const val SP_KEY_UPLOAD_FAIL_COUNT = "SP_KEY_UPLOAD_FAIL_COUNT"
    /**
     * Pending closed chains, cached ones sorted by timestamp first, then new ones in append order.
     */
    private val chainList: MutableList<Chain> by lazy {
        mutableListOf()
    }
    /**
     * Open chains keyed by traceId, filled by createChain and emptied by closeChain or
     * removeChain.
     */
    private val currentChainMap: MutableMap<String, Chain> by lazy {
        HashMap<String, Chain>()
    }
    /**
     * -1 means not yet loaded from storage; checkCondition loads it on demand, and preFailTime
     * works the same way.
     */
    private var preUploadTime = -1L
    private var preFailTime = -1L
    private var curFailCount = 0L


    /**
     * While this is null, every save, load and remove is skipped, so state lives only in memory.
     */
    private var mTraceStorage: IAcTraceStorage? = null

    fun setTraceStorage(traceStorage: IAcTraceStorage) {
        mTraceStorage = traceStorage
    }

    /**
     * init read all cache
     */
    private fun initChainStrList() {
        // Loads only while the in-memory list is empty, so chains already held are not added a
        // second time.
        if (chainList.isEmpty()) {
            mTraceStorage?.getTraceChainAll()?.let {
                if (it.size > 1) {
                    // Sorting oldest first lets trimSize drop the oldest cached chains by removing
                    // from the front.
                    it.sortBy { chain: Chain -> chain.timestamp }
                }
                chainList.addAll(it)
                AcLogUtil.i(TAG, "read all cache in sp, size " + chainList.size)
            }
        }
    }


    /**
     * Checks the failure limit first, which can veto even a forced upload. Then it checks force,
     * then batch size, then time since the last successful upload.
     */
    private fun checkCondition(context: Context, forceUpload: Boolean): Boolean {
        val currTime = System.currentTimeMillis()
        // Stored failure time and count are read while preFailTime is still -1, that is, until a
        // failure time exists.
        if (preFailTime == -1L) {
            preFailTime = mTraceStorage?.getTraceConfig(SP_KEY_UPLOAD_FAIL_TIME, -1L) ?: -1L
            mTraceStorage?.getTraceConfig(SP_KEY_UPLOAD_FAIL_COUNT, 0L)?.let { curFailCount = it }
        }
        // 如果当前时间距离上次失败超过1天, 重置time和count
        if (preFailTime > 0 && (currTime - preFailTime) >= (24L * 60L * 60L * 1000L)) {
            // Clearing both keys and fields starts a fresh window; the next failure records a new
            // window start.
            mTraceStorage?.removeTraceConfig(SP_KEY_UPLOAD_FAIL_TIME)
            mTraceStorage?.removeTraceConfig(SP_KEY_UPLOAD_FAIL_COUNT)
            preFailTime = -1L
            curFailCount = 0L
        }

        //失败次数超过阈值，一天内不再上传
        if (curFailCount > MAX_FAIL_COUNT_ONE_DAY) {
            AcLogUtil.e(TAG, "failed counts bigger than MAX_FAIL_COUNT_ONE_DAY")
            return false
        }

        if (forceUpload) {
            return true
        }
        if (chainList.size > UPLOAD_SIZE) {
            return true
        }
        // If no upload time was ever stored, the current time is saved as the start, so the first
        // time-based upload waits a full twelve hours.
        if (preUploadTime == -1L) {
            preUploadTime = mTraceStorage?.getTraceConfig(SP_KEY_UPLOAD_TIME, -1L) ?: -1L
            if (preUploadTime == -1L) {
                preUploadTime = System.currentTimeMillis()
                mTraceStorage?.saveTraceConfig(SP_KEY_UPLOAD_TIME, preUploadTime)
            }
        }

        // Example: last upload at 0 and now 43,200,001 ms gives true, while exactly 43,200,000
        // gives false.
        return (currTime - preUploadTime) > REQUEST_INTERVAL
    }

    /**
     * Sends all pending chains as their toString forms in one request. On success it clears the
     * list and storage and records the upload time. On a failed response it increments and
     * persists the failure count, sets the window start if none exists, and calls failure.
     */
    private fun uploadChains(networkManager: AcNetworkBase, context: Context,failure: () -> Unit) {
        if (chainList.isEmpty()) {
            AcLogUtil.e(TAG, "uploadChains failed, chainStrList is empty")
            return
        }
        val timestamp = System.currentTimeMillis()
        val nonce = Random(timestamp).nextInt()
        val packageName = context.packageName
        // The MD5 hex of "v1.0,<packageName>,<timestamp>", using the same timestamp sent with the
        // request.
        val sign = AcMD5Util.md5Hex("v1.0,$packageName,${timestamp}")

        val api: LogUploadApi = try {
            // A null Retrofit or a creation error returns without counting a failure, but calls
            // failure.
            val retrofit = networkManager.getRetrofit(null) ?: run {
                failure()
                return
            }
            retrofit.create(LogUploadApi::class.java)
        } catch (e: Exception) {
            AcLogUtil.i(TAG, "create logUpLoadApi error")
            failure()
            return
        }

        val chains = ArrayList<String>()
        for (chain in chainList) {
            chains.add(chain.toString())
        }
        // isOpen picks between the dynamic-host and fixed-host endpoints, which both take
        // identical arguments.
        val call = if (networkManager.isOpen()) {
            api.uploadByDynamicHost(timestamp, nonce, packageName, sign, chains)
        } else {
            api.uploadByNoDynamicHost(timestamp, nonce, packageName, sign, chains)
        }
        AcLogUtil.i(TAG, "uploadChains at $timestamp")

        // Blocking call; it is reached only from the IO-thread tasks runAddChainStr and
        // runCheckUpload.
        val response = networkManager.retrofitCallSync(call, null)
        if (!response.isSuccess) {
            curFailCount++
            mTraceStorage?.saveTraceConfig(SP_KEY_UPLOAD_FAIL_COUNT, curFailCount)
            if (preFailTime == -1L) {
                preFailTime = System.currentTimeMillis()
                mTraceStorage?.saveTraceConfig(SP_KEY_UPLOAD_FAIL_TIME, preFailTime)
            }
            AcLogUtil.e(TAG, "uploadChains error, code ${response.code}, msg ${response.msg} , curFailCount $curFailCount, preFailTime $preFailTime")
            failure()
        } else {
            AcLogUtil.i(TAG, "uploadChains success")
            preUploadTime = System.currentTimeMillis()
            mTraceStorage?.saveTraceConfig(SP_KEY_UPLOAD_TIME, preUploadTime)
            // Storage is cleared along with memory so the next initChainStrList does not reload
            // chains already uploaded.
            chainList.clear()
            mTraceStorage?.clearTraceChain()
        }
    }


    /**
     * 超过MAX_SIZE时删掉前面的
     */
    private fun trimSize() {
        if (chainList.size > MAX_SIZE) {
            AcLogUtil.i(TAG, "trimSize from ${chainList.size} to $MAX_SIZE")
            // Example: 33 pending with MAX_SIZE 30 removes the first three and deletes each from
            // storage by traceId.
            val needRemoveCount = chainList.size - MAX_SIZE
            for (i in 1..needRemoveCount) {
                val removedChain = chainList.removeAt(0)
                mTraceStorage?.removeTraceChain(removedChain.traceId)
            }
        }
    }

    /**
     * Returns at once when the switch is off; otherwise the work moves to an IO thread so the
     * caller never waits on storage or network.
     */
    private fun addChainStr(context: Context, networkManager: AcNetworkBase,
                            chain: Chain, forceUpload: Boolean) {
        if (!checkSwitchOn()) {
            return
        }
        AcThreadPoolUtils.runOnIoThread {
            runAddChainStr(chain, forceUpload,context,networkManager)
        }
    }

    private fun runAddChainStr(
        chain: Chain, forceUpload: Boolean,
        context: Context, networkManager: AcNetworkBase,
    ) {
        // The cache must load before appending, because initChainStrList fills only an empty list
        // and would be skipped after an append.
        initChainStrList()
        AcLogUtil.s(TAG, "add chain $chain")
        chainList.add(chain)
        // Trimming after the add means the new chain counts toward MAX_SIZE and, in
        // checkCondition, toward UPLOAD_SIZE.
        trimSize()
        AcLogUtil.i(TAG, "add chain, size: ${chainList.size}, forceUpload: $forceUpload")
        if (checkCondition(context, forceUpload)) {
            uploadChains(networkManager, context) {
                //upload failure
                mTraceStorage?.saveTraceChain(chain)
            }
        } else {
            // No upload now, so the chain is persisted to be sent later.
            mTraceStorage?.saveTraceChain(chain)
        }
    }

    /**
     * 开关关闭则不统计
     */
    private fun checkSwitchOn(): Boolean {
        // Tracing is active only when the region mark equals "CN".
        return "CN" == AcDeviceUtil.getRegionMark()
    }


    /**
     * Uploads chains already pending if checkCondition allows, without adding a chain.
     */
    @JvmStatic
    fun checkUpload(context: Context,networkManager: AcNetworkBase) {
        if (!checkSwitchOn()) {
            return
        }
        AcThreadPoolUtils.runOnIoThread {
            runCheckUpload(context,networkManager)
        }
    }

    private fun runCheckUpload(context: Context,networkManager: AcNetworkBase) {
        initChainStrList()
        if (checkCondition(context, false)) {
            AcLogUtil.i(TAG, "checkUpload -> upload")
            // The failure count is still updated inside uploadChains; no chain needs saving
            // because none was added.
            uploadChains(networkManager, context) {

            }
        }
    }

    /**
     * Removes the chain before queuing it, so each traceId is queued at most once; an unknown
     * traceId does nothing.
     */
    @JvmStatic
    fun closeChain(context: Context,networkManager: AcNetworkBase, traceId: String, forceUpload: Boolean) {
        currentChainMap.remove(traceId)?.let {
            addChainStr(context, networkManager,it, forceUpload)
        }
    }
    /**
     * Returns the open chain for traceId if one exists, ignoring the new businessId and
     * logParentId; otherwise it creates and registers one.
     */
    @JvmStatic
    fun createChain(traceId: String, businessId: String,logParentId: String = "0"): Chain {
        return currentChainMap[traceId] ?: Chain(traceId, businessId, logParentId).also {
            currentChainMap[traceId] = it
        }
    }

    /**
     * The node is dropped when traceId is null or no open chain has that id.
     */
    @JvmStatic
    fun addChainNode(traceId: String?, context: Context,
                     map: Map<String, Any>,startTime: Long,
                     endTime: Long, methodId: String,
                     methodProtocol: String?, requestMethod: String?,
                     requestUrl: String?, isSuccess: Boolean? = null
    ) {
        getChain(traceId)?.let {
            it.add(context, map, startTime, endTime, methodId, methodProtocol, requestMethod, requestUrl, isSuccess)
        }
    }

    @JvmStatic
    fun getChain(traceId: String?): Chain? {
        return traceId?.let {
            currentChainMap[it]
        }
    }

    /**
     * Discards an open chain without queuing or uploading it.
     */
    @JvmStatic
    fun removeChain(traceId: String) {
        currentChainMap.remove(traceId)
    }


}
