/*
 * Resolves the cloud-config update host for the device's country or region and registers a bundled
 * hardcode config source. onAttach stores the controller and registers the bundled bytes.
 * getConfigUpdateUrl reads the region code and reruns getCDNHost when the country changed or the
 * cached host needs rechecking, caching the result in volatile fields. getCDNHost splices the
 * country code into a base host, checks that it resolves through DNS and otherwise falls back to
 * the default CN or SEA host.
 */
package com.heytap.nearx.cloudconfig

import android.net.Uri
import com.heytap.env.TestEnv
import com.heytap.nearx.cloudconfig.api.AreaCode
import com.heytap.nearx.cloudconfig.api.AreaHost
import com.heytap.nearx.cloudconfig.api.IHardcodeSources
import com.heytap.nearx.cloudconfig.env.AreaEnv
import com.heytap.nearx.cloudconfig.impl.CountryCodeHandler
import com.heytap.nearx.cloudconfig.stat.Const
import com.heytap.nearx.cloudconfig.util.LogUtils
import com.heytap.nearx.cloudconfig.util.isConnectNet
import logging.Logger
import java.io.InputStream
import java.net.InetAddress

/**
 *@Description:CloudConfig域名服务
 */
internal class CloudConfigInnerHost : AreaHost {

    companion object {
        private const val HARDCODE_ = "hardcode_"

        private val DEFAULT_ENTITY_CN = AreaHostEntity(
            countryCode = "CN", host = AreaCode.CN.host(),
            area = "", state = DynamicAreaHost.STATE_UNMATCHED
        )

        private val DEFAULT_ENTITY_SEA = AreaHostEntity(
            countryCode = "SEA", host = AreaCode.SEA.host(),
            area = "", state = DynamicAreaHost.STATE_UNMATCHED
        )

        /**
         * Host part of the configured URL, or empty when it has none; it becomes configId, the
         * base host for codes other than CN and OC.
         */
        private val CONFIG_HOST = Uri.parse(AreaEnv.configUrl("")).host ?: ""
        /**
         * Base host for CN and OC, falling back to the default CN entity's host when the CN URL
         * has no host.
         */
        private val CONFIG_GN_HOST = Uri.parse(AreaEnv.cnUrl()).host ?: DEFAULT_ENTITY_CN.host
    }

    internal val configId: String = CONFIG_HOST

    private var cloudConfigCtrl: CloudConfigCtrl? = null

    /**
     * Set by getCDNHost to true when the spliced host did not resolve, which makes
     * getConfigUpdateUrl recheck on its next call.
     */
    @Volatile
    private var isHostAvailableFlag = false

    /**
     * These cached values are written without locking, so concurrent callers may both run
     * getCDNHost.
     */
    @Volatile
    private var currentCountryCode: String = ""
    @Volatile
    private var currentHost: String = ""

    /**
     * Any lookup error counts as unavailable, the same as zero addresses.
     */
    private fun isHostAvailable(host: String): Boolean {
        LogUtils.i("DynamicAreaHost", " 当前正在检查的host is  $host ")
        val ipsArray: Array<InetAddress> = try {
            InetAddress.getAllByName(host)
        } catch (throwable: Throwable) {
            emptyArray()
        }
        return ipsArray.isNotEmpty()
    }

    /*主要作用:判断当前CDN域名的连通性和正确性*/
    private fun getCDNHost(countryCode: String, cloudConfig: CloudConfigCtrl): String {
        // Exactly "CN", or "OC" in any case, uses the CN base host; every other code uses
        // configId.
        var host = if (countryCode == DEFAULT_ENTITY_CN.countryCode ||
            countryCode.toUpperCase().equals("OC")
        ) {
            CONFIG_GN_HOST
        } else {
            configId
        }
        // An empty base host or country code yields an empty URL with no DNS lookup.
        if (host.isNullOrEmpty() || countryCode.isEmpty()) {
            return ""
        }
        var cdnHost = ""
        try {
            val class_ = host.split('.')
            var DNSHeader = class_[0]
            // When the first DNS label has no "cn", "-" plus the lowercased code is added to it,
            // e.g. "cfg.example.com" with "IN" becomes "cfg-in.example.com"; debuggable
            // controllers use the TestEnv URL instead.
            host = if (cloudConfig.debuggable()) {
                TestEnv.cloudConfigUrl()
            } else {
                if (!DNSHeader.contains("CN".toLowerCase())) {
                    var SplitHost = "-"
                    SplitHost += countryCode.toLowerCase()
                    host.replace(DNSHeader, "$DNSHeader$SplitHost")
                } else {
                    host
                }
            }
            // if the availability check below fails, the resolved host is used as it is
            cdnHost = host
            cloudConfig.logger.d("DynamicAreaHost", "根据国家或地区，当前使用的域名是  $host   ", null)
            // The flag negates the DNS check, so true means the host did not resolve.
            isHostAvailableFlag = !isHostAvailable(host) // 判断当前域名是否可用
            // On failure CN and OC fall back to the default CN host (TestEnv URL when debuggable),
            // others to the default SEA host, without the https prefix.
            cdnHost = if (isHostAvailableFlag) {
                if (countryCode.equals(DEFAULT_ENTITY_CN.countryCode) ||
                    countryCode.toUpperCase().equals("OC")
                ) {
                    if (cloudConfig.debuggable()) {
                        TestEnv.cloudConfigUrl()
                    } else {
                        DEFAULT_ENTITY_CN.host
                    }
                } else {
                    DEFAULT_ENTITY_SEA.host
                }
            } else {
                httpsUri(host)
            }
        } catch (throwable: Throwable) {
            cloudConfig.logger.i(
                "DynamicAreaHost", "获取CDN域名出现错误  ${throwable.message}", null
            )
        }
        cloudConfig.logger.i("DynamicAreaHost", "域名连通性判断完成，最终使用域名为  $cdnHost", null)
        return cdnHost
    }

