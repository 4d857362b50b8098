/*
 * Packs many unrelated single-argument callbacks into one Kotlin Function1. The constructor's int
 * picks the branch of invoke, and the argument is cast to that branch's type. The branches fall
 * into groups: logging callbacks that return Unit, converters that read "value" from a Bundle or
 * parse a config file into a typed object, Koin module builders that register bean definitions,
 * and route tables that map a path string to an activity class. The Object constructor ignores its
 * argument and fixes branch 20. Any type outside 0 to 24 goes to the default branch, which behaves
 * like 24.
 */
package app.dispatch4;

import android.os.Bundle;

import com.heytap.headset.component.about.AboutActivity;
import com.heytap.headset.component.about.CollectionDetailInfoActivity;
import com.heytap.headset.component.about.CollectionListActivity;
import com.heytap.headset.activity.FindUpgradeActivity;
import com.heytap.headset.component.about.PrivacyActivity;
import app.detail4.DetailMainActivity;
import com.oplus.melody.component.discovery.HeyDiscoveryJumpActivity;
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideActivity;
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideDetailActivity;
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideImagesViewPagerActivity;
import com.heytap.headset.component.lab.LabActivity;
import com.heytap.headset.component.mydevicelist.MyDeviceListActivity;
import com.heytap.headset.component.mydevicelist.MyDeviceListActivityForCombine;
import com.heytap.headset.component.scan.ConnectGuideActivity;
import com.heytap.headset.component.scan.ScanActivity;
import com.heytap.headset.activity.StartupActivity;
import com.heytap.headset.activity.AllDevicesActivity;
import com.oplus.melody.app.discovery.DiscoveryDialogActivity;
import com.oplus.melody.app.statement.MyDeviceStatementRqActivity;
import com.oplus.melody.app.statement.PermissionRqActivity;
import com.oplus.melody.component.statement.StatementActivity;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.AuditionFileInfo;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.personaldress.ToneStateInfoDTO;
import com.oplus.melody.app.discovery.BackgroundCallback;
import app.async.ErrorFactory;
import app.event.BindServiceEvent;
import bluetooth.BluetoothDeviceRepository;
import app.buildconfig.AppBuildConfig;
import app.callback.MultiCallback;
import app.cardconfig.ProductCardConfig;
import app.ui.multiconnection.DispatchingConsumer;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import app.device.service.DeviceServiceBase;
import app.dress.DefinitionDispatcher;
import app.feature.FeatureModule;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import app.util.convert.MultiConverter;
import app.ui.attrs3.MelodyUiUtils;
import app.callbacks2.ModuleLambdaFunction;
import org.koin.core.module.Module;
import process.ProcessUtils;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.QualifierKt;
import app.resource.ProductResource;
import org.koin.core.registry.ScopeRegistry;
import app.melody.task.TaskSupplier;
import app.service.speech.TranslationHelper;
import app.melody.ZipConfigUtils;

import java.io.File;
import java.util.concurrent.CompletableFuture;

/**
 * Single-argument function whose behaviour is selected by {@link #type}.
 */
public final class SwitchFunction implements Function1 {
    /**
     * Set once at construction. A wrong argument type shows up only inside invoke, as a
     * ClassCastException.
     */
    public final int type;
    /**
     * The provider argument is not stored, so every instance built this way takes branch 20.
     */
    public SwitchFunction(Object provider) {
        this.type = 20;
    }

