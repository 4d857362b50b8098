/*
 * Wraps deferred work as a Supplier whose kind picks one of many computations over a target and an
 * argument, run only when get is called. Several kinds forward to a static requestSupport on a
 * detail item with a string argument. Others do the work inline: loading a default dress
 * configuration into a view model, stopping a service, checking whether an intent's target is
 * installed, sending command intents to the earphone service and returning a future, loading an
 * image file through Glide with a time limit, and gathering feature flags for a control fragment.
 * Return types differ by kind, so a caller must know which kind it built to cast the result.
 */
package app.callback;

import app.melody.AiTranslationUtils;
import app.melody.DispatchFunction;
import app.melody.MelodyAppGate;
import app.melody.PrivacyPreferences;

import app.headset.support.SpotifyHiResSupport;

import app.cardconfig.DressInfo;

import app.async.TimeoutFuture;

import app.dress.task.UiModel;

import kotlin.io.CloseableKt;

import app.quaverex.EventSource;

import app.service.speech.ObservableValue;

import bluetooth.BluetoothDeviceRepository;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.heytap.headset.HeyMelodyApplication;
import com.heytap.headset.R;
import com.oplus.melody.btsdk.api.data.ToneFileVertifyInformation;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.ServiceUtils;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.KeyFunctionInfoDTO;
import com.oplus.melody.model.repository.personaldress.ToneFileVerifyInformationDTO;
import com.oplus.melody.ui.component.control.BaseZaldaRioFragment;
import com.oplus.melody.ui.component.control.ZaldaRioVO;
import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem;
import com.oplus.melody.ui.component.detail.diagnostic.DiagnosticItem;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressConstants;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;
import com.oplus.melody.ui.component.detail.gamemode.GameSetItem;
import com.oplus.melody.ui.component.detail.hearingenhancement.HearingEnhancementItem;
import com.oplus.melody.ui.component.detail.highaudio.HighAudioItem;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem;
import com.oplus.melody.ui.component.detail.zendedex.ZendeDexItem;
import com.oplus.melody.ui.widget.MelodyCompatImageView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class SupplierDispatch implements Supplier {
    /**
     * Selects the branch in get; any value without its own case goes to the default branch.
     */
    public final int kind;
    /**
     * Cast per kind; a mismatch throws ClassCastException when get runs, not at construction.
     */
    public final Object target;
    /**
     * Usually an address or file path; kind 1 reads a MIME type, kinds 5 and 6 an Intent, and kind
     * 12 a ZaldaRioVO.
     */
    public final Object argument;

    /**
     * Takes target before argument; the overload at the end takes them the other way round, and
     * both fill the same fields.
     */
    public SupplierDispatch(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                return DiagnosticItem.requestSupport((DiagnosticItem) target, (String) this.argument);
            case 1: {
                // Picks a bundled JSON template by the simple MIME type: video and image each read
                // their own raw resource, and anything else only logs and leaves dressInfo null,
                // which makes the result FALSE.
                String mimeType = (String) this.argument;
                CustomDressViewModel customDressViewModel = (CustomDressViewModel) target;
                String simpleType = CustomDressConstants.MimeUtil.getSimpleType(mimeType);
                DressInfo dressInfo = null;
                if (simpleType.equals("video")) {
                    Context context = AppContextHolder.context;
                    InputStream stream = context.getResources().openRawResource(2131820558);
                    // On a parse error the stream is closed with that error attached and the error
                    // propagates out of get; on success the stream is closed with no cause just
                    // after the try.
                    try {
                        dressInfo = JsonUtils.fromJson(stream, DressInfo.class);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(stream, th);
                        }
                    }
                    CloseableKt.closeFinally(stream, null);
                } else if (simpleType.equals("image")) {
                    Context context = AppContextHolder.context;
                    InputStream stream = context.getResources().openRawResource(R.raw.melody_ui_dress_selector_tap);
                    try {
                        dressInfo = JsonUtils.fromJson(stream, DressInfo.class);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(stream, th);
                        }
                    }
                    CloseableKt.closeFinally(stream, null);
                } else {
                    LogUtil.warn("CustomDressViewModel", "loadDefaultConfig mimeType:" + mimeType + " error");
                }
                Boolean loaded;
                if (dressInfo != null) {
                    customDressViewModel.setSourceType(dressInfo.getDressVersion());
                    // Each value below is posted as null when the discovery states or connected
                    // state are absent, rather than throwing.
                    customDressViewModel.getTitleText().updateValue((dressInfo.getDiscoveryStates() == null || dressInfo.getDiscoveryStates().getConnectedState() == null) ? null : dressInfo.getDiscoveryStates().getConnectedState().getMaskColor());
                    customDressViewModel.getStartTime().updateValue((dressInfo.getDiscoveryStates() == null || dressInfo.getDiscoveryStates().getConnectedState() == null) ? null : dressInfo.getDiscoveryStates().getConnectedState().getCloseDelay());
                    customDressViewModel.getEndTime().updateValue((dressInfo.getDiscoveryStates() == null || dressInfo.getDiscoveryStates().getConnectedState() == null) ? null : dressInfo.getDiscoveryStates().getConnectedState().getInfoFadeInDelay());
                    // The status text also needs the title resource, one level deeper than the
                    // other values.
                    customDressViewModel.getStatusText().updateValue((dressInfo.getDiscoveryStates() == null || dressInfo.getDiscoveryStates().getConnectedState() == null || dressInfo.getDiscoveryStates().getConnectedState().getTitleRes() == null) ? null : dressInfo.getDiscoveryStates().getConnectedState().getTitleRes().getText());
                    customDressViewModel.isSaving().updateValue((dressInfo.getDiscoveryStates() == null || dressInfo.getDiscoveryStates().getConnectedState() == null) ? null : dressInfo.getDiscoveryStates().getConnectedState().getShowTitleRes());
                    customDressViewModel.isApplying().updateValue((dressInfo.getDiscoveryStates() == null || dressInfo.getDiscoveryStates().getConnectedState() == null) ? null : dressInfo.getDiscoveryStates().getConnectedState().getShowEarphoneImageRes());
                    customDressViewModel.isDeleting().updateValue((dressInfo.getDiscoveryStates() == null || dressInfo.getDiscoveryStates().getConnectedState() == null) ? null : dressInfo.getDiscoveryStates().getConnectedState().getShowBatteryRes());
                    customDressViewModel.getSelectedPosition().updateValue((dressInfo.getDiscoveryStates() == null || dressInfo.getDiscoveryStates().getConnectedState() == null) ? null : dressInfo.getDiscoveryStates().getConnectedState().getBatteryGroupStyle());
                    customDressViewModel.setDressConfig(dressInfo);
                    // The selection is set last and carries the full MIME type, not the simple
                    // type used to pick the template.
                    customDressViewModel.getSelectedDress().setValue(new UiModel(mimeType, true));
                    loaded = Boolean.TRUE;
                } else {
                    loaded = Boolean.FALSE;
                }
                return loaded;
            }
            case 2:
                return GameSetItem.requestSupport((GameSetItem) target, (String) this.argument);
            case 3:
                return HearingEnhancementItem.requestSupport((HearingEnhancementItem) target, (String) this.argument);
            case 4:
                return HighAudioItem.requestSupport((HighAudioItem) target, (String) this.argument);
            case 5: {
                Intent intent = (Intent) this.argument;
                Context context = (Context) target;
                // Returns FALSE without calling stopService when the context is null, and also
                // when stopService throws, after logging the error.
                boolean stopped = false;
                if (context != null) {
                    try {
                        stopped = context.stopService(intent);
                    } catch (Throwable th) {
                        LogUtil.error("ContextExt", "stopServiceCompat", th);
                    }
                }
                return stopped;
            }
            case 6: {
                Intent intent = (Intent) this.argument;
                return ActivityUtils.isTargetInstalled((HeyMelodyApplication) target, intent);
            }
            case 7: {
                HeyMelodyApplication application = AppContextHolder.context;
                ToneFileVerifyInformationDTO toneFileVerifyInformationDTO = (ToneFileVerifyInformationDTO) target;
                // Copies id, size, CRC32 and name from the DTO into the SDK object that is put in
                // the intent.
                ToneFileVertifyInformation toneFileVertifyInformation = new ToneFileVertifyInformation(toneFileVerifyInformationDTO.getId(), toneFileVerifyInformationDTO.getSize(), toneFileVerifyInformationDTO.getCRC32(), toneFileVerifyInformationDTO.getName());
                Intent intent = ServiceUtils.commandIntent(1063, application);
                intent.putExtra("param_address", (String) this.argument);
                intent.putExtra("param_tone_file_vertify", toneFileVertifyInformation);
                // The returned future waits for the earphones' answer to the tone check; it is
                // registered before the intent is sent and fails after 5 seconds.
                CompletableFuture<?> answer = EarphoneRepository.getInstance().awaitAnswer((String) this.argument, EarphoneRepository.CMD_TONE_CHECK);
                ServiceUtils.startService(application, intent);
                return answer;
            }
            case 8: {
                HeyMelodyApplication application = AppContextHolder.context;
                // Target must be an ArrayList of restore entries, converted for the parcelable
                // list extra.
                Intent intent = ServiceUtils.commandIntent(1032, application);
                intent.putExtra("param_address", (String) this.argument);
                intent.putParcelableArrayListExtra("param_ear_restore_data_list", com.oplus.melody.common.util.CollectionUtils.toArrayList((ArrayList) target));
                ServiceUtils.startService(application, intent);
                // Unlike kind 7, no answer is registered here; the caller gets a TimeoutFuture
                // built with 5 seconds right after the intent is started.
                return new TimeoutFuture<>(5L, TimeUnit.SECONDS);
            }
            case 10:
                return MultiDevicesManagerItem.requestSupport((MultiDevicesManagerItem) target, (String) this.argument);
            case 11: {
                MelodyCompatImageView melodyCompatImageView = (MelodyCompatImageView) target;
                // argument is a file path; the load is submitted and get blocks the calling thread
                // for up to 3 seconds.
                Future<Drawable> futureSubmit = Glide.with(melodyCompatImageView).load(new File((String) this.argument)).submit();
                Object drawable = null;
                try {
                    drawable = futureSubmit.get(3L, TimeUnit.SECONDS);
                } catch (Exception e) {
                    LogUtil.error("MelodyCompatImageView", "loadFileDrawables", e);
                }
                return drawable;
            }
            case 12: {
                ZaldaRioVO zaldaRioInfo = (ZaldaRioVO) this.argument;
                BaseZaldaRioFragment baseZaldaRioFragment = (BaseZaldaRioFragment) target;
                EventSource eventSource = EventSource.Holder.INSTANCE;
                String address = baseZaldaRioFragment.address;
                // Builds six flags in order: game mode, a fixed FALSE, connected, AI translation,
                // a fixed false, and hi-res availability.
                boolean gameModeSupported = eventSource.isFeatureEnabled(address, "gameMode");
                MelodyAppGate.checkAccessibilityMelody(baseZaldaRioFragment.requireContext());
                // Optional covers a missing repository instance, which makes connected FALSE; a
                // repository reporting true for the address puts TRUE in the third slot.
                Boolean bool = Optional.ofNullable(BluetoothDeviceRepository.Provider.getInstance()).map(repository -> repository.isConnected(address)).orElse(Boolean.FALSE);
                boolean aiTranslationSupported;
                // AI translation needs both the app installed and a whitelist entry; with the app
                // installed but no entry, the flag is false and a warning is logged.
                if (AiTranslationUtils.isAiTranslationInstalled(baseZaldaRioFragment.requireContext())) {
                    WhitelistConfigDTO.Function function = baseZaldaRioFragment.whitelistFunction;
                    if (function == null) {
                        LogUtil.warn("BaseZaldaRioFragment", "isAITranslationSupport config is null!");
                        aiTranslationSupported = false;
                    } else {
                        aiTranslationSupported = AiTranslationUtils.isAiTranslationSupported(AppContextHolder.context, function.getAiTranslate(),
                                baseZaldaRioFragment.viewModel.getEarphone(baseZaldaRioFragment.address).getEarCapability());
                    }
                } else {
                    aiTranslationSupported = false;
                }
                // Only warns or calls checkMelodyApp; neither changes the flags that are returned.
                if (baseZaldaRioFragment.whitelistFunction == null) {
                    LogUtil.warn("BaseZaldaRioFragment", "isAISummarySupport config is null!");
                } else {
                    MelodyAppGate.checkMelodyApp(AppContextHolder.context);
                }
                boolean spyTopEnabled = false;
                // The hi-res flag is evaluated only when the whitelist entry is enabled; otherwise
                // it stays false.
                if (WhitelistUtils.isEnabled(baseZaldaRioFragment.whitelistFunction)) {
                    try {
                        // If this check returns true and a later step throws, the catch below logs
                        // it and the flag stays true; if the check itself throws, the flag stays
                        // false.
                        spyTopEnabled = SpotifyHiResSupport.isHiResAvailable(baseZaldaRioFragment.whitelistFunction,
                                EarphoneRepository2.getInstance().findEarphone(baseZaldaRioFragment.address), true);
                        if (spyTopEnabled && zaldaRioInfo.getKeyFunctions() != null) {
                            // Remember the setting once any key is bound to function 32.
                            for (KeyFunctionInfoDTO keyFunction : zaldaRioInfo.getKeyFunctions()) {
                                if (keyFunction.getFunction() == 32) {
                                    LogUtil.debug("SpyTopHelper", "setAlreadySet");
                                    // apply writes the preference asynchronously, and the break
                                    // stops at the first matching key, so each call writes at most
                                    // once.
                                    SharedPreferences preferences = PrivacyPreferences.getPreferences("melody-model-settings");
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("is_already_set", true);
                                    editor.apply();
                                    break;
                                }
                            }
                        }
                    } catch (Throwable th) {
                        LogUtil.error("BaseZaldaRioFragment", "onZaldaRioChange, error: ", th);
                    }
                }
                // Autoboxing turns the primitives into Booleans, and Arrays.asList gives a
                // fixed-size list.
                return Arrays.asList(gameModeSupported, Boolean.FALSE, bool, aiTranslationSupported, false, spyTopEnabled);
            }
            case 13:
                return ZendeDexItem.requestSupport((ZendeDexItem) target, (String) this.argument);
            default:
                // Also reached by any kind without a case above.
                return CollectLogsItem.requestSupport((CollectLogsItem) target, (String) this.argument);
        }
    }

    /**
     * Takes argument before target; a call whose second argument is statically a String binds to
     * this overload, since it is more specific than the Object form, so that string becomes the
     * argument.
     */
    public SupplierDispatch(int kind, String argument, Object target) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }
}
