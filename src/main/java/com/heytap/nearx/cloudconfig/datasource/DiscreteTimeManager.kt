/*
 * Turns a six-part comma-separated setting into request-timing rules: a switch for random delays,
 * a minimum gap between update checks, and two ceilings for a random delay. The setting and the
 * last check time are loaded from shared preferences by initProductTimeParams, or set later
 * through the two WithSP methods, which also save them. isAllowRequestWithLimit and
 * getDiscreteTime then compare the current time with the last check time. Until one of those
 * loaders runs, the parameters are a freshly constructed IntervalTimeParams and the last check
 * time is 0.
 */
package com.heytap.nearx.cloudconfig.datasource

import android.text.TextUtils
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.basekit.sp.SPUtils
import logging.Logger

/**
 * @Description   离散时间管理器
 **/
class DiscreteTimeManager(cloudConfigCtrl: CloudConfigCtrl) {
    /**
     * Replaced as a whole object on each parse, never edited in place, so readers that copy the
     * reference see values from a single parse.
     */
    private var intervalTimeParams: IntervalTimeParams = IntervalTimeParams()

    //上一次校验是否需要更新产品完成时间
    private var lastCheckUpdateTime: Long = 0

    private val logger: Logger = cloudConfigCtrl.logger

    companion object {
        //离散时间参数默认长度
        private const val discreteTimeParamsSize = 6

        //默认离散时间间隔参数
        private const val DEFAULT_INTERVAL_PARAMETER = "1,1440,2880,10080,3,10"

        //空参数默认值
        private const val BLANK_INTERVAL_PARAMETER = "0,0,0,0,0,0"
        /**
         * Returned for a wrong part count or a parse failure, so every parameter becomes 0: the
         * switch is off and there is no gap or delay.
         */
        private val BLANK_INTERVAL_PARAMETER_LIST =
            listOf<Long>(0, 0, 0, 0, 0, 0)
        private const val TAG_DELAY = "Delay"
    }

    /**
     * 解析离散时间参数.
     *
     * @param timeParams eg:1,1440,2880,10080,3,10
     */
    private fun analyzeParams(timeParams: String): List<Long> {
        try {
            val list = timeParams.split(",")
            // Only exactly six parts are accepted. Trailing or missing commas change the count and
            // give the blank list.
            if (list.size != discreteTimeParamsSize) {
                logger.log(TAG_DELAY, "服务端设置未配置离散参数或格式不正确", null)
                return BLANK_INTERVAL_PARAMETER_LIST
            }
            // Converts minutes to milliseconds. For the default setting this gives a switch of 1,
            // a gap drawn once from 86,400,000 to 172,800,000 ms, 604,800,000 ms, 180,000 ms and
            // 600,000 ms. The sixth input part is not read here. If part 1 exceeds part 2 the
            // range is empty, random() throws, and the catch returns blanks.
            return listOf(
                list[0].toLong(),
                (list[1].toLong() * 60 * 1000..list[2].toLong() * 60 * 1000).random(),
                (list[3].toLong() * 60 * 1000).toLong(),
                (list[4].toLong() * 60 * 1000).toLong(),
                (list[5].toLong() * 60 * 1000).toLong()
            )
        } catch (t: Throwable) {
            logger.log(TAG_DELAY, "服务端设置未配置离散参数或格式不正确", null)
            return BLANK_INTERVAL_PARAMETER_LIST
        }
    }

    /**
     * 更新解析离散时间参数
     */
    private fun updateIntervalTimeParams(timeParams: String) {
        val params = IntervalTimeParams()
        analyzeParams(timeParams).let {
            params.decentralizedSwitch = it[0]
            params.intervalRandom = it[1]
            params.maxInterval = it[2]
            params.discreteTime1 = it[3]
            params.discreteTime2 = it[4]
        }
        // The random gap is fixed at this point and stays the same until the setting is parsed
        // again.
        intervalTimeParams = params
    }

    /**
     * 更新上次检测时间
     */
    private fun updateLastCheckUpdateTime(lastCheckUpdateTime: Long) {
        this.lastCheckUpdateTime = lastCheckUpdateTime
    }

