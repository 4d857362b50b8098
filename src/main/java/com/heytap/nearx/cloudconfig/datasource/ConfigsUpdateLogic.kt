/*
 * Runs a cloud config update check on the IO scheduler and acts on the server's answer for each
 * config code. requestUpdateConfigs collects each code with its local version and passes them to
 * doCheckUpdate. doCheckUpdate claims the codes and posts them to the area's check-update URL,
 * then hands the returned items to loadAllUpdateSource. That method downloads, deletes or rejects
 * each item by its version, and downloadConfig runs the download and the storage task chosen by
 * item type. Failures go to stateListener with a negative code, and the product version and retry
 * state are written to dirConfig and iRetryPolicy only after a full pass.
 */
package com.heytap.nearx.cloudconfig.datasource

import android.content.Context
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.api.AreaHost
import com.heytap.nearx.cloudconfig.api.IConfigStateListener
import com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigItem
import com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigResponse
import com.heytap.nearx.cloudconfig.bean.UpdateConfigItem
import com.heytap.nearx.cloudconfig.datasource.task.DatabaseHandleCloudTask
import com.heytap.nearx.cloudconfig.datasource.task.FileHandleCloudTask
import com.heytap.nearx.cloudconfig.datasource.task.NetSourceDownCloudTask
import com.heytap.nearx.cloudconfig.datasource.task.PluginFileHandlerCloudTask
import com.heytap.nearx.cloudconfig.device.DeviceInfo
import com.heytap.nearx.cloudconfig.observable.Scheduler
import com.heytap.nearx.cloudconfig.retry.IRetryPolicy
import com.heytap.nearx.cloudconfig.util.AppInfoUtil
import com.heytap.nearx.cloudconfig.util.EnUtils
import com.heytap.nearx.net.ICloudHttpClient
import java.io.File
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Outcomes are reported only through stateListener, iRetryPolicy, iLogic and dirConfig, never
 * through return values beyond a success flag.
 */
