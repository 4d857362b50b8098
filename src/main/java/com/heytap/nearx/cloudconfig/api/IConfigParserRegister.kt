/*
 * Declares one call that registers an optional config parser for one or more classes, with an
 * environment and logger.
 */
package com.heytap.nearx.cloudconfig.api

import logging.ConnectionState as CDebugLogger

import com.heytap.nearx.cloudconfig.Env

interface IConfigParserRegister {
    /**
     * 注册目标类[clazz]的配置解析器[configParser],注册的时候需要声明当前的Env[apiEnv]和日志[logger]
     */
    fun registerConfigParser(configParser: ConfigParser? = null, apiEnv: Env, logger: CDebugLogger, vararg clazz: Class<*>)
}
