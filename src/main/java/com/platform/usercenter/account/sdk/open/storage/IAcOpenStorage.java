/*
 * Declares the storage operations of the account SDK. It covers one account token and one profile,
 * app tokens stored per key, open ids, trace chains and trace configs. It also holds the older
 * SDK's account data until that data is converted.
 */
package com.platform.usercenter.account.sdk.open.storage;

import com.platform.usercenter.account.sdk.open.storage.table.AcOldAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOldSecondaryTokenInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAuthToken;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceChain;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenTraceConfig;

import java.util.List;

/**
 * The account SDK's storage: the database itself (AcOpenStorageWraper) and its access through the
 * content provider from any process (AcOpenStorageHelper).
 */
public interface IAcOpenStorage {
    void cleanAllDB();

    void clearTraceChain();

    void deleteOldAccountTokenAndInfo(String userName);

    AcOldAccountInfo getAcOldAccountInfo();

    AcOpenAccountInfo getAcOpenAccountInfo();

    AcOpenAccountToken getAcOpenAccountToken();

    AcOpenAuthToken getAcOpenAuthToken(String packageName);

    String getOpenId(String packageName);

    AcOldSecondaryTokenInfo getSecondaryTokenBeforeH5();

    AcOpenTraceChain getTraceChain(String traceId);

    List<AcOpenTraceChain> getTraceChainAll();

    AcOpenTraceConfig getTraceConfig(String packageName);

    /**
     * AcOpenAccountTokenHelper checks this before converting the old account; false makes it
     * report completion without converting.
     */
    boolean needConvert();

    void removeTraceChain(String traceId);

    int removeTraceConfig(String traceId);

    void saveAcOpenAccountInfo(AcOpenAccountInfo openAcountInfo);

    void saveAccountToken(AcOpenAccountToken accountToken);

    /**
     * AcOpenAccountTokenHelper passes an app id as the key and reads the token back through
     * getAcOpenAuthToken with the same id.
     */
    void saveAuthToken(String packageName, AcOpenAuthToken authToken);

    void saveTraceChain(AcOpenTraceChain traceChain);

    void saveTraceConfig(AcOpenTraceConfig config);
}