    /**
     * Without an attached controller the cached host is returned, which is empty until one has
     * been computed.
     */
    override fun getConfigUpdateUrl(): String {
        cloudConfigCtrl?.let { ctrl ->
            val regionCode = ctrl.regionCode()
            var countryCode = regionCode ?: ""
            if (countryCode.isNullOrEmpty()) {
                // With no stored region code one is derived here and written back to the
                // controller below.
                countryCode = CountryCodeHandler.getCountryCode(ctrl.context, ctrl.logger)
            }
            val isConnectNet = isConnectNet(ctrl.context) // 判断手机是联网状态
            // Recompute only when networking is allowed and connected and either the country
            // changed, Const.URL_REGEX.a returns false for the cached host, or the last DNS check
            // failed.
            if (ctrl.isNetworkAvailable && isConnectNet && (countryCode != currentCountryCode || !Const.URL_REGEX.a(
                    currentHost
                ) || isHostAvailableFlag)
            ) {
                currentCountryCode = countryCode
                currentHost = getCDNHost(countryCode, ctrl)
            }
            if (regionCode.isNullOrEmpty()) {
                ctrl.updateRegionCode(countryCode)
                val updatedRegionCode = ctrl.regionCode()
                cloudConfigCtrl?.logger?.i(
                    "DynamicAreaHost", "获取当前CDN域名为${currentHost}" +
                            "  更新请求配置地区参数${updatedRegionCode} ",
                    null
                )
            }
            cloudConfigCtrl?.logger?.i(
                "DynamicAreaHost", " 获取当前CDN域名为${currentHost}" +
                        "  当前国家或地区为" + countryCode + "    " + "联网开关为" + ctrl.isNetworkAvailable + "  " +
                        "网络状况为 " + isConnectNet,
                null
            )
            // Debuggable controllers replace whatever was computed with the TestEnv URL.
            if (ctrl.debuggable()) {
                currentHost = TestEnv.cloudConfigUrl()
                cloudConfigCtrl?.logger?.i(
                    "DynamicAreaHost",
                    "由于是测试环境最终还是使用host :  $currentHost   ",
                    null
                )
            }
        }
        return currentHost
    }

    override fun onAttach(cloudConfig: CloudConfigCtrl) {
        val logger = cloudConfig.logger
        cloudConfigCtrl = cloudConfig
        val countryCode = cloudConfig.regionCode()
        getHardcodeResource(cloudConfig.debuggable(), logger)?.let { ins ->
            /*CloudConfigCtrl内置配置文件*/
            val byte = ins.readBytes()
            cloudConfig.appendHardcodeSource(object : IHardcodeSources {
                override fun sourceBytes(): ByteArray {
                    logger.d("DynamicAreaHost", ">>>>> 复制内置域名服务[${configId}] <<<<<<", null)
                    return byte
                }
            })
            ins.close()
        }

        logger.d(
            "DynamicAreaHost", ">>>>> 初始化域名服务，默认国家或地区码为： $countryCode<", null
        )
    }

    /**
     * A string that already starts with "http" (so also "https") is returned unchanged.
     */
    private fun httpsUri(url: String): String {
        return if (url.startsWith("http")) {
            url
        } else {
            "https://$url"
        }
    }

    /**
     * Loads "hardcode_" plus configId from TestEnv when testing, logging and returning null on
     * failure, otherwise from class loader resources, which gives null when absent.
     */
    private fun getHardcodeResource(isTest: Boolean, logger: Logger): InputStream? {
        val hardName: String = HARDCODE_ + configId
        if (isTest) {
            try {
                return TestEnv.cloudConfigResource(hardName)
            } catch (throwable: Throwable) {
                logger.w("DynamicAreaHost", "无可用hardcode 配置:" + hardName + ", " + throwable, null)
            }
            return null
        }
        //in prod
        return DynamicAreaHost::class.java.classLoader?.getResourceAsStream(hardName)
    }
}