    public SwitchFunction(int i) {
        this.type = i;
    }
    @Override
    public final Object invoke(Object arg) {
        // Shared by the Bundle branches, so a null Bundle leaves value null instead of reading a
        // key.
        String value = null;
        switch (this.type) {
            case 0:
                ToneStateInfoDTO toneStateInfoDTO = (ToneStateInfoDTO) arg;
                // Static read kept for class initialization.
                int i = PersonalDressDetailFragment.DEFAULT_STATE;
                // Logs at error level with a null Throwable, then returns Unit so the Kotlin
                // caller sees a normal completion.
                LogUtil.e("PersonalDressDetailFragment", "getToneState " + toneStateInfoDTO, (Throwable) null);
                return Unit.INSTANCE;
            case 1:
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) arg;
                // Status 0 is the only success and returns the string "ok". Any other status
                // throws, so this branch returns nothing else.
                if (setCommandStatusDTO.getSetCommandStatus() == 0) {
                    return "ok";
                }
                int setCommandStatus = setCommandStatusDTO.getSetCommandStatus();
                int i2 = 0;
                // Maps the status to an error code: 8 or 9 gives 1001, 10 gives 1002, 16 gives
                // 1003, and any other nonzero status keeps 0. For example, status 10 throws with
                // code 1002 and a message ending in "10".
                if (setCommandStatus == 8 || setCommandStatus == 9) {
                    i2 = 1001;
                } else if (setCommandStatus == 10) {
                    i2 = 1002;
                } else if (setCommandStatus == 16) {
                    i2 = 1003;
                }

                // The exception is built by ErrorFactory and thrown here, so the caller gets both
                // the mapped code and the raw status in the message.
                throw ErrorFactory.create(i2, "selectToneTheme: error status " + setCommandStatusDTO.getSetCommandStatus());
            case 2:
                // Types 2 and 3 both parse the given File into a ProductCardConfig. The File is
                // passed straight on, and unlike branches 18 and 19 nothing is logged first.
                return ZipConfigUtils.parseConfig((File) arg, ProductCardConfig.class);
            case 3:
                return ZipConfigUtils.parseConfig((File) arg, ProductCardConfig.class);
            case 4:
                Bundle bundle = (Bundle) arg;
                if (bundle != null) {
                    value = bundle.getString("value");
                }

                // Only logs. A null Bundle or a missing "value" key logs null, and the caller
                // always gets Unit.
                MultiConverter.logInfo("getPopPersonalResource value=", value, "PersonalDressRepository");
                return Unit.INSTANCE;
            case 5:
                LogUtil.d("PersonalDressRepository", "all mode file download complete");
                return Unit.INSTANCE;
            case 6:
                Bundle bundle2 = (Bundle) arg;
                // Returns -1 both for a null Bundle and for a missing key, so callers cannot tell
                // those cases from a stored -1.
                return bundle2 != null ? bundle2.getInt("value", -1) : -1;
            case 7:
                // The string is only checked for null. Each call returns a new empty
                // MutableLiveData, so no two keys share one instance.
                Intrinsics.checkNotNullParameter((String) arg, "it");
                return new androidx.lifecycle.MutableLiveData();
            case 8:
                return Unit.INSTANCE;
            case 9:
                WhitelistContentDO whitelistContentDO = (WhitelistContentDO) arg;
                Intrinsics.checkNotNullParameter(whitelistContentDO, "it");
                String mTransferEncoding = whitelistContentDO.getTransferEncoding();
                // areEqual accepts a null encoding. An object with no encoding, or any encoding
                // other than "gzip" and "json", is returned unchanged.
                if (Intrinsics.areEqual(mTransferEncoding, "gzip")) {
                    whitelistContentDO = JsonUtils.decodeGzip(whitelistContentDO);
                } else if (Intrinsics.areEqual(mTransferEncoding, "json")) {
                    whitelistContentDO = JsonUtils.decodeJson(whitelistContentDO);
                }

                return whitelistContentDO;
            case 10:
                // Registers the named feature definitions of this module.
                Module configBuilder = (Module) arg;
                Intrinsics.checkNotNullParameter(configBuilder, "$this$module");
                // All ten definitions in this branch share the root scope qualifier, and nine of
                // them are bound to FeatureModule, so only their names tell those nine apart when
                // resolving.
                Qualifier scopeKey = QualifierKt.named("camera");
                ModuleLambdaFunction mls2 = new ModuleLambdaFunction(4);
                Qualifier scopeKey2 = ScopeRegistry.Companion.getRootScopeQualifier();
                // The first seven (camera, game_equalizer, game_sound, health, spatial_audio,
                // speech_find and wear_check) are factories, so each resolve builds a new
                // instance.
                Kind definitionKind = Kind.Factory;
                BeanDefinition cameraDefinition = new BeanDefinition(scopeKey2, Reflection.getOrCreateKotlinClass(FeatureModule.class), scopeKey, mls2, definitionKind, kotlin.collections.CollectionsKt.emptyList());
                // Each definition is wrapped in the instance factory that matches its Kind before
                // it is indexed under its class and qualifier.
                configBuilder.indexPrimaryType(new FactoryInstanceFactory(cameraDefinition));
                Qualifier scopeKey4 = QualifierKt.named("game_equalizer");
                DefinitionDispatcher lls = new DefinitionDispatcher(2);
                BeanDefinition gameEqualizerDefinition = new BeanDefinition(scopeKey2, Reflection.getOrCreateKotlinClass(FeatureModule.class), scopeKey4, lls, definitionKind, kotlin.collections.CollectionsKt.emptyList());
                configBuilder.indexPrimaryType(new FactoryInstanceFactory(gameEqualizerDefinition));
                Qualifier scopeKey6 = QualifierKt.named("game_sound");
                ModuleLambdaFunction mls3 = new ModuleLambdaFunction(5);
                BeanDefinition gameSoundDefinition = new BeanDefinition(scopeKey2, Reflection.getOrCreateKotlinClass(FeatureModule.class), scopeKey6, mls3, definitionKind, kotlin.collections.CollectionsKt.emptyList());
                configBuilder.indexPrimaryType(new FactoryInstanceFactory(gameSoundDefinition));
                Qualifier scopeKey8 = QualifierKt.named("health");
                DefinitionDispatcher lls2 = new DefinitionDispatcher(3);
                BeanDefinition healthDefinition = new BeanDefinition(scopeKey2, Reflection.getOrCreateKotlinClass(FeatureModule.class), scopeKey8, lls2, definitionKind, kotlin.collections.CollectionsKt.emptyList());
                configBuilder.indexPrimaryType(new FactoryInstanceFactory(healthDefinition));
                Qualifier scopeKey10 = QualifierKt.named("spatial_audio");
                ModuleLambdaFunction mls4 = new ModuleLambdaFunction(6);
                BeanDefinition zendeDexDefinition = new BeanDefinition(scopeKey2, Reflection.getOrCreateKotlinClass(FeatureModule.class), scopeKey10, mls4, definitionKind, kotlin.collections.CollectionsKt.emptyList());
                configBuilder.indexPrimaryType(new FactoryInstanceFactory(zendeDexDefinition));
                Qualifier scopeKey12 = QualifierKt.named("speech_find");
                DefinitionDispatcher lls3 = new DefinitionDispatcher(4);
                BeanDefinition speechFindDefinition = new BeanDefinition(scopeKey2, Reflection.getOrCreateKotlinClass(FeatureModule.class), scopeKey12, lls3, definitionKind, kotlin.collections.CollectionsKt.emptyList());
                configBuilder.indexPrimaryType(new FactoryInstanceFactory(speechFindDefinition));
                Qualifier scopeKey14 = QualifierKt.named("wear_check");
                ModuleLambdaFunction mls5 = new ModuleLambdaFunction(7);
                BeanDefinition wearCheckDefinition = new BeanDefinition(scopeKey2, Reflection.getOrCreateKotlinClass(FeatureModule.class), scopeKey14, mls5, definitionKind, kotlin.collections.CollectionsKt.emptyList());
                configBuilder.indexPrimaryType(new FactoryInstanceFactory(wearCheckDefinition));
                Qualifier scopeKey16 = QualifierKt.named("tip_clean");
                DefinitionDispatcher lls4 = new DefinitionDispatcher(5);
                // From here on, definitions are singletons behind SingleInstanceFactory, so
                // tip_clean, the DeviceServiceBase definition and drop_detection each keep one
                // cached instance.
                Kind definitionKind2 = Kind.Singleton;
                BeanDefinition tipCleanDefinition = new BeanDefinition(scopeKey2, Reflection.getOrCreateKotlinClass(FeatureModule.class), scopeKey16, lls4, definitionKind2, kotlin.collections.CollectionsKt.emptyList());
                configBuilder.indexPrimaryType(new SingleInstanceFactory(tipCleanDefinition));
                ModuleLambdaFunction mls6 = new ModuleLambdaFunction(8);
                // Registered with a null qualifier, so it is resolved by the DeviceServiceBase
                // type alone.
                BeanDefinition deviceServiceDefinition = new BeanDefinition(scopeKey2, Reflection.getOrCreateKotlinClass(DeviceServiceBase.class), null, mls6, definitionKind2, kotlin.collections.CollectionsKt.emptyList());
                configBuilder.indexPrimaryType(new SingleInstanceFactory(deviceServiceDefinition));
                Qualifier scopeKey19 = QualifierKt.named("drop_detection");
                DefinitionDispatcher lls5 = new DefinitionDispatcher(1);
                BeanDefinition dropDetectionDefinition = new BeanDefinition(scopeKey2, Reflection.getOrCreateKotlinClass(FeatureModule.class), scopeKey19, lls5, definitionKind2, kotlin.collections.CollectionsKt.emptyList());
                configBuilder.indexPrimaryType(new SingleInstanceFactory(dropDetectionDefinition));
                return Unit.INSTANCE;
            case 11:
                Module configBuilder2 = (Module) arg;
                Intrinsics.checkNotNullParameter(configBuilder2, "$this$module");
                ModuleLambdaFunction mls7 = new ModuleLambdaFunction(15);
                Qualifier scopeKey21 = ScopeRegistry.Companion.getRootScopeQualifier();
                Kind definitionKind3 = Kind.Singleton;
                // AppBuildConfig is an unnamed singleton. The route function below is a Function1
                // singleton named heymelody_app, so a lookup must give that name, because an
                // unnamed Function1 lookup would not match it.
                BeanDefinition buildConfigDefinition = new BeanDefinition(scopeKey21, Reflection.getOrCreateKotlinClass(AppBuildConfig.class), null, mls7, definitionKind3, kotlin.collections.CollectionsKt.emptyList());
                configBuilder2.indexPrimaryType(new SingleInstanceFactory(buildConfigDefinition));
                Qualifier scopeKey23 = QualifierKt.named("heymelody_app");
                DefinitionDispatcher lls6 = new DefinitionDispatcher(9);
                BeanDefinition routeDefinition = new BeanDefinition(scopeKey21, Reflection.getOrCreateKotlinClass(Function1.class), scopeKey23, lls6, definitionKind3, kotlin.collections.CollectionsKt.emptyList());
                configBuilder2.indexPrimaryType(new SingleInstanceFactory(routeDefinition));
                return Unit.INSTANCE;
            case 12:
                // Maps a route path to its activity class, or null if unknown.
                String path = (String) arg;
                Intrinsics.checkNotNullParameter(path, "path");
                Class cls = null;

                // Only exact string matches count. A trailing slash or a change of case gives
                // null, and the caller must handle that.
                switch (path) {
                    case "/heymelody_app/about/supported_devices":
                        cls = AllDevicesActivity.class;
                        break;
                    case "/heymelody_app/app_upgrade":
                        cls = FindUpgradeActivity.class;
                        break;
                    case "/ui/lab":
                        cls = LabActivity.class;
                        break;
                    case "/heymelody_app/device_scan/connect_guide":
                        cls = ConnectGuideActivity.class;
                        break;
                    case "/heymelody_app/device_start_scan":
                        // Written in full because the ScanActivity imported at the top, used for
                        // the next path, is a different class.
                        cls = com.heytap.headset.activity.ScanActivity.class;
                        break;
                    case "/heymelody_app/device_scan":
                        cls = ScanActivity.class;
                        break;
                    case "/heymelody_app/discovery/jump":
                        cls = HeyDiscoveryJumpActivity.class;
                        break;
                    case "/ui/about":
                        cls = AboutActivity.class;
                        break;
                    case "/ui/about/privacy":
                        cls = PrivacyActivity.class;
                        break;
                    case "/ui/detail":
                        cls = DetailMainActivity.class;
                        break;
                    case "/heymelody_app/keep_alive_guide":
                        cls = KeepAliveGuideActivity.class;
                        break;
                    case "/heymelody_app/keep_alive_guide/detail":
                        cls = KeepAliveGuideDetailActivity.class;
                        break;
                    case "/heymelody_app/keep_alive_guide/image":
                        cls = KeepAliveGuideImagesViewPagerActivity.class;
                        break;
                    case "/heymelody_app/start_up":
                        cls = StartupActivity.class;
                        break;
                    case "/heymelody_app/device_list":
                        cls = MyDeviceListActivity.class;
                        break;
                    case "/heymelody_app/device_list_combine":
                        cls = MyDeviceListActivityForCombine.class;
                        break;
                    case "/heymelody_app/collection_list":
                        cls = CollectionListActivity.class;
                        break;
                    case "/heymelody_app/collection_detail_info":
                        cls = CollectionDetailInfoActivity.class;
                        break;
                }
                // Null here means the path is not one of the known routes.
                return cls;
            case 13:
                // Ends the current process. The Unit return matters only if exitSelf returns.
                ProcessUtils.exitSelf("MelodyMessengerClientHelper.killSelf");
                return Unit.INSTANCE;
            case 14:
                // Compares enum constants by reference. Any other event, or null, does nothing,
                // and this branch returns null rather than Unit.
                if ((BindServiceEvent) arg == BindServiceEvent.BIND_SERVICE_SUCCESS) {
                    final TranslationHelper translationHelper = TranslationHelper.Companion.getInstance();
                    final TaskDispatcher one = new TaskDispatcher(24);

                    // Dereferences the helper, so a null from getInstance fails here before any
                    // work is queued.
                    translationHelper.getClass();
                    LogUtil.d("AITranslationHelper", "changeMicState start");
                    // supplyAsync with no executor runs the supplier on the common ForkJoinPool.
                    // whenComplete then passes the result or the exception to the consumer. invoke
                    // returns without waiting.
                    CompletableFuture.supplyAsync(new TaskSupplier(translationHelper, 8)).whenComplete(new DispatchingConsumer(new MultiCallback(translationHelper, one), 10));
                }

                return null;
            case 15:
                String path2 = (String) arg;
                Intrinsics.checkNotNullParameter(path2, "path");
                Class cls2 = null;

                // Same exact-match rule as branch 12, applied to the four app-level paths. An
                // unknown path gives null.
                switch (path2) {
                    case "/app/discovery":
                        cls2 = DiscoveryDialogActivity.class;
                        break;
                    case "/app/my_device_statement_rq":
                        cls2 = MyDeviceStatementRqActivity.class;
                        break;
                    case "/app/permission":
                        cls2 = PermissionRqActivity.class;
                        break;
                    case "/app/statement":
                        cls2 = StatementActivity.class;
                        break;
                }
                return cls2;
            case 16:
                Module configBuilder3 = (Module) arg;
                Intrinsics.checkNotNullParameter(configBuilder3, "$this$module");
                DefinitionDispatcher lls7 = new DefinitionDispatcher(12);
                Qualifier scopeKey25 = ScopeRegistry.Companion.getRootScopeQualifier();
                Kind definitionKind4 = Kind.Singleton;
                // Unnamed singleton, resolved by the BluetoothDeviceRepository type alone and
                // built once by its dispatcher.
                BeanDefinition repositoryDefinition = new BeanDefinition(scopeKey25, Reflection.getOrCreateKotlinClass(BluetoothDeviceRepository.class), null, lls7, definitionKind4, kotlin.collections.CollectionsKt.emptyList());
                configBuilder3.indexPrimaryType(new SingleInstanceFactory(repositoryDefinition));
                return Unit.INSTANCE;
            case 17:
                Module configBuilder4 = (Module) arg;
                Intrinsics.checkNotNullParameter(configBuilder4, "$this$module");
                DefinitionDispatcher lls8 = new DefinitionDispatcher(13);
                Qualifier scopeKey27 = ScopeRegistry.Companion.getRootScopeQualifier();
                Kind definitionKind5 = Kind.Singleton;
                // Unnamed singleton keyed by AuditionFileInfo alone.
                BeanDefinition utilDefinition = new BeanDefinition(scopeKey27, Reflection.getOrCreateKotlinClass(AuditionFileInfo.class), null, lls8, definitionKind5, kotlin.collections.CollectionsKt.emptyList());
                configBuilder4.indexPrimaryType(new SingleInstanceFactory(utilDefinition));
                return Unit.INSTANCE;
            case 18:
                File file = (File) arg;
                // Unlike branches 2 and 3, a null File is logged and gives null instead of being
                // parsed.
                if (file != null) {
                    return ZipConfigUtils.parseConfig(file, BackgroundCallback.class);
                }

                LogUtil.v("ScanFragment", "showVideoTip getCurrentModePopupResource file is null!");
                return null;
            case 19:
                File file2 = (File) arg;
                // Same as branch 18 except for the log tag, which records which caller received
                // the null File.
                if (file2 != null) {
                    return ZipConfigUtils.parseConfig(file2, BackgroundCallback.class);
                }

                LogUtil.v("ScanViewModel", "requestDiscoveryZipConfig getCurrentModePopupResource file is null!");
                return null;
            case 20:
                // The null check runs first, so a null config fails the Intrinsics check and never
                // reaches NotImplementedError.
                Intrinsics.checkNotNullParameter(arg, "config");
                throw new NotImplementedError();
            case 21:
                androidx.sqlite.db.SupportSQLiteStatement sqlStatement = (androidx.sqlite.db.SupportSQLiteStatement) arg;
                Intrinsics.checkNotNullParameter(sqlStatement, "it");
                // Returns the number of rows the UPDATE or DELETE changed, boxed as an Integer.
                return sqlStatement.executeUpdateDelete();
            case 22:
                // Only rejects null, then returns Unit.
                Intrinsics.checkNotNullParameter(arg, "it");
                return Unit.INSTANCE;
            case 23:
                // The cast runs before the null check, so a non-event argument throws
                // ClassCastException, and null passes the cast but fails the check.
                Intrinsics.checkNotNullParameter((BindServiceEvent) arg, "it");
                return Unit.INSTANCE;
            case 24:
                Bundle bundle3 = (Bundle) arg;
                if (bundle3 != null) {
                    value = bundle3.getString("value");
                }

                // Parses the value string as JSON into a ProductResource. A null Bundle or a
                // missing key passes null to fromJson.
                return JsonUtils.fromJson(ProductResource.class, value);
            // Reached only for types below 0 or above 24, because every type from 0 to 24 has its
            // own branch. The result is the same as branch 24.
            default:
                Bundle bundle4 = (Bundle) arg;
                if (bundle4 != null) {
                    value = bundle4.getString("value");
                }

                return JsonUtils.fromJson(ProductResource.class, value);
        }
    }
}
