/*
 * Works out where cloud config data for one product and process lives, deletes stale copies, and
 * keeps versions and flags in a DirConfigSp store. Names follow one scheme: a config directory per
 * product, process and env, a condition subdirectory named "Nearx" plus the md5 of the match
 * conditions, "files" and "temp" folders under it, and databases named databasePrefix +
 * configId@version. needCompatibles must run first, because it sets the lateinit conditionDires
 * that fileConfigDir, tempConfigDir and filePath read. It may switch to the matchConditiones
 * directory, which rebuilds the prefix, the preferences key and the store. validateLocalConfigs,
 * clearConfig and clearOtherConditionsConfig find their targets by matching the same names.
 */
package com.heytap.nearx.cloudconfig.datasource

import android.content.Context
import com.heytap.nearx.cloudconfig.Env
import com.heytap.nearx.cloudconfig.api.IFilePath
import com.heytap.nearx.cloudconfig.bean.ConfigData
import com.heytap.nearx.cloudconfig.device.MatchConditions
import com.heytap.nearx.cloudconfig.util.LogUtils
import com.heytap.nearx.cloudconfig.util.ProcessProperties
import com.heytap.nearx.cloudconfig.util.md5
import common.ConnectionState
import java.io.File
import java.io.FileFilter
import java.io.FilenameFilter
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

