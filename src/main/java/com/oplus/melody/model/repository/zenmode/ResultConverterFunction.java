/*
 * Packs many small, unrelated conversions into one Function, selected by the caseId given at
 * construction. Some cases log or delegate a Throwable and return a fallback value, a shape that
 * fits an exceptionally stage. Others parse a string after a Kotlin non-null check, read a single
 * property, or change an object and hand it back so it fits a map step. Any caseId without its own
 * branch, including 21 and values above 28, falls through to the HiQualityAudioItem error handler,
 * so it must be given a Throwable.
 */
package com.oplus.melody.model.repository.zenmode;

import app.async.ErrorFactory;
import app.async.FirmwareRequestFactory;
import app.melody.MelodyAppGate;
import app.melody.ZipConfigUtils;
import app.resource.ProductResource;
import app.zendedex.SpatialResourceSet;
import app.autoswitch.BondedDeviceService;
import app.capsule.DeviceService;
import bluetooth4.ByteUtil;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.FragmentActivity;

import com.oplus.melody.btsdk.manager.support.SupportDeviceConfig;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.control.ZaldaRioVO.ControlAction;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem;
import com.oplus.melody.ui.component.detail.spatial.SpatialSoundItem;
import com.oplus.melody.ui.component.detail.zendedex.ZendeDexItem;
import com.oplus.melody.ui.component.detail.tonequality.HiQualityAudioItem;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class ResultConverterFunction implements Function {
    public final int caseId;

    public ResultConverterFunction(int caseId) {
        this.caseId = caseId;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.caseId) {
            case 0:
                return ((WhitelistConfigDTO.Function) obj).getZenMode();
            case 1:
                return MultiDevicesManagerItem.handleError((Throwable) obj);
            case 2:
                // join blocks until the inner future completes and rethrows its failure wrapped in
                // a CompletionException. A successful value is cast to Drawable.
                return (Drawable) ((CompletableFuture) obj).join();
            case 3: {
                Throwable throwable = (Throwable) obj;
                int state = MelodyVideoAnimationView.sState;
                // Logs the failure and yields null as the result.
                LogUtil.error("MelodyVideoAnimationView", "tryPrepare failure", throwable);
                return null;
            }
            case 4:
                ((DeviceService) obj).getClass();
                // The service is only dereferenced, which fails with NullPointerException on null;
                // the answer is always FALSE.
                return Boolean.FALSE;
            case 5:
                return ((BondedDeviceService) obj).getDescription();
            case 6: {
                ControlAction controlAction = (ControlAction) obj;
                // Sets group 2 on the same action object and returns it, so the caller gets the
                // changed input back; case 8 does the same with group 0.
                controlAction.setGroup(2);
                return controlAction;
            }
            case 7:
                MelodyAppGate.checkAccessibilityMelody((FragmentActivity) obj);
                // The accessibility check runs only for its side effect; the return is always
                // FALSE.
                return Boolean.FALSE;
            case 8: {
                ControlAction controlAction = (ControlAction) obj;
                controlAction.setGroup(0);
                return controlAction;
            }
            case 9:
                LogUtil.error("GuideEntranceFragment", "setMultiConnectSwitchStatus", (Throwable) obj);
                return null;
            case 10:
                LogUtil.error("AITranslationHelper", "sendTranslationAppStatus failure", (Throwable) obj);
                return null;
            case 11: {
                Class cls = (Class) obj;
                // Wraps a class in a FirmwareRequestFactory, the input on which the fragment mode
                // of PreferenceCreatorFunction calls newInstance.
                return new FirmwareRequestFactory(cls);
            }
            case 12:
                // Formats without padding or prefix: 255 becomes "ff" and 10 becomes "a". Negative
                // values give their two's-complement form, so -1 becomes "ffffffff".
                return Integer.toHexString(((Integer) obj).intValue());
            case 13:
                return ((BondedDeviceService) obj).getName();
            case 14: {
                String value = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");
                // Rejects a null string, then parses it: "42" gives 42, while "4.2" or "abc" throw
                // NumberFormatException. Case 27 behaves the same.
                return Integer.parseInt(value);
            }
            case 15: {
                String value = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");
                // Boolean.parseBoolean returns true only for "true" in any letter case, so "TRUE"
                // gives true while "yes" or "1" give false. Cases 17 to 20 repeat this conversion.
                return Boolean.parseBoolean(value);
            }
            case 16: {
                String value = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");
                // Only the null check is applied; the string is returned unchanged.
                return value;
            }
            case 17: {
                String value = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");
                return Boolean.parseBoolean(value);
            }
            case 18: {
                String value = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");
                return Boolean.parseBoolean(value);
            }
            case 19: {
                String value = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");
                return Boolean.parseBoolean(value);
            }
            case 20: {
                String value = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");
                return Boolean.parseBoolean(value);
            }
            case 22:
                return SpatialSoundItem.handleError((Throwable) obj);
            case 23: {
                File file = (File) obj;
                // A null or non-directory input fails the conversion with the error from
                // ErrorFactory. Because apply declares no checked exception, that error is
                // unchecked.
                if (file == null || !file.isDirectory()) {
                    throw ErrorFactory.create(0, "Unknown file " + file);
                }
                return ZipConfigUtils.parseConfig(file, SpatialResourceSet.class);
            }
            case 24:
                return ZendeDexItem.convertList((List) obj);
            case 25: {
                String value = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");
                return JsonUtils.fromJson(ProductResource.class, value);
            }
            case 26:
                // Colons are stripped first, so "0A:1B" is passed on as "0A1B".
                return ByteUtil.hexStringToBytes(((String) obj).replace(":", ""));
            case 27: {
                String value = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "it");
                return Integer.parseInt(value);
            }
            case 28:
                return new SupportDeviceConfig((WhitelistConfigDTO) obj);
            default:
                return HiQualityAudioItem.handleError((Throwable) obj);
        }
    }
}
