/*
 * Maps an EarphoneDTO to one derived value, chosen by a numeric type code, and also acts as an
 * event callback. The type is fixed at construction. apply switches on it to read a single field
 * or wrap the DTO in a state object. invoke also switches on it, but every branch only casts its
 * argument. Constructors that take an EventTime and other values keep nothing but the type.
 */
package analytics;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import androidx.media3.common.Format;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import app.wellevel.EarphoneStatus;
import app.noisereduction2.NoiseReductionState;
import app.earphone.spatial.EarphoneSpatialState;
import app.earphone.state.EarphoneStateInfo;
import app.battery3.BatteryInfoVO;
import app.media.util.PermissionRequester;


import kotlin.jvm.internal.Intrinsics;


import androidx.media3.exoplayer.DecoderReuseEvaluation;


/**
 * type is the only state; one instance answers both apply and invoke, with the branch picked by
 * it.
 */
public final class EarphoneDtoFunction implements PermissionRequester.Function, PermissionRequester.Event {
    public final int type;

    public EarphoneDtoFunction(int type) {
        this.type = type;
    }

    @Override
    public Object apply(Object obj) {
        // Every branch casts obj to EarphoneDTO, so any other type throws ClassCastException. A
        // null obj throws NullPointerException in the getter branches and at the explicit check
        // for 17.
        switch (this.type) {
            case 17:
                EarphoneDTO earphoneDTO = (EarphoneDTO) obj;
                // Fails fast with NullPointerException before a null DTO reaches the
                // EarphoneStatus constructor.
                Intrinsics.checkNotNull(earphoneDTO);
                return new EarphoneStatus(earphoneDTO);
            case 5:
                // The connection state, as an Integer (FindDeviceFragment's observers read it so).
                return ((EarphoneDTO) obj).getConnectionState();
            // Type 18 and every type not listed, including 0 to 4 and 6 to 16, return the
            // multi-device connect flag.
            case 18:
            default:
                return Boolean.valueOf(((EarphoneDTO) obj).getSupportMultiDeviceConnect());
            // Types 20, 24 and 27 return the getter's result as it is, without wrapping it.
            case 20:
                return ((EarphoneDTO) obj).getEarStatus();
            case 21:
                return new EarphoneStateInfo((EarphoneDTO) obj);
            case 24:
                return ((EarphoneDTO) obj).getSupportMelvaLio();
            case 25:
                return new NoiseReductionState((EarphoneDTO) obj);
            case 26:
                return new EarphoneSpatialState((EarphoneDTO) obj);
            case 27:
                return ((EarphoneDTO) obj).getMicControl();
            case 28:
                return new BatteryInfoVO((EarphoneDTO) obj);
        }
    }

    @Override
    public void invoke(Object obj) {
        // Every branch, default included, does the same thing. The cast throws ClassCastException
        // unless obj is an AnalyticsListener, and getClass throws NullPointerException on null, so
        // this check is the only effect.
        switch (this.type) {
            case 0:
                ((AnalyticsListener) obj).getClass();
                return;
            case 1:
                ((AnalyticsListener) obj).getClass();
                return;
            case 2:
                ((AnalyticsListener) obj).getClass();
                return;
            case 3:
                ((AnalyticsListener) obj).getClass();
                return;
            case 4:
                ((AnalyticsListener) obj).getClass();
                return;
            case 5:
                ((AnalyticsListener) obj).getClass();
                return;
            case 6:
                ((AnalyticsListener) obj).getClass();
                return;
            case 7:
                ((AnalyticsListener) obj).getClass();
                return;
            case 8:
                ((AnalyticsListener) obj).getClass();
                return;
            case 9:
                ((AnalyticsListener) obj).getClass();
                return;
            case 10:
                ((AnalyticsListener) obj).getClass();
                return;
            case 11:
                ((AnalyticsListener) obj).getClass();
                return;
            case 12:
                ((AnalyticsListener) obj).getClass();
                return;
            case 13:
                ((AnalyticsListener) obj).getClass();
                return;
            case 14:
                ((AnalyticsListener) obj).getClass();
                return;
            case 15:
                ((AnalyticsListener) obj).getClass();
                return;
            default:
                ((AnalyticsListener) obj).getClass();
                return;
        }
    }

    /**
     * EventTime here is the nested class of the imported androidx.media3 AnalyticsListener,
     * because a single-type import shadows the same-named interface in this package. The argument
     * is ignored and the type is fixed at 13, which apply has no case for, so apply would take its
     * default branch.
     */
    public EarphoneDtoFunction(AnalyticsListener.EventTime eventTime) {
        this.type = 13;
    }

    /**
     * This overload and the ones below take an event time and extra values but keep only the
     * explicit type; every other argument is dropped.
     */
    public EarphoneDtoFunction(AnalyticsListener.EventTime eventTime, boolean flag, int type) {
        this.type = type;
    }

    public EarphoneDtoFunction(AnalyticsListener.EventTime eventTime, int value, int type) {
        this.type = type;
    }

    public EarphoneDtoFunction(AnalyticsListener.EventTime eventTime, Object obj, int type) {
        this.type = type;
    }

    public EarphoneDtoFunction(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation, int type) {
        this.type = type;
    }

    public EarphoneDtoFunction(AnalyticsListener.EventTime eventTime, long value, int type) {
        this.type = type;
    }
}
