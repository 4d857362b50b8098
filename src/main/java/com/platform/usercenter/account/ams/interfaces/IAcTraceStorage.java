package com.platform.usercenter.account.ams.interfaces;

import com.platform.usercenter.account.ams.trace.Chain;

import java.util.List;

/** Where the trace chains and the trace upload bookkeeping are kept between runs. */
public interface IAcTraceStorage {
    void clearTraceChain();

    List<Chain> getTraceChainAll();

    long getTraceConfig(String key, long defaultValue);

    void removeTraceChain(String traceId);

    void removeTraceConfig(String key);

    void saveTraceChain(Chain chain);

    void saveTraceConfig(String key, long value);
}