class DirConfig(
    private val context: Context,
    env: Env = Env.TEST,
    productId: String,
    configRootDir: String,
    private val matchConditions: MatchConditions? = null,
    private val logger: ConnectionState? = null,
    private val networkChangeUpdateSwitch: Boolean,
    processName: String = "",
    private val matchConditiones: MatchConditions? = null,
) : IFilePath {

    /**
     * Set on the first needCompatibles call, so the directory choice is made once; later calls
     * return true without checking again.
     */
    private var isComposite = false

    /**
     * This is a var because needCompatibles may replace it with conditionDirNames. When
     * matchConditions is null, the safe call gives null, and the string concatenation appends
     * "null".
     */
    private var conditionDirName = NEARX + matchConditions?.toString()?.md5()
    private val conditionDirNames = NEARX + matchConditiones?.toString()?.md5()

    /**
     * Holds -1 until a caller stores a state code through netWorkChangeState.
     */
    private var networkChangeState = -1

    /**
     * networkStateSetting
     */
    val netWorkChangeSettingState: Boolean
        get() {
            return networkChangeUpdateSwitch
        }

    var netWorkChangeState: Int
        get() {
            return networkChangeState
        }
        set(code) {
            networkChangeState = code
        }

    /**
     * Example: productId "p1", with an empty processName and a process named "main" in a debug
     * env, gives "p1_main_test".
     */
    private var configDirName: String =
        "$productId${'_'}${processName.takeIf { it.isNotEmpty() } ?: ProcessProperties.getProcessName(context)}${if (env.isDebug) "_test" else ""}"

    /**
     * Databases are named this prefix + configId@version, and validateLocalConfigs and clearConfig
     * select databases by matching it.
     */
    private var databasePrefix =
        "Nearx_${configDirName}${'_'}$conditionDirName${'_'}"

    /**
     * clearOtherConditionsConfig keeps only this preferences file among those that share the md5
     * prefix of configDirName.
     */
    private var sharePreferenceKey =
        "CloudConfig@Nearx_${configDirName.md5()}${'_'}$conditionDirName"


    private var dirSp: DirConfigSp = DirConfigSp(context, sharePreferenceKey)



    private val sharedPreferenceDir: File by lazy {
        File(context.dataDir, SHARED_PREF)
    }

    /**
     * If configRootDir is given but can't be created, falls back to the app's private getDir
     * directory with the same name.
     */
    private val configDir: File by lazy {
        if (configRootDir.isNotEmpty()) {
            var file = File("$configRootDir${File.separator}$configDirName")
            if (!file.exists() && !file.mkdirs()) {
                print("create Dir[$file] failed.., use Default Dir")
                file = context.getDir(configDirName, Context.MODE_PRIVATE)
            }
            file
        } else {
            context.getDir(configDirName, Context.MODE_PRIVATE)
        }
    }

    /**
     * Uses mkdir rather than mkdirs, which works because reading configDir in the path has already
     * created the parent.
     */
    private val conditionDir: File by lazy {
        File(configDir.toString() + File.separator + conditionDirName).apply {
            if (!this.exists()) {
                this.mkdir()
            }
        }
    }

    private val conditionDirs: File by lazy {
        File(configDir.toString() + File.separator + conditionDirNames).apply {
            if (!this.exists()) {
                this.mkdir()
            }
        }
    }

    /**
     * Assigned only by needCompatibles; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var conditionDires: File

    /**
     * 配置存储文件目录
     */

    private val fileConfigDir: File by lazy {
        // Lazy, so the path is fixed by whatever conditionDires holds on first access.
        val filePath = conditionDires.toString() + File.separator + DIR_FILE
        File(filePath).apply {
            if (!this.exists()) {
                this.mkdir()
            }
        }
    }

    private val tempConfigDir: File by lazy {
        val filePath = conditionDires.toString() + File.separator + DIR_TEMP
        File(filePath).apply {
            if (!this.exists()) {
                this.mkdirs()
            }
        }
    }

    /**
     * Example: type 2 and the name "Nearx_abc@3" strip "Nearx_" to leave "abc@3", giving ("abc",
     * 3). The id is the first piece split on "@" and the version is the last; a version that isn't
     * numeric becomes 0.
     */
    private fun configInfo(type: Int, config: File): Pair<String, Int> {
        val prefix = if (type == 2 || type == 3) {
            "${NEARX}_"
        } else {
            databasePrefix
        }
        val split = config.name.substring(prefix.length).split("@")
        return split.first() to (split.last().toIntOrNull() ?: 0)
    }

    /**
     * Unlike the lazy tempConfigDir, this rebuilds the path from the current conditionDires on
     * every call.
     */
    private fun createTempConfigDir(): File {
        return File(conditionDires.toString() + File.separator + DIR_TEMP).apply {
            if (!this.exists()) {
                this.mkdirs()
            }
        }
    }

    /**
     * Type 1 files are database names, so they are removed through context.deleteDatabase instead
     * of the file system.
     */
    private fun deleteConfig(configType: Int, configFile: File) {
        if (configType == 1) {
            context.deleteDatabase(configFile.name)
        } else deleteFile(configFile)
    }

    /**
     * Deletes children before the directory itself, since File.delete fails on a directory that
     * isn't empty.
     */
    private fun deleteFile(file: File) {
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                deleteFile(it)
            }
        }
        file.delete()
    }

    private fun print(msg: String, tag: String = "DirData") {
        logger?.a(tag, msg, null)
    }

    // type: 1 数据库, 2 文件, 3 目录
    private fun validateConfig(
        type: Int,
        configList: MutableList<ConfigData>,
        file: File,
    ) {
        val config = configInfo(type, file)
        val configId = config.first
        val fileVersion = config.second


        val data: ConfigData? = configList.find {
            it.configId == configId
        }

        // The first sighting of a configId just records it.
        if (null == data) {
            configList.add(ConfigData(configId, type, fileVersion))
        } else if (data.configVersion < fileVersion) {
            val filePath = filePath(configId, data.configVersion, type)
            File(filePath).also {
                deleteConfig(type, it)
                print("delete old data source($type): $it")
            }
            configList.add(0, ConfigData(configId, type, fileVersion))
        } else {
            print("delete old data source($type): $data")
            deleteConfig(type, file)
        }
    }

    /**
     * Flags are keyed "configId_version", so each version of an asset is marked separately.
     */
    internal fun isAssetsHandled(configId: String, configVersion: Int): Boolean {
        return dirSp.getBoolean("${configId}_${configVersion}", false)
    }

    internal fun markAssetsHandled(configId: String, configVersion: Int) {
        dirSp.putBoolean("${configId}_${configVersion}", true)
    }

    /**
     * Stored under the bare configId, which clearConfig removes.
     */
    internal fun configVersion(configId: String, defaultVersion: Int = 0): Int {
        return dirSp.getInt(configId, defaultVersion)
    }

    internal fun updateConfigVersion(configId: String, versionCode: Int) {
        dirSp.putInt(configId, versionCode)
    }

    internal fun productVersion(): Int = dirSp.getInt(PRODUCT_KEY, 0)

    internal fun updateDimen(dimen: Int) {
        dirSp.putInt(DIMEN_KEY, dimen)
    }

    internal fun dimen(): Int = dirSp.getInt(DIMEN_KEY, 0)


    internal fun updateProductVersion(productMaxVersion: Int) {
        dirSp.putInt(PRODUCT_KEY, productMaxVersion)
        print("update product version. {$PRODUCT_KEY -> $productMaxVersion}", "DataSource")
    }

    /**
     * Example for configId "abc" at version 2: type 1 gives the database path "<prefix>abc@2", and
     * type 2 gives "<files>/Nearx_abc@2". Any other type gets a temp path with a random UUID and
     * endfix, so two temp files for the same config get different names.
     */
    override fun filePath(
        configId: String,
        configVersion: Int,
        configType: Int,
        endfix: String,
    ): String {
        return when (configType) {
            1 -> {
                context.getDatabasePath("${databasePrefix}${configId}@${configVersion}").absolutePath
            }
            2 -> {
                "${fileConfigDir}${File.separator}${NEARX}_${configId}@$configVersion"
            }
            3 -> {
                "$fileConfigDir${File.separator}${File.separator}${NEARX}_${configId}@$configVersion"
            }
            else -> {
                createTempConfigDir().toString() +
                        File.separator + NEARX + "_" + configId + "@" +
                        configVersion + "_" + UUID.randomUUID() + "_$endfix"
            }
        }
    }

    /**
     * For a file or directory config, deletes every version of configId beside configFile; the
     * anchored pattern stops "abc" from matching "abcd@1". For a database, drops every database
     * carrying the current prefix, then removes the stored version.
     */
    internal fun clearConfig(configId: String, configType: Int, configFile: File) {
        if (configType != 1) {
            configFile
                .parentFile
                ?.listFiles { _, name ->
                    val regex = Pattern.compile("^${NEARX}_${configId}@\\d+$")
                    regex.matcher(name).matches()
                }
                ?.forEach {
                    deleteFile(it)
                    print("delete old data source($configType): $it")
                }
        } else {
            context
                .databaseList()
                .filter {
                    val regex = Pattern.compile("^${databasePrefix}${configId}@\\d+$")
                    regex.matcher(it).matches()
                }
                .forEach {
                    context.deleteDatabase(it)
                    print("delete old data source($configType): $it")
                }
        }
        dirSp.remove(configId)

    }

    /**
     * Removes data from other conditions: Nearx* directories under configDir other than
     * conditionDirName, databases for this configDirName that lack the current prefix, and
     * preferences files with the same md5 prefix other than the current key.
     */
    fun clearOtherConditionsConfig() {
        val disposedConditionsRegex = "${NEARX}_${configDirName}_\\S+@\\d+$"
        configDir
            .listFiles()
            .filter {
                it.name.startsWith(NEARX) && it.name != conditionDirName
            }
            .forEach {
                print("delete other conditions file source: $it")
                this.deleteFile(it)
            }

        context.databaseList().filter {
            Pattern.matches(disposedConditionsRegex, it) && !Pattern.matches(
                "^${databasePrefix}\\S+@\\d+$",
                it
            )
        }.forEach {
            print("delete other conditions data source: $it")
            context.deleteDatabase(it)
        }
        dirSp.getSpDir()?.listFiles(object : FilenameFilter {
            override fun accept(dir: File?, fileName: String): Boolean {
                val prefix = "CloudConfig@Nearx_${configDirName.md5()}_"
                return fileName.startsWith(prefix) && fileName != "$sharePreferenceKey.xml"
            }
        })?.forEach {
            print("delete other conditions sharedPreference: $it")
            // The name without ".xml" is the preferences name, and its store is cleared before the
            // file is deleted.
            dirSp.clearSharePreferenceCache(context, it.name.substringBefore("."))
            it.delete()
        }


    }

    private fun clearSharePreferenceCache(name: String) {
        val editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
        editor.clear()
        editor.commit()
    }

    /**
     * Files in fileConfigDir count as type 2 and directories as type 3. Databases with the current
     * prefix count as type 1. validateConfig prunes older copies along the way.
     */
    fun validateLocalConfigs(): List<ConfigData> {
        val cachedLocalConfig: MutableList<ConfigData> = CopyOnWriteArrayList()

        // 判断并添加本地文件配置
        fileConfigDir.listFiles(FileFilter { file ->
            REGEX.matches(file.name)
        })?.forEach {
            print(">> local cached fileConfig is $it")
            if (it.isFile) {
                validateConfig(2, cachedLocalConfig, it)
            } else {
                validateConfig(3, cachedLocalConfig, it)
            }
        }

        // 判断并添加数据库配置
        context.databaseList()
            .filter {
                val regex = Pattern.compile("^${databasePrefix}\\S+@\\d+$")
                regex.matcher(it).matches()
            }.forEach {
                print(">> find local config database is [$it]")
                // Wraps only the database name so configInfo can parse it; deletion still goes
                // through deleteDatabase by name.
                File(it).also { file ->
                    validateConfig(1, cachedLocalConfig, file)
                }
            }
        //去重
        val set = hashSetOf<String>()
        val result = arrayListOf<ConfigData>()
        cachedLocalConfig.forEach {
            if (set.add(it.configId)) {
                result.add(it)
            }
        }
        return result
    }

    /**
     * 判断是否使用兼容的 condition 目录
     */
    fun needCompatibles(): Boolean {
        return if (!isComposite) {
            isComposite = true
            print("needCompatibles need to do it firstly !")
            val conditionFileDir = File(
                "$conditionDir${File.separator}$DIR_FILE"
            )

            //替换逻辑
            conditionDires = conditionDir

            val conditionFileDirs = File(
                "$conditionDirs${File.separator}$DIR_FILE"
            )

            if (conditionFileDir.exists()) {
                val configDatas = validateLocalConfigs(conditionFileDir)
                if (null != configDatas) {
                    conditionDires = conditionDir
                    return false
                }
            }

            // Switching rewrites the directory name, storage root, database prefix, preferences
            // key and store together, so later lookups all use the alternate conditions.
            if (conditionFileDirs.exists()) {
                val configDatas = validateLocalConfigs(conditionFileDirs)
                if (null != configDatas) {
                    LogUtils.d(
                        "DirConfig",
                        "ready to use compatible config and direction !"
                    )
                    //更新 condition 文件目录名
                    conditionDirName = conditionDirNames
                    //更新 新的存储目录值
                    conditionDires = conditionDirs
                    //更新数据库前缀
                    databasePrefix =
                        "Nearx_${configDirName}${'_'}$conditionDirName${'_'}"
                    //更新SP 数据库key
                    sharePreferenceKey =
                        "CloudConfig@Nearx_${configDirName.md5()}${'_'}$conditionDirName"
                    //更新SP 数据库value
                    dirSp = DirConfigSp(context, sharePreferenceKey)
                    return true
                }
            }
            //替换逻辑
            conditionDires = conditionDir
            false
        } else {
            print("needCompatibles needn't do it again !")
            true
        }
    }


    /**
     * Same scan as validateLocalConfigs(), but over the given directory instead of fileConfigDir.
     */
    fun validateLocalConfigs(fileConfigDir: File): List<ConfigData> {
        val cachedLocalConfig: MutableList<ConfigData> = CopyOnWriteArrayList()
        fileConfigDir.listFiles(FileFilter { file ->
            REGEX.matches(file.name)
        })?.forEach {
            print(">> local cached fileConfig is $it")
            if (it.isFile) {
                validateConfig(2, cachedLocalConfig, it)
            } else {
                validateConfig(3, cachedLocalConfig, it)
            }
        }

        context
            .databaseList()
            .filter {
                val regex = Pattern.compile("^${databasePrefix}\\S+@\\d+$")
                regex.matcher(it).matches()
            }
            .forEach {
                print(">> find local config database is [$it]")
                File(it).also { file ->
                    validateConfig(1, cachedLocalConfig, file)
                }
            }
        //去重
        val set = hashSetOf<String>()
        val result = arrayListOf<ConfigData>()
        cachedLocalConfig.forEach {
            if (set.add(it.configId)) {
                result.add(it)
            }
        }
        return result
    }


    fun getMatchConditiones(): MatchConditions? {
        return matchConditiones
    }

    fun getMatchConditions(): MatchConditions? {
        return matchConditions
    }

    companion object {
        // 文件配置的存储目录
        private const val DIR_FILE = "files"

        // 临时配置文件的存储目录
        private const val DIR_TEMP = "temp"

        // 固定前缀
        private const val NEARX = "Nearx"
        private const val DIMEN_KEY = "ConditionsDimen"
        private const val PRODUCT_KEY = "ProductVersion"
        private const val CONFIG_DEFAULT = "CloudConfig@Nearx"
        private const val DIR_DATABASE = "database"
        const val MMKV_PREF = "mmkv"
        const val SHARED_PREF = "shared_prefs"

        /**
         * Accepts stored names like "Nearx_abc@12": an id of letters, digits, "_" or "-", then "@"
         * and a numeric version.
         */
        internal val REGEX = "^Nearx_[A-Za-z0-9_-]+@\\d+$".toRegex()
    }
}