internal class ConfigsUpdateLogic(
        private val dirConfig: DirConfig,
        private val controller: CloudConfigCtrl,
        private val stateListener: IConfigStateListener,
        private val httpClient: ICloudHttpClient,
        private val areaHost: AreaHost,
        private val iRetryPolicy: IRetryPolicy,
        private val checkUpdateRequest: CheckUpdateRequest,
        private val signatureKey: String,

        private val iLogic: ILogic
) {
    /**
     * Holds codes whose download has started in loadAllUpdateSource; a code is removed when
     * callConfigItemLoaded reports it.
     */
    private val loadingList = CopyOnWriteArrayList<String>()
    /**
     * An empty array used only as the monitor for adding to and removing from loadingList.
     */
    private val lock = byteArrayOf()
    /**
     * Holds codes currently inside a check-update request; doCheckUpdate skips any code already
     * here, so concurrent checks never request the same code twice.
     */
    private val isCheckingModuleList = CopyOnWriteArraySet<String?>()
    /**
     * Filled during one loadAllUpdateSource pass: 1 when a wifi-only item fails, 0 when the
     * network type was UNKNOWN at failure time. It is cleared before each pass.
     */
    private val networkChangeCodes = CopyOnWriteArrayList<Int>()

    private val logger = controller.logger

    /**
     * 配置项已加载
     *
     * @param configId      配置项ID
     * @param configType    配置项类型
     * @param version       配置项版本
     */
    fun callConfigItemLoaded(configId: String, configType: Int, version: Int) {
        synchronized(lock){
            if (loadingList.contains(configId)){
                loadingList.remove(configId)
            }
        }
    }

    /**
     * Only empties the two tracking sets; a request or download already running carries on.
     */
    fun clear(){
        loadingList.clear()
        isCheckingModuleList.clear()
    }

    /**
     * 触发检查更新
     *
     * @param context      上下文
     * @param productId 配置的产品ID
     * @param keyList   检查更新的配置列表
     * @return result      是否触发成功
     */
    fun requestUpdateConfigs(context: Context, productId: String,keyList: List<String>): Boolean {
        Scheduler.executeIO(Runnable {
            val checkUpdateList: MutableList<CheckUpdateConfigItem> = ArrayList<CheckUpdateConfigItem>()

            for (configId in keyList) {
                // Null or empty ids are dropped; every other id is sent with the version dirConfig
                // holds locally.
                if (!configId.isNullOrEmpty()) {
                    checkUpdateList.add(CheckUpdateConfigItem(configId, configVersion(configId)))
                }
            }
            val configUpdateUrl = areaHost.getConfigUpdateUrl()
            // With no update URL, no request is made: the network type is reported and every item
            // fails with -101.
            if (!configUpdateUrl.isNullOrEmpty()) {
                doCheckUpdate(context,checkUpdateList, productId)
            } else {
                val netWorkType = DeviceInfo.getNetworkType(context)
                stateListener.onNetStateChanged(netWorkType)
                callOnItemLoadingFailed(checkUpdateList)
            }

            // Runs after doCheckUpdate returns, including its early returns and caught exceptions,
            // and replaces the flag object rather than setting it.
            controller.taskRunning = AtomicBoolean(false)

        })
        return true
    }


    /**
     * Informs the retry policy with the current time as a string, then fails each item with type 0
     * and code -101; every config_code must be non-null.
     */
    private fun callOnItemLoadingFailed(checkUpdateList: List<CheckUpdateConfigItem>) {
        iRetryPolicy.onCheckUpdateFailed(System.currentTimeMillis().toString())
        for (checkUpdateConfigItem in checkUpdateList) {
            stateListener.onConfigLoadFailed(0, checkUpdateConfigItem.config_code!!, -101,
                    IllegalStateException("配置项 ：" + checkUpdateConfigItem.config_code + " 请求检查更新出错.....")
            )

        }
    }

    /**
     * A null or empty item_list passes. Otherwise the first request code missing from the response
     * fails with -11 and ends the check: for a request [a,b] and a response [a], b gets -11 and a
     * is not processed either.
     */
    private fun checkResponseConfigCode(willCheckList: MutableList<CheckUpdateConfigItem>,
                                        response: CheckUpdateConfigResponse): Boolean {
        val itemList = CopyOnWriteArrayList<String>()
        if (response.item_list != null && !response.item_list.isEmpty()) {
            for (item in response.item_list) {
                itemList.add(item.config_code!!)

            }

            for (item in willCheckList) {
              if (!itemList.contains(item.config_code)){
                  stateListener.onConfigLoadFailed(0, item.config_code!!, -11,
                          IllegalStateException("response config_code:" + itemList
                                  + " no match request config_code:" + item.config_code + ", response data:" + response.item_list)
                         )
                  return false
              }

            }
        }

        return true
    }

    /**
     * Reports -8 for a config that was deleted, disabled or had its delivery conditions changed;
     * version appears only in the message.
     */
    private fun callOnItemDeleteAndEmergence(item: UpdateConfigItem, version: Int) {
        val message = "后台已删除停用配置或者下发条件发生变更，配置项code [${item.config_code!!}]，配置项Version [$version]，请检查对应配置项是否正确！！"
        stateListener.onConfigLoadFailed(item.type!!, item.config_code!!, -8,
                IllegalArgumentException(message)
              )

    }

    /**
     * Reports -5 when the local copy is at the same version as the server's, or newer.
     */
    private fun callOnItemExists(updateInfo: UpdateConfigItem) {
        stateListener.onConfigLoadFailed(updateInfo.type!!, updateInfo.config_code!!, -5,
                IllegalArgumentException("配置项已存在。")
        )
    }

    /**
     * Logs a warning and reports -2; a null type is sent as 0.
     */
    private fun callOnItemUnavailable(configCode: String?, type: Int?) {
        val illegalParamMsg = "非法的产品id 或 配置项code [${configCode}]，请检查配置后台对应配置项是否正确！！"
        logger.w("DataSource",illegalParamMsg, null)
        stateListener.onConfigLoadFailed(type ?: 0, configCode!!, -2,
                IllegalArgumentException(illegalParamMsg))
    }

    /**
     * Claims the codes, sends one request, releases the codes, then validates the response and
     * applies it. Every exception ends in iLogic.onUnexpectedException.
     */
    private fun doCheckUpdate(context: Context, willCheckList: MutableList<CheckUpdateConfigItem>, productId:String) {
        try {
            var tempList: MutableList<CheckUpdateConfigItem> = mutableListOf()
            // Filtering and registering happen under one monitor, so two concurrent calls cannot
            // both claim a code. Each claimed code gets onConfigVersionChecking; if none is left,
            // the method returns with nothing sent.
            synchronized(isCheckingModuleList) {
                for (checkUpdate in willCheckList) {
                    if (isCheckingModuleList.contains(checkUpdate.config_code)) {
                        continue
                    }
                    tempList.add(checkUpdate)
                }

                if (tempList.isEmpty()) {
                    return
                }
                val needCheckUpdateModuleList = mutableListOf<String?>()
                for (configCheckUpdateInfo in tempList) {
                    val configCode = configCheckUpdateInfo.config_code
                    stateListener.onConfigVersionChecking(configCode.toString())
                    needCheckUpdateModuleList.add(configCode)
                }

                isCheckingModuleList.addAll(needCheckUpdateModuleList)
            }
            print("will checking $tempList","Request")

            var checkUpdateUrl = areaHost.getConfigUpdateUrl()

            print("will checkUpdateUrl $checkUpdateUrl , productId :  $productId", "Request")

            // The product id is put into the path, for example "base" becomes
            // "base/v2/p1/checkUpdate" and "base/v2/checkUpdate" becomes "base/v2/p1/checkUpdate"
            // for product p1.
            if (!checkUpdateUrl.contains("/v2/checkUpdate")) {
                checkUpdateUrl = "$checkUpdateUrl/v2/$productId/checkUpdate"
            } else if (checkUpdateUrl.contains("/v2/checkUpdate")) {
                checkUpdateUrl = checkUpdateUrl.replace("/v2/checkUpdate", "/v2/$productId/checkUpdate")
            }

            if (AppInfoUtil.logEnable) {
                EnUtils.toEncrypted("checkupdate:" + productId + " ver:"
                        + dirConfig.productVersion())
            }
            EnUtils.toEncrypted("check:" + productId + " ver:"
                    + dirConfig.productVersion())

            // The finally releases the claimed codes whether the request returns or throws, so a
            // failed request cannot block later checks of those codes.
            val response = try {
                checkUpdateRequest.requestUpdateConfig(checkUpdateUrl, tempList, dirConfig.dimen())
            } finally {
                synchronized( isCheckingModuleList) {
                    val needCheckUpdateModuleList = ArrayList<String?>()
                    for (configCheckUpdateInfo in tempList) {
                        needCheckUpdateModuleList.add(configCheckUpdateInfo.config_code)
                    }
                    isCheckingModuleList.removeAll(needCheckUpdateModuleList)
                }
            }



            // The code-match check runs before error_code is looked at, so a mismatch returns
            // without the -101 failures.
            if (!checkResponseConfigCode(tempList, response)) return

            // A missing or non-200 error_code fails all claimed items with -101.
            if (response.error_code == null || response.error_code != 200) {
                print("request failed, errorCode is ${response.error_code}. please check network , request params or server response","Request")
                callOnItemLoadingFailed(tempList)
                return
            }

            val updateList = response.item_list
            // An empty list still fails every claimed item with -101, but a positive
            // product_max_version is stored.
            if (updateList == null || updateList.isEmpty()) {

                print("config update list is empty, need not to pull new configs","Request")

                callOnItemLoadingFailed(tempList)

                val maxVersion = response.product_max_version
                if (maxVersion != null && maxVersion > 0) {
                    dirConfig.updateProductVersion(maxVersion)
                }
                return

            } else {
                var maxVersion = response.product_max_version
                // Without a positive max version, nothing is downloaded and the product version
                // stays the same. Only items whose own version is not positive are reported with
                // -2.
                if (maxVersion == null || maxVersion <= 0) {
                    print("unavailable checkUpdate Request, maxVersion is 0","Request")
                    //此处打印下具体哪个模块id错误
                    for (item in updateList.filter { it.version!! <= 0 }) {
                        callOnItemUnavailable(item.config_code!!, item.type)
                    }
                    return
                }

                // Cleared so that only failures from this pass decide the network change state.
                networkChangeCodes.clear()
                // The product version moves forward only when every item succeeded, so after any
                // failure the next check asks with the old version.
                if (loadAllUpdateSource(context,updateList, productId)) {
                    dirConfig.updateProductVersion(maxVersion)
                    dirConfig.setNetWorkChangeState(-1)
                    iRetryPolicy.onRetrySuccess()
                } else {
                    //checkUpdate failed , with config request network failed , need to record change state for retry .
                    if (networkChangeCodes.contains(1)) {
                        dirConfig.setNetWorkChangeState(1)
                    } else {
                        dirConfig.setNetWorkChangeState(0)
                    }

                    // The retry policy is not told of the failure when the state is 1 and
                    // dirConfig's network change setting is on.
                    var isDiff = dirConfig.getNetWorkChangeState() == 1 && dirConfig.getNetWorkChangeSettingState()
                    if (!isDiff) {
                        iRetryPolicy.onCheckUpdateFailed(System.currentTimeMillis().toString())
                    }
                }
                // Runs after both the success and the failure outcome of a non-empty update list.
                dirConfig.clearOtherConditionsConfig()
            }
        } catch (e: Throwable) {
            // Catches any Throwable, including from the request or a null field behind !!; here
            // the claimed items get no -101 report.
            print("checkUpdateRequest failed, reason is $e", "Request")
            iLogic.onUnexpectedException(e.message ?: "", e)
        }
    }

    /**
     * The version dirConfig holds locally for this code; it is compared against the server's
     * version.
     */
    private fun configVersion(configId: String): Int {
        return dirConfig.configVersion(configId)
    }

    /**
     * Checks the network rule, runs the download task, then the storage task for the item type.
     * Success is read from taskStat, not from the download result alone.
     */
    private fun downloadConfig(context: Context,updateInfo: UpdateConfigItem): Boolean {
        val curNetWorkType = DeviceInfo.getNetworkType(context)
        val taskStat = iLogic.newStat(updateInfo)

        val tag = "Down[" + updateInfo.config_code + "]"
        print("检查网络状态: 当前为「" + (if (updateInfo.download_under_wifi != null && updateInfo.download_under_wifi == 1) "仅Wifi下载" else "有网络均可下载") + "」",tag)
        // The condition reduces to download_under_wifi == 1 while the network is not "WIFI". The
        // item then fails with step -12 and returns false without a download task or stats event.
        if (updateInfo.download_under_wifi != null && updateInfo.download_under_wifi == 1
                && (updateInfo.download_under_wifi != 1 || curNetWorkType != "WIFI")) {
            //不适用下载
            networkChangeCodes.add(1)
            taskStat.taskStep = -12
            stateListener.onConfigLoadFailed(updateInfo.type!!, updateInfo.config_code!!, taskStat.taskStep, IllegalStateException(
                    "当前设备网络类型 [${curNetWorkType}] 与下载配置项："+ "${updateInfo.config_code}" + " 设置网络类型 [WIFI] 不匹配 ,请检查当前设置网络..."))
            return false
        }

        try {
            // The retry time from the policy is passed to the download task as an Int.
            val task = NetSourceDownCloudTask(dirConfig, httpClient, taskStat, updateInfo, signatureKey,iRetryPolicy.getRetryTime().toInt())
            val netTaskResult = task.execute()

            // Types 1, 2 and 3 go to the database, file and plugin handlers; any other type is
            // only logged, and the outcome is left to taskStat.
            if (netTaskResult.isDataValid()) {
                print("配置项 [${netTaskResult.getUpdateConfig()?.configId}]下载校验成功，文件目录为: ${netTaskResult.getTempConfigFile()}", tag)
                when (updateInfo.type) {
                    1 -> {
                        //解压并处理到数据库的文件
                        print("解压配置项[${netTaskResult.getUpdateConfig()?.configId}] 并存放至 数据库",tag)
                        DatabaseHandleCloudTask(dirConfig, netTaskResult, taskStat).execute()
                    }
                    2 -> {
                        //解压并处理到文件
                        print("解压配置项[${netTaskResult.getUpdateConfig()?.configId}] 并存放至文件目录",tag)
                        FileHandleCloudTask(dirConfig, netTaskResult, taskStat).execute()
                    }

                    3 -> {
                        //拷贝文件到插件包路径
                        print("解压配置项[${netTaskResult.getUpdateConfig()?.configId}] 存放至插件包目录",tag)
                        PluginFileHandlerCloudTask(dirConfig,netTaskResult, taskStat).execute()
                    }

                    else -> {
                        print("未知的配置项${netTaskResult.getUpdateConfig()?.configId}]，解压失败",tag)
                    }
                }
            } else {
                print("配置项 [${netTaskResult.getUpdateConfig()?.configId}] 下载失败...",tag)
            }
        } catch (e: Throwable) {
            // The exception is recorded on taskStat, and the finally block still reports and
            // records stats before false is returned.
            taskStat.onException(e)
            return false
        } finally {
            // Any unsuccessful stat reports its taskStep and error message. UNKNOWN network adds
            // code 0; a wifi-only item failing while on WIFI adds code 1.
            if (!taskStat.isSuccess()) {
                stateListener.onConfigLoadFailed(updateInfo.type!!, updateInfo.config_code!!, taskStat.taskStep, IllegalStateException("下载失败异常配置项：" + updateInfo.config_code + ", 错误信息 ：message-> " + taskStat.errorMessage))

                val netWorkType = DeviceInfo.getNetworkType(context)
                print("cloudConfig:[${updateInfo.config_code!!}].... 下载失败了,当前网络状态：$netWorkType",tag)
                if (netWorkType == "UNKNOWN") {
                    networkChangeCodes.add(0)
                }

                if (netWorkType == "WIFI" && (updateInfo.download_under_wifi != null && updateInfo.download_under_wifi == 1)) {
                    networkChangeCodes.add(1)
                }

            }
            // A stats map, when taskStat produces one, is sent as a custom event, on success and
            // on failure alike.
            taskStat.toMap(context)?.apply {
                iLogic.recordCustomEvent(context, "10010", "10011", this)
            }
        }

        return taskStat.isSuccess()
    }

    /**
     * Handles each item by its server version: a positive version downloads, -1 deletes, -2 is
     * unavailable, and 0 is disabled. Returns false if any download failed.
     */
    private fun loadAllUpdateSource(context: Context, updateList: List<UpdateConfigItem>, productId: String): Boolean {
        var downloadSuccess = true
        for (updateInfo in updateList) {
            // A null version counts as 0 and falls into the disabled branch; negative versions
            // other than -1 and -2 match no branch and are skipped.
            val curVersion = updateInfo.version ?: 0
            val configId = updateInfo.config_code!!
            val localVersion = configVersion(configId)

            when {
                curVersion > 0 -> {
                    // The same version as the local copy is reported as already existing, with -5.
                    if (localVersion == curVersion) {
                        callOnItemExists(updateInfo)
                        continue
                    }
                    // A newer local copy gets -5, except for type 3, which gets -8.
                    if (localVersion > curVersion) {
                        if (updateInfo.type != 3) {
                            callOnItemExists(updateInfo)
                        } else {
                            callOnItemDeleteAndEmergence(updateInfo, localVersion)
                        }
                        continue
                    }
                    print("start download ConfigItem: $updateInfo", "Down[" + updateInfo.config_code + "]")
                    stateListener.onConfigNewVersion(updateInfo.type!!, updateInfo.config_code!!, curVersion)
                    // Added before downloading so the code is known as in flight until
                    // callConfigItemLoaded removes it.
                    synchronized(lock) {
                        loadingList.add(updateInfo.config_code!!)
                    }
                    // The non-short-circuit `and` still downloads every later item after a
                    // failure.
                    downloadSuccess = downloadSuccess and downloadConfig(context, updateInfo)
                }
                // Version -1 deletes a non-plugin config: an existing local file is cleared and
                // reported as updated with version -1 and its path, a missing file gives -8. Type
                // 3 always gets -8.
                curVersion == -1 -> {
                    if (updateInfo.type != 3) {
                        val filePath = dirConfig.filePath(configId, localVersion, updateInfo.type!!)
                        val file = File(filePath)

                        if (file.exists()) {
                            dirConfig.clearConfig(configId, updateInfo.type!!, file)
                            print("start delete local ConfigItem: $file", "Clean")
                            stateListener.onConfigUpdated(updateInfo.type!!, updateInfo.config_code!!, curVersion, file.path)
                        } else {
                            print("unavailable module was found $configId", "Clean")
                            callOnItemDeleteAndEmergence(updateInfo, curVersion)
                        }
                    } else {
                        callOnItemDeleteAndEmergence(updateInfo, localVersion)
                    }
                }
                curVersion == -2 -> callOnItemUnavailable(updateInfo.config_code!!, updateInfo.type)

                //后台停用配置项
                curVersion == 0 -> {
                    // Version 0 means the config was disabled on the server; it is logged and
                    // reported with -3.
                    val illegalParamMsg = "后台已停用配置，配置项code [${updateInfo.config_code!!}]，请检查对应配置项是否正确！！"
                    logger.w("DataSource",illegalParamMsg, null)
                    stateListener.onConfigLoadFailed(updateInfo.type ?: 0, updateInfo.config_code!!, -3, IllegalArgumentException(illegalParamMsg))
                }
            }
        }

        // The last check time is saved under "<productId>-lastCheckUpdateTime" only when every
        // download in the pass succeeded.
        if (downloadSuccess) {
            val currentTimeMillis = System.currentTimeMillis()
            controller.discreteTimeManager.updateLastCheckUpdateTimeWithSP(
                    "$productId-lastCheckUpdateTime",currentTimeMillis)
        }
        return downloadSuccess
    }

    private fun print(obj: Any, tag: String = "DataSource") {
        // Logs at debug level with the given tag, or "DataSource" by default.
        logger.d(tag, obj.toString())

    }

}