    /**
     * 是否允许使用随机请求时间开关.
     */
    fun enableRandomTimeRequest(): Boolean {
        return intervalTimeParams.decentralizedSwitch == 1L
    }

    /**
     * 获得离散时间
     */
    fun getDiscreteTime(): Long {
        // Both values are copied once so that the comparison and the chosen value come from the
        // same state.
        val localLastCheckUpdateTime = lastCheckUpdateTime
        val localIntervalTimeParams = intervalTimeParams
        val discreteTime =
            if (System.currentTimeMillis() - localLastCheckUpdateTime >= localIntervalTimeParams.maxInterval) {
                logger.log(
                    TAG_DELAY,
                    "离散时间1: ${localIntervalTimeParams.discreteTime1 / 1000}seconds",
                    null
                )
                localIntervalTimeParams.discreteTime1
            } else {
                logger.log(
                    TAG_DELAY,
                    "离散时间2: ${localIntervalTimeParams.discreteTime2 / 1000}seconds",
                    null
                )
                localIntervalTimeParams.discreteTime2
            }
        // The delay is uniform from 0 to the ceiling, inclusive. A ceiling of 0 always gives 0.
        val random = (0L..discreteTime).random()
        logger.log(TAG_DELAY, "请求延迟时间: ${random / 1000}seconds", null)
        return random
    }

    /**
     * 初始化产品离散时间参数.
     */
    fun initProductTimeParams(
        enableRandomTimeRequest: Boolean,
        intervalParamsKey: String,
        lastCheckUpdateTimeKey: String
    ) {
        SPUtils.getSpString(intervalParamsKey).also {
            // The last check time is loaded before the parameters, whichever branch runs.
            updateLastCheckUpdateTime(SPUtils.getSpLong(lastCheckUpdateTimeKey))
            // With no stored setting, the defaults apply only when random requests are enabled. A
            // stored setting always takes precedence over the flag.
            if (TextUtils.isEmpty(it)) {
                if (enableRandomTimeRequest) {
                    updateIntervalTimeParams(DEFAULT_INTERVAL_PARAMETER)
                } else {
                    updateIntervalTimeParams(BLANK_INTERVAL_PARAMETER)
                }
            } else if (it != null) {
                updateIntervalTimeParams(it)
            }
        }
        logger.log(TAG_DELAY, "intervalParameter is $intervalTimeParams", null)
    }

    /**
     * @Description 是否允许请求——依据请求间隔时间考虑
     **/
    fun isAllowRequestWithLimit(): Boolean {
        val localLastCheckUpdateTime = lastCheckUpdateTime
        val localIntervalTimeParams = intervalTimeParams
        val intervalRandom = localIntervalTimeParams.intervalRandom
        // With blank parameters the gap is 0, so a request is allowed whenever the clock is not
        // behind the stored time.
        if (System.currentTimeMillis() - localLastCheckUpdateTime >= intervalRandom) {
            return true
        }
        logger.log(
            TAG_DELAY, "当前时间不满足请求必须间隔时间:${intervalRandom / 1000 / 60}minutes",
            null
        )
        return false
    }

    /**
     * 更新解析离散时间参数,同时更新至本地存储
     *@param intervalParamsKey sp存储key
     *  @param partingProductMinutes 离散时间参数
     */
    fun updateIntervalTimeParamsWithSP(intervalParamsKey: String, partingProductMinutes: String) {
        // The setting is saved even when it fails to parse, so the next init reads the same string
        // and again falls back to blanks.
        updateIntervalTimeParams(partingProductMinutes)
        SPUtils.updateSpString(intervalParamsKey, partingProductMinutes)
    }

    /**
     * 更新上次检测时间，同时更新至本地存储
     */
    fun updateLastCheckUpdateTimeWithSP(lastCheckUpdateTimeKey: String, lastCheckUpdateTime: Long) {
        // Saving the new time keeps the gap and ceiling checks consistent across restarts.
        updateLastCheckUpdateTime(lastCheckUpdateTime)
        SPUtils.updateSpLong(lastCheckUpdateTimeKey, lastCheckUpdateTime)
    }
}
