/*
 * Implements one FunctionCallback whose invoke body is chosen by the integer id fixed at
 * construction, so many small callbacks share one class. Some ids unpack data: dress DTOs, Bundle
 * "value" entries, equalizer modes, config folders or JSON. Others log command results, and ids
 * 14, 16, 26 and 28 add Koin bean definitions to the Module they receive. Id 24 unbinds the AI
 * translation service, and every id no case matches treats the argument as a route path and
 * returns its page class or null. The dispatcher itself holds only the fixed id; case 24 acts on
 * the shared TranslationHelper instance.
 */
package app.dispatch4;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import app.async.ErrorFactory;
import app.callbacks2.ModuleLambdaFunction;
import app.feature.FeatureModule;
import app.wellevel.WelleVelConfig;
import com.oplus.melody.ui.component.control.guide.GuideFinishActivity;
import app.dress.DefinitionDispatcher;
import app.detail4.DetailMainActivity;
import app.device3.DeviceCardBase;
import app.guide.GuideFragment;
import app.melody.ZipConfigUtils;
import app.service.speech.TranslationHelper;
import prinodor.core.BinderDeathHandler;
import com.oplus.melody.common.util.CollectionUtils;
import control.ControlResult;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import functions.FunctionCallback;
import org.koin.core.module.Module;
import kotlin.Unit;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import logging.LogHelper;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.QualifierKt;
import kotlin.jvm.internal.Reflection;
import org.koin.core.registry.ScopeRegistry;

import com.oplus.melody.app.discovery.DiscoveryDialogViewModel;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.DeviceRecord;
import com.oplus.melody.model.db.ProvisionalWhitelistEntity;
import com.oplus.melody.model.net.NetRepository;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.personaldress.DressBySeriesDTO;
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressDTO;
import com.oplus.melody.component.coveraction.DiscoveryActionManager;
import com.oplus.melody.spy.SpyTapActivity;
import com.oplus.melody.ui.base.StandardActivity;
import com.oplus.melody.ui.component.control.ZaldaRioActivity;
import com.oplus.melody.ui.component.control.guide.WelleVelActivity;
import com.oplus.melody.ui.component.control.guide.GuideEarDetectActivity;
import com.oplus.melody.ui.component.control.guide.GuideEntranceActivity;
import com.oplus.melody.ui.component.detail.about.MelodyAboutActivity;
import com.heytap.headset.component.about.PrivacyActivity;
import com.oplus.melody.ui.component.detail.aisummary.AISummaryActivity;
import com.oplus.melody.ui.component.detail.aitranslation.AITranslationActivity;
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.FirmwareUpgradeActivity;
import com.oplus.melody.ui.component.detail.autovolume.ControlAutoVolumeActivity;
import com.oplus.melody.ui.component.detail.camera.HeadsetShootActivity;
import com.oplus.melody.ui.component.detail.cleandirty.CleanDirtyActivity;
import com.oplus.melody.ui.component.detail.deviceinfo.DeviceInfoActivity;
import com.oplus.melody.ui.component.detail.dress.PersonalDressActivity;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailActivity;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditActivity;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressListActivity;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity;
import com.oplus.melody.ui.component.detail.dropdetection.DropDetectionActivity;
import com.oplus.melody.ui.component.detail.equalizer.CustomEqActivity;
import com.oplus.melody.ui.component.detail.gamemode.GameSetActivity;
import com.oplus.melody.ui.component.detail.highaudio.HighAudioActivity;
import com.oplus.melody.ui.component.detail.honorwall.HonorWallActivity;
import com.oplus.melody.ui.component.detail.lab.MelodyLabActivity;
import com.oplus.melody.ui.component.detail.longpressvolume.LongPressVolumeActivity;
import com.oplus.melody.ui.component.detail.meetingassist.MeetingAssistActivity;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingActivity;
import com.oplus.melody.ui.component.detail.sound.main.SoundMainActivity;
import com.oplus.melody.ui.component.detail.sound.playing.SoundPlayingActivity;
import com.oplus.melody.ui.component.detail.sound.settings.SoundSettingsActivity;
import com.oplus.melody.ui.component.detail.zendedex.ZendeDexActivity;
import com.oplus.melody.ui.component.detail.speechperception.SpeechPerceptionActivity;
import com.oplus.melody.ui.component.detail.taplevelsetting.TapLevelSettingActivity;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistActivity;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceCommandActivity;
import com.oplus.melody.ui.component.detail.wearingvideotutorial.WearingVideoTutorialActivity;
import com.oplus.melody.ui.component.detail.zenmode.main.ZenModeMainActivity;
import com.oplus.melody.ui.component.detail.zenmode.v2.ZenModeMainActivityV2;
import com.oplus.melody.ui.component.detail.zenmode.scene.ZenModeSceneActivity;
import com.oplus.melody.ui.component.finddevice.FindDeviceActivity;
import com.oplus.melody.ui.component.finddevice.guide.FindDeviceGuideActivity;
import com.oplus.melody.ui.component.fitdetection.FitDetectionActivity;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.multidevicesconnnect.MultipleDevicesConnectionActivity;
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideFunctionsActivity;
import com.oplus.melody.ui.component.tutorialguide.adaptivehearing.TutorialGuideAdaptiveHearingActivity;
import com.oplus.melody.ui.component.tutorialguide.aiclearcall.TutorialGuideAIClearCallActivity;
import com.oplus.melody.ui.component.tutorialguide.aisummary.TutorialGuideAISummaryActivity;
import com.oplus.melody.ui.component.tutorialguide.aitranslation.TutorialGuideAITranslationActivity;
import com.oplus.melody.ui.component.tutorialguide.equalizer.TutorialGuideEqualizerActivity;
import com.oplus.melody.ui.component.tutorialguide.gamelowlatency.TutorialGuideGameLowLatencyActivity;
import com.oplus.melody.ui.component.tutorialguide.multiconnect.TutorialGuideMultiConnectActivity;
import com.oplus.melody.ui.component.tutorialguide.noise.TutorialGuideNoiseActivity;
import com.oplus.melody.ui.component.tutorialguide.smartbluetooth.TutorialGuideSmartBluetoothActivity;
import com.oplus.melody.ui.component.tutorialguide.spatialaudio.TutorialGuideSpatialAudioActivity;
import com.oplus.melody.ui.component.tutorialguide.voiceassist.TutorialGuideVoiceAssistActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One callback type whose behaviour is fixed by the id passed at construction. Ids 0 to 6, 8 to 11, 13 to 19 and 24 to 28 each
 * select one handler below. Any other id, negative ones included, falls to the UI route table.
 */
