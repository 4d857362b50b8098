/*
 * Implements IAcOpenStorage directly against the cipher database, with one DAO per table taken
 * once when the singleton is built. The constructor opens the database with a key from
 * AcOpenNoCipherStorageChecker and then caches the old account row looked up with "1". That cached
 * row answers getAcOldAccountInfo and needConvert until deleteOldAccountTokenAndInfo clears it.
 * getOpenId also keeps its value in memory and creates and stores a new ID the first time none is
 * found. Lookups return the first row or null, and most saves and deletes return without effect on
 * null or empty input.
 */
package com.platform.usercenter.account.sdk.open.storage;

import android.content.Context;
import android.text.TextUtils;

import com.platform.usercenter.account.sdk.open.storage.dao.AcOldAccountInfoDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOldSecondaryTokenDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenAccountInfoDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenAccountTokenDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenAuthTokenDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenDeviceInfoDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenTraceChainDao;
import com.platform.usercenter.account.sdk.open.storage.dao.AcOpenTraceConfigDao;
import com.platform.usercenter.account.sdk.open.storage.db.AcOpenCipherDataBase;
import com.platform.usercenter.account.sdk.open.storage.table.AcOldAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOldSecondaryTokenInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenDeviceInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceChain;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceConfig;
import com.platform.usercenter.account.sdk.open.utils.AcOpenDBUtil;
import com.platform.usercenter.common.util.AcAppHelper;
import com.platform.usercenter.common.util.AcLogUtil;

import marker.ApiMarker;

import java.util.ArrayList;
import java.util.List;


@ApiMarker
public class AcOpenStorageWraper implements IAcOpenStorage {
    private static final String TAG = "AcOpenStorageWraper";
    private static volatile AcOpenStorageWraper mInstance;
    /* DAO */
    private final AcOldAccountInfoDao acOldAccountDao;
    /**
     * All DAOs are final and assigned once in the constructor from the same database instance.
     */
    private final AcOldSecondaryTokenDao acOldSecondaryTokenDao;
    private final AcOpenAccountTokenDao mAcOpenAccountTokenDao;
    private final AcOpenAuthTokenDao mAcOpenAuthTokenDao;
    private final AcOpenAccountInfoDao mAcOpenAccountInfoDao;
    private final AcOpenDeviceInfoDao mAcOpenDeviceInfoDao;
    private final AcOpenTraceChainDao mAcOpenTraceChainDao;
    private final AcOpenTraceConfigDao mAcOpenTraceConfigDao;
    /* 暂存变量*/
    private Context mContext;
    /**
     * Cached old account row loaded once in the constructor. It is null if no row exists or the
     * query failed, and deleteOldAccountTokenAndInfo resets it to null.
     */
    private AcOldAccountInfo mOldAccountInfo;
    /**
     * Process-wide cache of the open ID; once it is non-empty, getOpenId returns it for any
     * package name.
     */
    private String openId = "";

    private AcOpenStorageWraper(Context context) {
        mContext = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        if (mContext == null) {
            mContext = context;
        }
        // The database key comes from AcOpenNoCipherStorageChecker using the caller's context, and
        // every DAO below is taken from this one database.
        AcOpenCipherDataBase acOpenCipherDataBase = AcOpenCipherDataBase.getDataBase(mContext, AcOpenNoCipherStorageChecker.getDBKeyAndUpdateEncryptVersion(context));

        acOldAccountDao = acOpenCipherDataBase.oldAccountDao();
        acOldSecondaryTokenDao = acOpenCipherDataBase.oldSecondaryTokenDao();
        mAcOpenAccountTokenDao = acOpenCipherDataBase.acOpenAccountTokenDao();
        mAcOpenAuthTokenDao = acOpenCipherDataBase.acOpenAuthTokenDao();
        mAcOpenAccountInfoDao = acOpenCipherDataBase.acOpenAccountInfoDao();
        mAcOpenDeviceInfoDao = acOpenCipherDataBase.acOpenDeviceInfoDao();
        mAcOpenTraceChainDao = acOpenCipherDataBase.acOpenTraceChainDao();
        mAcOpenTraceConfigDao = acOpenCipherDataBase.acOpenTraceConfigDao();
        // A failing query leaves mOldAccountInfo null. The exception goes to
        // AcOpenDBUtil.deleteDbWhenSqlcipherCompileError instead of escaping the constructor, so
        // getInstance still returns an instance.
        try {
            mOldAccountInfo = acOldAccountDao.syncDefaultQueryInfo("1");
        } catch (Exception e) {
            AcOpenDBUtil.deleteDbWhenSqlcipherCompileError(mContext, e);
        }
        AcLogUtil.i(TAG, "initDataBase accountInfo result = " + (mOldAccountInfo != null));
    }

