/*
 * Runs one of three callback bodies, chosen by kind, on the argument passed to invoke. Kind 0
 * takes the result code of an account unbind and either removes the device or reports a failure
 * title. Kind 1 fills a TrackEvent with an entry type and earbud fields, then commits it. Any
 * other kind takes a Uri and starts a ScanFragment's background video with a fade-in, seek and
 * page background colour. The four Object slots carry each kind's inputs and are cast only when
 * invoke runs, so a slot of the wrong type fails with a ClassCastException at that point.
 */
package app.devicecard;

import functions.FunctionCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.cardconfig.CardPageConfig;
import app.melody.ZipConfigUtils;
import app.headset.support.GeneralHelper;
import app.melody.task2.ScanFragment;
import app.track2.TrackUtils;

import fragment.callbacks.ReportLogger;

import track.TrackEvent;

import com.oplus.mydevices.sdk.ResultCallback;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.oplus.melody.app.discovery.BackgroundCallback;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;
import app.view.ViewAnimations;

import kotlin.Unit;

public final class DeviceActionCallback implements FunctionCallback {
    /**
     * The meaning of each slot depends on kind. For kind 0, second and third go to
     * DeviceSdkHelper.removeDevice and fourth is the ResultCallback. For kind 1, second is the
     * entry source, third the earbuds id, first the value that gets hashed, and fourth goes to
     * buildInfo. Otherwise first is the ScanFragment, second the CardPageConfig, third the
     * BackgroundCallback, and fourth a Ref.ObjectRef holding a MelodyResourceDO.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    // selects which callback body invoke runs
    public final int kind;

    /**
     * Kind is not checked, so any value other than 0 or 1 runs the video branch of invoke.
     */
    public DeviceActionCallback(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind 1, the tracking branch. The parameters are assigned to the fields of the same
     * name, so the caller must pass them in second, third, first, fourth order.
     */
    public DeviceActionCallback(String second, String third, String first, String fourth) {
        this.kind = 1;
        this.second = second;
        this.third = third;
        this.first = first;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object arg) {
        // 4 is the entry type left in place when no branch of the source chain below overwrites
        // it.
        int entryType = 4;
        Object firstValue = this.first;
        Object fourthValue = this.fourth;
        Object thirdValue = this.third;
        Object secondValue = this.second;
        switch (this.kind) {
            case 0:
                // removeAccountBondedDevice
                int resultCode = ((Integer) arg).intValue();
                LogUtil.d("DeviceSdkHelper", "removeAccountBondedDevice bindOrUnbindAccount resultCode is " + resultCode);
                ResultCallback bondedDeviceCallback = (ResultCallback) fourthValue;
                // Only result codes 4 and 5 go on to remove the device. Any other code is reported
                // to the callback as -1 with a localized message, and the device is kept.
                if (resultCode == 4 || resultCode == 5) {
                    DeviceSdkHelper.removeDevice((String) secondValue, (String) thirdValue, bondedDeviceCallback);
                } else {
                    Context context = AppContextHolder.application;
                    // The application context must already be set; if it is not, a Kotlin
                    // uninitialized-property exception is thrown, and the throw null after it is
                    // never reached.
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    String string = context.getString(2131886682);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    DeviceSdkHelper.showResultTitle(bondedDeviceCallback, -1, string);
                }
                return Unit.INSTANCE;
            case 1:
                TrackEvent trackEvent = (TrackEvent) arg;
                Intrinsics.checkNotNullParameter(trackEvent, "it");
                StringBuilder builder = new StringBuilder("getEnterType: ");
                String enterFrom = (String) secondValue;
                ReportLogger.appendAndLog(builder, enterFrom, "TrackUtils", null);
                // the headset app's own link keeps the initial entry type
                if (Intrinsics.areEqual(enterFrom, "DiscoveryDialogActivity")) {
                    entryType = 1;
                } else if (Intrinsics.areEqual(enterFrom, "android-app://com.oplus.wirelesssettings")) {
                    entryType = 2;
                } else if (Intrinsics.areEqual(enterFrom, "android-app://com.heytap.mydevices")) {
                    entryType = 3;
                } else if (!Intrinsics.areEqual(enterFrom, "android-app://com.heytap.headset")) {
                    entryType = 0;
                }
                trackEvent.put(entryType, "entry_type");
                trackEvent.put((String) thirdValue, "earbuds_id");
                // The value in first is reported only through TrackUtils.hashData, never as plain
                // text.
                trackEvent.put(TrackUtils.hashData((String) firstValue), "earbuds_addr_id");
                trackEvent.put(GeneralHelper.buildInfo(trackEvent, "earbuds_version", (String) fourthValue, "device_id", "os_version"), "app_version");
                // Commit comes after every put, so the event is sent with all five fields set.
                trackEvent.commit();
                return Unit.INSTANCE;
            default:
                Uri uri = (Uri) arg;
                Intrinsics.checkNotNullParameter(uri, "uri");
                ScanFragment scanFragment = (ScanFragment) firstValue;
                Dialog dialog = scanFragment.dialog;
                // Playback needs a dialog that exists and is showing, plus a videoView. If any of
                // these is missing, nothing is played and null is returned.
                if (dialog != null) {
                    if (dialog.isShowing() && scanFragment.videoView != null) {
                        CardPageConfig cardPageConfig = (CardPageConfig) secondValue;
                        Integer startTime = cardPageConfig != null ? cardPageConfig.getStartTime() : null;
                        Number endTime = cardPageConfig != null ? cardPageConfig.getEndTime() : null;
                        LogUtil.d("ScanFragment", "playBackgroundVideo startTime = " + startTime + ", endTime = " + endTime);
                        MelodyVideoAnimationView fadeView = scanFragment.videoView;
                        Intrinsics.checkNotNull(fadeView);
                        ViewAnimations.fadeInViews(600, java.util.Collections.singletonList(fadeView));
                        // The log above tolerates a null config, but from here on cardPageConfig
                        // and its start time must be non-null; otherwise the Kotlin null checks
                        // throw.
                        Intrinsics.checkNotNull(cardPageConfig);
                        Number configEndTime = cardPageConfig.getEndTime();
                        Intrinsics.checkNotNullExpressionValue(configEndTime, "getEndTime(...)");
                        scanFragment.endTime = configEndTime.intValue();
                        Number playStart = cardPageConfig.getStartTime();
                        int fragmentEndTime = scanFragment.endTime;
                        Intrinsics.checkNotNull(playStart);
                        // The seek start is moved forward by 50 only when the clip is longer than
                        // 50. For example, start 100 and end 200 gives a gap of 100 and a seek to
                        // 150, while start 100 and end 140 gives a gap of 40 and a seek to 100.
                        playStart = Integer.valueOf(fragmentEndTime - playStart.intValue() > 50 ? playStart.intValue() + 50 : playStart.intValue());
                        MelodyVideoAnimationView seekView = scanFragment.videoView;
                        Intrinsics.checkNotNull(seekView);
                        seekView.seekTo(playStart.intValue());
                        MelodyVideoAnimationView holdView = scanFragment.videoView;
                        Intrinsics.checkNotNull(holdView);
                        // Hold mode is set and playback started before startVideo is handed the
                        // adjusted start and the config's end time.
                        holdView.setHoldMode(true);
                        MelodyVideoAnimationView playView = scanFragment.videoView;
                        Intrinsics.checkNotNull(playView);
                        playView.start();
                        int startValue = playStart.intValue();
                        Number videoEndTime = cardPageConfig.getEndTime();
                        Intrinsics.checkNotNullExpressionValue(videoEndTime, "getEndTime(...)");
                        scanFragment.startVideo((BackgroundCallback) thirdValue, cardPageConfig, startValue, videoEndTime.intValue());
                        View view = scanFragment.backgroundView;
                        if (view != null) {
                            Context context = scanFragment.getContext();
                            // The resource is read from the ObjectRef's element at invoke time, so
                            // the value seen is whatever the holder contains now, not when the
                            // callback was built.
                            MelodyResourceDO melodyResourceDO = (MelodyResourceDO) ((Ref.ObjectRef) fourthValue).element;
                            // ZipConfigUtils.getColor picks from the day and night colours. If it
                            // returns null, the fixed colour resource is used instead.
                            Integer color = ZipConfigUtils.getColor(context, melodyResourceDO.getBackgroundColor(), melodyResourceDO.getBackgroundColorNight());
                            if (color != null) {
                                view.setBackgroundColor(color.intValue());
                            } else {
                                view.setBackgroundColor(scanFragment.requireContext().getColor(2131102612));
                            }
                        }
                        // The same uri is returned only when playback was started; null tells the
                        // caller that nothing was played.
                        return uri;
                    }
                    return null;
                }
                return null;
        }
    }
}