public final class TaskDispatcher implements FunctionCallback {
    /**
     * Selects the branch of invoke. It is final, so one instance always behaves the same way. The
     * switch matches cases 0, 2 to 6, 8 to 11, 14 to 19 and 24 to 28; ids 1, 7, 12, 13 and 20 to
     * 23 reach the route table.
     */
    public final int functionId;

    /**
     * No range check is made here. An unmatched id is still valid and simply makes this instance a
     * route lookup.
     */
    public TaskDispatcher(int functionId) {
        this.functionId = functionId;
    }

    /**
     * The runtime type of obj must match what the selected case casts to. A mismatch throws
     * ClassCastException, which the outer catch rethrows unchanged. Cases that only register or
     * log return Unit.INSTANCE, and case 24 returns null.
     */
    @Override
    public final Object invoke(Object obj) {
        // The try wraps the whole switch so that any throwable, checked or not, leaves through
        // sneakyThrow rather than being wrapped.
        try {
            switch (this.functionId) {
                case 0: {
                    PersonalDressDTO dto = (PersonalDressDTO) obj;
                    Context context = AppContextHolder.context;
                    ArrayList list = null;
                    // Language key used to pick the localized dress title
                    String language = context.getString(2131886957);
                    // The summary list is only built when logging is on. The return value below is
                    // the same either way, and the localized string is still read even when
                    // nothing is logged.
                    if (LogUtil.isLoggable()) {
                        if (dto != null) {
                            Iterable personalDressData = dto.getPersonalDressData();
                            if (personalDressData != null) {
                                // The initial capacity comes from CollectionUtils.sizeOrDefault on
                                // the same Iterable, so a known-size collection avoids growth
                                // while the loop adds one line per entry.
                                list = new ArrayList<>(CollectionUtils.sizeOrDefault(personalDressData));
                                for (PersonalDressDTO.PersonalDressData data : (Iterable<PersonalDressDTO.PersonalDressData>) personalDressData) {
                                    String themeId = data.getThemeId();
                                    BaseBundle title = JsonUtils.toBundle(data.getTitle());
                                    // If the title does not convert to a Bundle, or lacks the
                                    // language key, the name prints as null and the loop carries
                                    // on with the next entry.
                                    String name = title != null ? title.getString(language) : null;
                                    int priority = data.getPriority();
                                    // Each entry becomes one line; for example, theme id t7 with
                                    // priority 3 and a title missing the key gives "id:t7
                                    // name:null priority:3".
                                    list.add(new StringBuilder("id:").append(themeId).append(" name:").append(name).append(" priority:").append(priority)
                                            .toString());
                                }
                            }
                        }
                        // When dto or its data is null, list stays null and the message ends in
                        // "personalDressData: null".
                        LogUtil.debug("PersonalDressViewModel",
                                "startRequestPersonalDressDto, personalDressData: " + list);
                    }
                    // The DTO's own data Iterable is returned, not the debug list built above. A
                    // null DTO yields null.
                    return dto != null ? dto.getPersonalDressData() : null;
                }
                // Same steps as case 0, differing only in the log tag, so a change to one usually
                // belongs in both.
                case 2: {
                    PersonalDressDTO dto = (PersonalDressDTO) obj;
                    Context context = AppContextHolder.context;
                    ArrayList list = null;
                    // Language key used to pick the localized dress title
                    String language = context.getString(2131886957);
                    if (LogUtil.isLoggable()) {
                        if (dto != null) {
                            Iterable personalDressData = dto.getPersonalDressData();
                            if (personalDressData != null) {
                                list = new ArrayList<>(CollectionUtils.sizeOrDefault(personalDressData));
                                for (PersonalDressDTO.PersonalDressData data : (Iterable<PersonalDressDTO.PersonalDressData>) personalDressData) {
                                    String themeId = data.getThemeId();
                                    BaseBundle title = JsonUtils.toBundle(data.getTitle());
                                    String name = title != null ? title.getString(language) : null;
                                    int priority = data.getPriority();
                                    list.add(new StringBuilder("id:").append(themeId).append(" name:").append(name).append(" priority:").append(priority)
                                            .toString());
                                }
                            }
                        }
                        LogUtil.debug("CarouselDressEditViewModel",
                                "startRequestPersonalDressDto, personalDressData: " + list);
                    }
                    return dto != null ? dto.getPersonalDressData() : null;
                }
                // Takes a carousel dress DTO and returns its name. A null argument throws when
                // getName is called, and the error is rethrown.
                case 3: {
                    CarouselDressDTO dto = (CarouselDressDTO) obj;
                    return dto.getName();
                }
                // Cases 4 to 6 read the "value" entry of a Bundle, each asking IntentUtils.get for
                // a different DTO class.
                case 4:
                    return IntentUtils.get((Bundle) obj, "value", PersonalDressDTO.class);
                case 5:
                    return IntentUtils.get((Bundle) obj, "value", DressSeriesDTO.class);
                case 6:
                    return IntentUtils.get((Bundle) obj, "value", DressBySeriesDTO.class);
                // A null Bundle gives false, and so does a Bundle without a "value" key, through
                // the false default. Cases 10 and 11 repeat this logic exactly.
                case 8: {
                    Bundle bundle = (Bundle) obj;
                    return bundle != null ? Boolean.valueOf(bundle.getBoolean("value", false)) : Boolean.FALSE;
                }
                case 9:
                    // Case 27 returns this same Unit.INSTANCE.
                    return Unit.INSTANCE;
                case 10: {
                    Bundle bundle = (Bundle) obj;
                    return bundle != null ? Boolean.valueOf(bundle.getBoolean("value", false)) : Boolean.FALSE;
                }
                case 11: {
                    Bundle bundle = (Bundle) obj;
                    return bundle != null ? Boolean.valueOf(bundle.getBoolean("value", false)) : Boolean.FALSE;
                }
                // Builds the device card module. Each BeanDefinition takes the root scope, the
                // primary class, an optional qualifier, the definition callback, the kind and an
                // empty list of secondary types. Because that list is empty, each bean resolves
                // only by its primary class.
                case 14: {
                    Module module = (Module) obj;
                    // The device card FeatureModule is declared with the Factory type under the "device_card"
                    // qualifier. The device card repository is declared Singleton with no qualifier. Both
                    // are keyed to the root scope.
                    Qualifier qualifier = QualifierKt.named("device_card");
                    ModuleLambdaFunction cardDefinition = new ModuleLambdaFunction(9);
                    Qualifier rootScope = ScopeRegistry.Companion.getRootScopeQualifier();
                    Kind factory = Kind.Factory;
                    // A Factory kind means Koin runs the definition callback on every lookup, so
                    // each request gets a new FeatureModule.
                    BeanDefinition cardConfig = new BeanDefinition(rootScope, Reflection.getOrCreateKotlinClass(FeatureModule.class), qualifier, cardDefinition, factory, kotlin.collections.CollectionsKt.emptyList());
                    // indexPrimaryType records the factory in the module under its class,
                    // qualifier and scope. A second definition with the same key in one module
                    // would collide with it.
                    module.indexPrimaryType(new FactoryInstanceFactory(cardConfig));
                    // The Singleton below is created once on first lookup and then reused.
                    DefinitionDispatcher controllerDefinition = new DefinitionDispatcher(7);
                    Kind singleton = Kind.Singleton;
                    BeanDefinition deviceController = new BeanDefinition(rootScope, Reflection.getOrCreateKotlinClass(DeviceCardBase.class), null, controllerDefinition, singleton, kotlin.collections.CollectionsKt.emptyList());
                    module.indexPrimaryType(new SingleInstanceFactory(deviceController));
                    return Unit.INSTANCE;
                }
                // Only logs the status returned for a game sound command; the result is not acted
                // on.
                case 15: {
                    SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
                    if (LogUtil.isLoggable()) {
                        LogUtil.d("GameSoundManager", "setGameSoundTypeEnable: result=" + setCommandStatusDTO.getSetCommandStatus());
                    }
                    return Unit.INSTANCE;
                }
                // Registers a FunctionCallback singleton under the "spy" qualifier. It can coexist
                // with the "app" and "ui" FunctionCallback beans of cases 26 and 28 because Koin
                // tells them apart by qualifier.
                case 16: {
                    Module module = (Module) obj;
                    Qualifier qualifier = QualifierKt.named("spy");
                    ModuleLambdaFunction routeDefinition = new ModuleLambdaFunction(14);
                    Qualifier rootScope = ScopeRegistry.Companion.getRootScopeQualifier();
                    Kind singleton = Kind.Singleton;
                    BeanDefinition routes = new BeanDefinition(rootScope, Reflection.getOrCreateKotlinClass(FunctionCallback.class), qualifier, routeDefinition, singleton, kotlin.collections.CollectionsKt.emptyList());
                    module.indexPrimaryType(new SingleInstanceFactory(routes));
                    return Unit.INSTANCE;
                }
                // Resolves the single spy route: "/spy/tap" gives SpyTapActivity, any other string
                // gives null. A null path throws from equals.
                case 17: {
                    String path = (String) obj;
                    return path.equals("/spy/tap") ? SpyTapActivity.class : null;
                }
                case 18:
                    // Passes the equalizer mode straight to
                    // WhitelistConfigDTO.Function.fromEqualizerMode and returns whatever that
                    // yields.
                    return WhitelistConfigDTO.Function.fromEqualizerMode((WhitelistConfigDTO.EqualizerMode) obj);
                case 19: {
                    File file = (File) obj;
                    // Both a null File and a path that is not an existing directory are refused
                    // before parsing. A plain file is rejected too.
                    if (file == null || !file.isDirectory()) {
                        // The created error is thrown here, caught by the outer catch and rethrown
                        // unchanged. The message embeds the file, for example "Unknown file null".
                        throw ErrorFactory.create(0, "Unknown file " + file);
                    }
                    // Parses the directory's config into a WelleVelConfig through ZipConfigUtils.
                    return ZipConfigUtils.parseConfig(file, WelleVelConfig.class);
                }
                // Logs the mic state change result as debug or warning, then unbinds the
                // translation service whatever that result was.
                case 24: {
                    if (((ControlResult) obj) == ControlResult.CONTROL_SUCCESS) {
                        LogUtil.debug("EarphoneRepository", "isAITranslationFunction changeMicState success");
                    } else {
                        LogUtil.warn("EarphoneRepository", "isAITranslationFunction changeMicState fail");
                    }
                    TranslationHelper translationHelper = TranslationHelper.Companion.getInstance();
                    translationHelper.getClass();
                    try {
                        LogUtil.debug("AITranslationHelper", "unbindAITranslationService mConnected=" + translationHelper.getTranslatorConnected());
                        // Unbinding happens only while the helper reports a connection, so
                        // repeated calls after the first do nothing.
                        if (translationHelper.getTranslatorConnected()) {
                            // Death monitoring is removed before the service is unbound, so the
                            // recipient no longer watches a binder this code is about to release.
                            if (translationHelper.getDeathRecipient() != null) {
                                LogUtil.debug("AITranslationHelper", "unbindAITranslationService unlinkToDeath");
                                IInterface iInterface = translationHelper.getTranslateBinder();
                                // If the binder or its IBinder is missing, unlinking is skipped,
                                // but the recipient is still cleared on the next step.
                                if (iInterface != null) {
                                    IBinder binder = iInterface.asBinder();
                                    if (binder != null) {
                                        BinderDeathHandler binderDeathHandler = translationHelper.getDeathRecipient();
                                        binder.unlinkToDeath(binderDeathHandler, 0);
                                    }
                                }
                                translationHelper.setDeathRecipient(null);
                            }
                            // The flag and binder are reset only after unbindService returns. If
                            // it throws, the catch below logs the error, the connected flag stays
                            // true, and a later call will try again.
                            translationHelper.getMContext().unbindService(translationHelper.getServiceConnection().getValue());
                            translationHelper.setTranslatorConnected(false);
                            translationHelper.setTranslateBinder(null);
                        }
                    } catch (Exception e) {
                        LogUtil.error("AITranslationHelper", "unbindAITranslationService found exception", e);
                    }
                    // Unlike the module-building cases, this case returns null rather than
                    // Unit.INSTANCE.
                    return null;
                }
                case 25:
                    // Serializes the list argument to a JSON string with JsonUtils.
                    return JsonUtils.toJson((List) obj);
                // Builds the app-level module. It first includes two shared modules, then
                // registers scan, discovery, network and route beans.
                case 26: {
                    Module module = (Module) obj;
                    // Includes are appended to the module's own included list before any
                    // definitions are added, so all of them load together with this module.
                    Module[] sharedModules = {app.holder.SharedHolder.sharedInstance};
                    List includedModules = module.getIncludedModules();
                    kotlin.collections.CollectionsKt.addAll(includedModules, sharedModules);
                    kotlin.collections.CollectionsKt.addAll(includedModules, new Module[]{app.quaverex.SharedHolder.sharedInstance});
                    // The scan definition lives in a Singleton, so one DiscoveryActionManager
                    // instance is shared by every consumer.
                    ModuleLambdaFunction scanDefinition = new ModuleLambdaFunction(16);
                    Qualifier rootScope = ScopeRegistry.Companion.getRootScopeQualifier();
                    Kind singleton = Kind.Singleton;
                    // ScanRepository is a root-scope Singleton with no qualifier.
                    // DiscoveryDialogViewModel below uses the Factory type instead.
                    BeanDefinition scanRepository = new BeanDefinition(rootScope, Reflection.getOrCreateKotlinClass(DiscoveryActionManager.class), null, scanDefinition, singleton, kotlin.collections.CollectionsKt.emptyList());
                    module.indexPrimaryType(new SingleInstanceFactory(scanRepository));
                    // A Factory kind gives each lookup its own DiscoveryDialogViewModel instance.
                    DefinitionDispatcher discoveryDefinition = new DefinitionDispatcher(10);
                    Kind factory = Kind.Factory;
                    BeanDefinition discoveryController = new BeanDefinition(rootScope, Reflection.getOrCreateKotlinClass(DiscoveryDialogViewModel.class), null, discoveryDefinition, factory, kotlin.collections.CollectionsKt.emptyList());
                    module.indexPrimaryType(new FactoryInstanceFactory(discoveryController));
                    // NetRepository is bound only under the "pall" qualifier, so a lookup without
                    // that qualifier does not find it.
                    Qualifier pallQualifier = QualifierKt.named("pall");
                    ModuleLambdaFunction netDefinition = new ModuleLambdaFunction(17);
                    BeanDefinition netRepository = new BeanDefinition(rootScope, Reflection.getOrCreateKotlinClass(NetRepository.class), pallQualifier, netDefinition, singleton, kotlin.collections.CollectionsKt.emptyList());
                    module.indexPrimaryType(new SingleInstanceFactory(netRepository));
                    Qualifier appQualifier = QualifierKt.named("app");
                    DefinitionDispatcher routeDefinition = new DefinitionDispatcher(11);
                    // The app route table is the FunctionCallback bean under the "app" qualifier,
                    // made once and reused.
                    BeanDefinition routes = new BeanDefinition(rootScope, Reflection.getOrCreateKotlinClass(FunctionCallback.class), appQualifier, routeDefinition, singleton, kotlin.collections.CollectionsKt.emptyList());
                    module.indexPrimaryType(new SingleInstanceFactory(routes));
                    return Unit.INSTANCE;
                }
                case 27:
                    return Unit.INSTANCE;
                // Registers the "ui" route FunctionCallback singleton, following the same steps as
                // case 16 with its own qualifier and definition callback.
                case 28: {
                    Module module = (Module) obj;
                    Qualifier qualifier = QualifierKt.named("ui");
                    ModuleLambdaFunction routeDefinition = new ModuleLambdaFunction(18);
                    Qualifier rootScope = ScopeRegistry.Companion.getRootScopeQualifier();
                    Kind singleton = Kind.Singleton;
                    BeanDefinition routes = new BeanDefinition(rootScope, Reflection.getOrCreateKotlinClass(FunctionCallback.class), qualifier, routeDefinition, singleton, kotlin.collections.CollectionsKt.emptyList());
                    module.indexPrimaryType(new SingleInstanceFactory(routes));
                    return Unit.INSTANCE;
                }
                // Reached by every id not listed above. Here obj must be a String path; a null
                // path makes the string switch throw NullPointerException.
                default: {
                    // Maps a UI route path to its page class
                    String path = (String) obj;
                    // Matching is exact and case-sensitive, with no trimming or trailing-slash
                    // handling. For example, "/ui/sound/" matches nothing and returns null.
                    switch (path) {
                        case "/ui/speech_perception":
                            return SpeechPerceptionActivity.class;
                        case "/ui/control_guide":
                            return WelleVelActivity.class;
                        case "/ui/lab":
                            return MelodyLabActivity.class;
                        case "/ui/tutorial_guide/smart_bluetooth":
                            return TutorialGuideSmartBluetoothActivity.class;
                        case "/ui/control_auto_volume":
                            return ControlAutoVolumeActivity.class;
                        case "/ui/firmware_upgrade":
                            return FirmwareUpgradeActivity.class;
                        case "/ui/sound/playing":
                            return SoundPlayingActivity.class;
                        case "/ui/custom_eq":
                            return CustomEqActivity.class;
                        case "/ui/device_info":
                            return DeviceInfoActivity.class;
                        case "/ui/detail":
                            return DetailMainActivity.class;
                        case "/ui/tutorial_guide/multi_connect":
                            return TutorialGuideMultiConnectActivity.class;
                        case "/ui/wearing_video_tutorial":
                            return WearingVideoTutorialActivity.class;
                        case "/ui/carousel_dress_edit":
                            return CarouselDressEditActivity.class;
                        case "/ui/tutorial_guide/equalizer":
                            return TutorialGuideEqualizerActivity.class;
                        case "/ui/tutorial_guide/voice_assist":
                            return TutorialGuideVoiceAssistActivity.class;
                        case "/ui/about":
                            return MelodyAboutActivity.class;
                        case "/ui/dress":
                            return PersonalDressActivity.class;
                        case "/ui/guide":
                            // This route resolves to a fragment class, not an activity. Callers
                            // must not assume every result is an Activity.
                            return GuideFragment.class;
                        case "/ui/sound":
                            return SoundMainActivity.class;
                        case "/ui/meeting_assist":
                            return MeetingAssistActivity.class;
                        case "/ui/ai_translation":
                            return AITranslationActivity.class;
                        case "/ui/voice_assist":
                            return VoiceAssistActivity.class;
                        case "/ui/clean_dirty":
                            return CleanDirtyActivity.class;
                        case "/ui/honor_wall":
                            return HonorWallActivity.class;
                        case "/ui/carousel_dress":
                            return CarouselDressListActivity.class;
                        case "/ui/control_guide/ear_detect":
                            return GuideEarDetectActivity.class;
                        case "/ui/about/privacy":
                            return PrivacyActivity.class;
                        // This route and "/ui/zen_mode/scene" further down both return
                        // ZenModeSceneActivity.
                        case "/ui/zen_mode/scene_v2":
                            return ZenModeSceneActivity.class;
                        case "/ui/high_audio":
                            return HighAudioActivity.class;
                        case "/ui/spatial_audio":
                            return ZendeDexActivity.class;
                        case "/ui/tap_level_setting":
                            return TapLevelSettingActivity.class;
                        case "/ui/tutorial_guide/ai_translation":
                            return TutorialGuideAITranslationActivity.class;
                        case "/ui/more_setting":
                            return MoreSettingActivity.class;
                        case "/ui/tutorial_guide/adaptive_hearing":
                            return TutorialGuideAdaptiveHearingActivity.class;
                        case "/ui/ear_control":
                            return ZaldaRioActivity.class;
                        case "/ui/zen_mode/main":
                            return ZenModeMainActivity.class;
                        case "/ui/guide_entrance":
                            return GuideEntranceActivity.class;
                        case "/ui/find_device":
                            return FindDeviceActivity.class;
                        case "/ui/fit_detection":
                            return FitDetectionActivity.class;
                        case "/ui/tutorial_guide/ai_clear_call":
                            return TutorialGuideAIClearCallActivity.class;
                        case "/ui/drop_detection":
                            return DropDetectionActivity.class;
                        case "/ui/find_device/guide":
                            return FindDeviceGuideActivity.class;
                        case "/ui/tutorial_guide/noise":
                            return TutorialGuideNoiseActivity.class;
                        case "/ui/standard":
                            return StandardActivity.class;
                        case "/ui/game_sound":
                            return GameSetActivity.class;
                        case "/ui/long_press_volume":
                            return LongPressVolumeActivity.class;
                        case "/ui/headset_shoot":
                            return HeadsetShootActivity.class;
                        case "/ui/tutorial_guide/spatial_audio":
                            return TutorialGuideSpatialAudioActivity.class;
                        case "/ui/dress/custom":
                            return CustomDressActivity.class;
                        case "/ui/dress/detail":
                            return PersonalDressDetailActivity.class;
                        case "/ui/tutorial_guide/game_low_latency":
                            return TutorialGuideGameLowLatencyActivity.class;
                        case "/ui/control_guide/finish":
                            return GuideFinishActivity.class;
                        case "/ui/sound/settings":
                            return SoundSettingsActivity.class;
                        case "/ui/zen_mode/scene":
                            return ZenModeSceneActivity.class;
                        case "/ui/hearing_enhance":
                            return HearingEnhancementActivity.class;
                        case "/ui/multi_connect":
                            return MultipleDevicesConnectionActivity.class;
                        case "/ui/voice_assist/voice_command":
                            return VoiceCommandActivity.class;
                        case "/ui/tutorial_guide/ai_summary":
                            return TutorialGuideAISummaryActivity.class;
                        case "/ui/tutorial_guide/functions":
                            return TutorialGuideFunctionsActivity.class;
                        case "/ui/ai_summary":
                            return AISummaryActivity.class;
                        case "/ui/zen_mode/main_v2":
                            return ZenModeMainActivityV2.class;
                        case "/ui/sleep_detection":
                            return com.oplus.melody.ui.component.detail.sleepdetection.SleepDetectionActivity.class;
                        // An unknown path breaks out of the switch rather than returning, and ends
                        // at the null below.
                        default:
                            break;
                    }
                    // Null signals that no page is registered for the path, so callers must check
                    // for it before starting anything.
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only lets invoke end on this path
            // without a value.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of generic erasure, this cast is unchecked at run time, so the original
        // throwable, checked or not, propagates as it is without being wrapped.
        throw (T) thrown;
    }
}