    /**
     * Double-checked locking on the volatile mInstance opens the database only on the first call;
     * the context argument is ignored on every later call.
     */
    public static AcOpenStorageWraper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AcOpenStorageWraper.class) {
                if (mInstance == null) {
                    mInstance = new AcOpenStorageWraper(context);
                }
            }
        }
        return mInstance;
    }
    /**************************************************** Delete ****************************************************/

    @Override
    public void cleanAllDB() {
        // Clears only account info, account token and auth tokens; trace chains, trace configs,
        // device info rows and the old-account tables are kept.
        if (mAcOpenAccountInfoDao != null)
            mAcOpenAccountInfoDao.delete();
        if (mAcOpenAccountTokenDao != null)
            mAcOpenAccountTokenDao.delete();
        if (mAcOpenAuthTokenDao != null)
            mAcOpenAuthTokenDao.delete();
    }

    @Override
    public void clearTraceChain() {
        if (mAcOpenTraceChainDao != null)
            mAcOpenTraceChainDao.delete();
    }

    @Override
    public void deleteOldAccountTokenAndInfo(String userName) {
        // An empty user name leaves both the cache and the tables untouched.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        // The cache is cleared before the deletes, so getAcOldAccountInfo and needConvert report
        // no old account even if a delete below throws.
        mOldAccountInfo = null;
        // Every secondary token row is removed; only the account row is matched by userName.
        acOldSecondaryTokenDao.deleteAll();
        acOldAccountDao.deleteAccountById(userName);
    }
    /**************************************************** Query ****************************************************/


    @Override
    public AcOldAccountInfo getAcOldAccountInfo() {
        // Served from the cache, so rows written to the old account table after construction are
        // not seen here.
        return mOldAccountInfo;
    }

    @Override
    public AcOpenAccountInfo getAcOpenAccountInfo() {
        if (mAcOpenAccountInfoDao != null) {
            List<AcOpenAccountInfo> infoList = mAcOpenAccountInfoDao.syncQueryAccountInfo();
            // Only the first row is used, and an empty table gives null.
            if (infoList.size() > 0) {
                return infoList.get(0);
            }
        }
        return null;
    }

    @Override
    public AcOpenAccountToken getAcOpenAccountToken() {
        if (mAcOpenAccountTokenDao != null) {
            List<AcOpenAccountToken> tokenList = mAcOpenAccountTokenDao.syncQueryAccountToken();
            if (tokenList.size() > 0) {
                return tokenList.get(0);
            }
        }
        return null;
    }

    @Override
    public AcOpenAuthToken getAcOpenAuthToken(String packageName) {
        if (!TextUtils.isEmpty(packageName) && mAcOpenAuthTokenDao != null) {
            return mAcOpenAuthTokenDao.syncQueryAuthTokenByAppId(packageName);
        }
        return null;
    }

    @Override
    public String getOpenId(String packageName){
        // The cached value wins whatever packageName is: after getOpenId("a") stores "a_<uuid>", a
        // call to getOpenId("b") still returns "a_<uuid>".
        if (!TextUtils.isEmpty(openId)){
            return openId;
        }
        // On a cold start, a stored device row for this package supplies the ID.
        if (!TextUtils.isEmpty(packageName) && mAcOpenDeviceInfoDao != null){
            AcOpenDeviceInfo info = mAcOpenDeviceInfoDao.syncQueryDeviceInfo(packageName);
            if(info != null){
                openId = info.getOpenId();
            }
        }
        // 若为空 则给随机生成一个, 并进行保存
        if (TextUtils.isEmpty(openId)) {
            // The ID is built as packageName + '_' + a UUID from AcAppHelper, so "com.x" gives
            // "com.x_<uuid>". It is then inserted, so later processes read the same ID back from
            // the table.
            openId = new StringBuilder(packageName).append('_').append(AcAppHelper.getUuid()).toString();
            AcOpenDeviceInfo info = new AcOpenDeviceInfo();
            info.setPackageName(packageName);
            info.setOpenId(openId);
            if(mAcOpenDeviceInfoDao != null){
                mAcOpenDeviceInfoDao.insert(info);
            }
        }
        return openId;
    }

    @Override
    public AcOldSecondaryTokenInfo getSecondaryTokenBeforeH5() {
        if (acOldSecondaryTokenDao != null) {
            List<AcOldSecondaryTokenInfo> SecondaryTokenList = acOldSecondaryTokenDao.syncQueryAll();
            if (SecondaryTokenList.size() > 0) {
                return SecondaryTokenList.get(0);
            }
        }
        return null;
    }

    @Override
    public AcOpenTraceChain getTraceChain(String packageName) {
        if (!TextUtils.isEmpty(packageName) && mAcOpenTraceChainDao != null) {
            // The argument is passed to the trace-id query, so callers must supply a trace id
            // here.
            return mAcOpenTraceChainDao.syncQueryTraceChainByTraceId(packageName);
        }
        return null;
    }

    @Override
    public List<AcOpenTraceChain> getTraceChainAll() {
        if(mAcOpenTraceChainDao != null){
            return mAcOpenTraceChainDao.syncQueryTraceChainAll();
        }
        return new ArrayList<>();
    }

    @Override
    public AcOpenTraceConfig getTraceConfig(String packageName) {
        if (!TextUtils.isEmpty(packageName) && mAcOpenTraceConfigDao != null) {
            return mAcOpenTraceConfigDao.syncQueryTraceConfig(packageName);
        }
        return null;
    }

    @Override
    public boolean needConvert() {
        // True only when an old account row was cached at startup and the token table is empty.
        // For example, an old row plus no token gives true, and once saveAccountToken stores a
        // token it gives false.
        return isHasOldAccount() && isNeedLogin();
    }

    /**
     * 是否存在可转换前账号
     *
     * @return true 可为存在,false 不存在
     */
    private boolean isHasOldAccount() {
        return mOldAccountInfo != null;
    }

    /**
     * 是否需要登录
     *
     * @return true 需要登录 false不需要登录
     */
    private boolean isNeedLogin() {
        // Queries the token table on every call rather than using a cache.
        return getAcOpenAccountToken() == null;
    }

    /**************************************************** RemoveOrDelete ****************************************************/

    @Override
    public void removeTraceChain(String traceId) {
        if (mAcOpenTraceChainDao != null && !TextUtils.isEmpty(traceId)) {
            mAcOpenTraceChainDao.deleteByTraceId(traceId);
        }
    }

    @Override
    public int removeTraceConfig(String traceId) {
        if (!TextUtils.isEmpty(traceId)) {
            // Returns whatever the DAO's delete returns; -1 marks an empty traceId or a missing
            // DAO.
            if (mAcOpenTraceConfigDao != null)
                return mAcOpenTraceConfigDao.delete(traceId);
        }
        return -1;
    }

    /**************************************************** Save ****************************************************/

    @Override
    public void saveAcOpenAccountInfo(AcOpenAccountInfo openAcountInfo) {
        if (mAcOpenAccountInfoDao != null && openAcountInfo != null)
            mAcOpenAccountInfoDao.insertOrUpdate(openAcountInfo);
    }

    @Override
    public void saveAccountToken(AcOpenAccountToken accountToken) {
        if (mAcOpenAccountTokenDao != null && accountToken != null)
            mAcOpenAccountTokenDao.insertOrUpdate(accountToken);
    }

    @Override
    public void saveAuthToken(String packageName, AcOpenAuthToken acOpenAuthToken) {
        // packageName is not used here; the token object is inserted as given.
        if (mAcOpenAuthTokenDao != null && acOpenAuthToken != null)
            mAcOpenAuthTokenDao.insert(acOpenAuthToken);
    }

    @Override
    public void saveTraceChain(AcOpenTraceChain traceChain) {
        if (mAcOpenTraceChainDao != null && traceChain != null) {
            mAcOpenTraceChainDao.insert(traceChain);
        }
    }

    @Override
    public void saveTraceConfig(AcOpenTraceConfig acOpenTraceConfig) {
        if (mAcOpenTraceConfigDao != null && acOpenTraceConfig != null) {
            mAcOpenTraceConfigDao.insert(acOpenTraceConfig);
        }
    }
}
