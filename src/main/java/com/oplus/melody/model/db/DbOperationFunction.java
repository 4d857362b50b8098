/*
 * Wraps one callback whose behaviour depends on kind. With kind 1 it takes an EarphoneDTO argument
 * and the stored switch value and makes a reporting call, then returns Unit. With any other kind
 * it ignores the argument and returns whatever DownloadRepository's downloadControl yields for the
 * stored value and string. The fields are set once in either constructor, invoke only reads them,
 * and any throwable raised inside invoke leaves it unchanged.
 */
package com.oplus.melody.model.db;

import com.google.android.play.core.appupdate.AppUpdateUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

import app.download.DownloadRepository;
import functions.FunctionCallback;
import report.ReportEvent;
import kotlin.Unit;

/**
 * Runs one of two actions chosen by kind: 1 reports a noise reduction event, and any other
 * value requests download control from DownloadRepository.
 */
public final class DbOperationFunction implements FunctionCallback {
    // Selects the operation performed by invoke.
    public final int kind;
    /**
     * In kind 1 this value is reported as its decimal string. Otherwise it is the first argument
     * to downloadControl.
     */
    public final int val$switchValue;
    /**
     * In kind 1 this string is matched against source keys to choose the event and is not sent on.
     * Otherwise it is the second argument to downloadControl.
     */
    public final String val$macAddress;

    /**
     * Note the argument order differs from the two-argument constructor below; this one is used
     * for kind 1.
     */
    public DbOperationFunction(int switchValue, String macAddress, int kind) {
        this.kind = kind;
        this.val$switchValue = switchValue;
        this.val$macAddress = macAddress;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The cast to the type parameter is unchecked, so the throwable propagates as it is,
        // whether checked or not. The RuntimeException return type only lets callers write throw
        // in front of the call.
        throw (T) th;
    }

    @Override // functions.FunctionCallback
    public final Object invoke(Object obj) {
        try {
            int kind = this.kind;
            if (kind == 1) {
                // An argument that is not an EarphoneDTO throws ClassCastException here, and the
                // catch below passes it on unchanged.
                EarphoneDTO earphoneDTO = (EarphoneDTO) obj;
                String source = this.val$macAddress;
                ReportEvent event;
                // For example, "card" selects CARD_NOISE_REDUCE, and an unlisted key such as
                // "list" falls back to NOISE_REDUCE. A null string makes this switch throw
                // NullPointerException.
                switch (source) {
                    case "detail":
                        event = ReportEvent.NOISE_REDUCE;
                        break;
                    case "card":
                        event = ReportEvent.CARD_NOISE_REDUCE;
                        break;
                    case "assistant":
                        event = ReportEvent.ASSISTANT_NOISE_REDUCE;
                        break;
                    case "one_space":
                        event = ReportEvent.ONE_SPACE_NOISE_REDUCE;
                        break;
                    default:
                        event = ReportEvent.NOISE_REDUCE;
                        break;
                }
                String productId = earphoneDTO.getProductId();
                String macAddress = earphoneDTO.getMacAddress();
                String deviceType = EarphoneUtils.getDeviceType(earphoneDTO);
                // For example, a switch value of 1 is reported as "1".
                String strValueOf = String.valueOf(this.val$switchValue);
                AppUpdateUtils.reportEvent(event.id, productId, macAddress, deviceType, strValueOf);
                return Unit.INSTANCE;
            } else {
                LogUtil.d("EarDetectViewModel", "requestControlSource general resource 4");
                return DownloadRepository.getInstance().downloadControl(this.val$switchValue, this.val$macAddress);
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Always sets kind 2, so invoke takes the download branch.
     */
    public DbOperationFunction(String macAddress, int switchValue) {
        this.kind = 2;
        this.val$macAddress = macAddress;
        this.val$switchValue = switchValue;
    }
}
