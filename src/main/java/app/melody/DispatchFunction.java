/*
 * A java.util.function.Function that routes each apply call by kind, either to a captured function
 * object or to inline logic that uses the captured target. Most kinds pass the input to a captured
 * Function1, TaskDispatcher, callback or handler and cast the result. The rest resolve an injected
 * feature module, copy database entities with a converted address, pick or fetch a zen-mode
 * resource, start an image load, check a connection, or log a failure and post a fallback. Kind
 * and target are fixed at construction, so the target's runtime type must match what that kind
 * casts it to.
 */
package app.melody;

import com.oplus.melody.common.util.CollectionUtils;
import app.channelswitch.CallbackDispatcher;
import app.async.ErrorFactory;
import app.async.ThreadUtils;
import bluetooth.BluetoothDeviceRepository;
import app.dispatch4.TaskDispatcher;
import app.callbacks2.DeviceStateCallback;
import app.callbacks2.RepositoryActionHandler;
import app.dispatch2.ResourceLoadFunction;
import app.battery3.NameAndBatteryInfoItem;
import analytics.OwnerRunnable;
import app.resource.ProductResource;
import app.callback.SupplierDispatch;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;


import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.ConnectedDeviceEncryptDao;
import com.oplus.melody.model.db.DeviceRecord;
import app.feature.FeatureModule;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;
import com.oplus.melody.model.db.HearingEnhancementEncryptDao;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.db.MacAddressCipher;
import com.oplus.melody.model.db.MelodyEquipmentEncryptDao;
import com.oplus.melody.model.db.MelodyEquipmentEntity;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.ui.component.control.BaseZaldaRioFragment;
import com.oplus.melody.ui.component.control.ZaldaRioViewModel;
import com.oplus.melody.ui.component.detail.sound.main.SoundMainActivity;
import com.oplus.melody.ui.component.tutorialguide.spatialaudio.TutorialGuideSpatialAudioActivity;
import com.oplus.melody.ui.widget.MelodyCompatImageView;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

/* Adapts the captured target to a Function; kind selects which call is made. */
public final class DispatchFunction implements Function {
    /**
     * Selects the branch in apply; numbers inside the range that have no case, 15 and 17, also
     * reach the default branch.
     */
    public final int kind;
    /**
     * Depending on kind this is a function object, a repository, a Context, a view, an activity, a
     * fragment or a view model; kinds 10, 11 and 12 never read it.
     */
    public final Object target;

    public DispatchFunction(Object target0, int kind) {
        this.kind = kind;
        this.target = target0;
    }

    /**
     * Any kind outside 0 to 28 falls through to the Function1 branch at the end.
     */
    @Override
    public final Object apply(final Object x) {
        Object target = this.target;
        switch (kind) {
            case 0:
                // The casts on function results are checked at run time, so a captured function
                // that returns another type makes apply throw ClassCastException.
                return (String) ((Function1) target).invoke(x);
            case 1:
                return (String) ((Function1) target).invoke(x);
            case 2:
                return ((TaskDispatcher) target).invoke(x);
            case 3:
                return (SharedPreferences) ((Function1) target).invoke(x);
            // Resolves a FeatureModule by name from the root scope. It fails fast if the
            // injection application is not set, calls init with the captured Context only when a
            // module is found, and otherwise logs and returns null.
            case 4: {
                String name = (String) x;
                StringQualifier qualifier = QualifierKt.named(name);
                KClass moduleClass = Reflection.getOrCreateKotlinClass(FeatureModule.class);
                Koin koin = GlobalContext.INSTANCE.getOrNull();
                if (koin == null) {
                    throw new IllegalStateException("KoinApplication has not been started");
                }
                FeatureModule module = (FeatureModule) koin.getScopeRegistry().getRootScope()
                        .getOrNull(moduleClass, qualifier, null);
                if (module != null) {
                    module.init((Context) target);
                } else {
                    LogUtil.logWarning("BusinessCenter", "Failed to create ".concat(name));
                }
                return module;
            }
            case 5:
                return (CompletionStage) ((Function1) target).invoke(x);
            case 6:
                return (Boolean) ((DeviceStateCallback) target).invoke(x);
            case 7:
                return ((CallbackDispatcher) target).invoke(x);
            case 8:
                return (ProductResource) ((TaskDispatcher) target).invoke(x);
            case 9: {
                Throwable throwable = (Throwable) x;
                // Logs the throwable's cause rather than the throwable itself; a null input logs a
                // null cause.
                LogUtil.error("TutorialGuideSpatialAudioActivity", "fetchResource",
                        throwable != null ? throwable.getCause() : null);
                // The error view is shown through the main handler, and apply returns the boolean
                // from post, which is true when the runnable was queued.
                return ThreadUtils.ThreadHolder.mainHandler.post(((TutorialGuideSpatialAudioActivity) target)::showError);
            }
            case 10: {
                DeviceRecord entity = (DeviceRecord) x;
                // Only the object returned by ObjectCopier.copyOf gets the converted address;
                // entity itself is not written here.
                DeviceRecord copy = ObjectCopier.copyOf(entity, DeviceRecord.class);
                copy.setMacAddress(MacAddressCipher.convert(entity.getMacAddress()));
                return copy;
            }
            case 11: {
                HearingEnhancementEntity entity = (HearingEnhancementEntity) x;
                // Same pattern as kind 10 for hearing enhancement entities, converting the address
                // field of the copy only.
                HearingEnhancementEntity copy = ObjectCopier.copyOf(entity, HearingEnhancementEntity.class);
                copy.setAddress(MacAddressCipher.convert(entity.getAddress()));
                return copy;
            }
            case 12:
                // Delegates to the DAO's own converter.
                return MelodyEquipmentEncryptDao.convertEntity((MelodyEquipmentEntity) x);
            case 13:
                return ((EarphoneRepository) target).queryByAddress((String) x);
            case 14: {
                List list = (List) x;
                ZenModeRepository repository = (ZenModeRepository) target;
                // An empty list fails with code 404 instead of reaching get(0).
                if (CollectionUtils.isEmpty(list)) {
                    throw ErrorFactory.create(404, "scenes is empty");
                }
                // Only the first scene is used. When its resource file already exists the scene is
                // returned in a completed future; otherwise fetchResource is called with the same
                // name string that the existence check used.
                ZenModeInfoDO info = (ZenModeInfoDO) list.get(0);
                return ZenModeRepository.getResourceFile(info, "melody-model-zen2").exists()
                        ? CompletableFuture.completedFuture(info) : repository.fetchResource(info, "melody-model-zen2", null);
            }
            case 16: {
                String source = (String) x;
                MelodyCompatImageView view = (MelodyCompatImageView) target;
                // supplyAsync without an executor runs the load on the common fork-join pool, so
                // apply returns the pending future at once.
                return CompletableFuture.supplyAsync(new SupplierDispatch(11, view, source));
            }
            // Here the input is the repository and the captured fragment supplies the address, the
            // reverse of most kinds.
            case 18:
                return ((BluetoothDeviceRepository) x).isConnected(((BaseZaldaRioFragment) target).address);
            case 19: {
                Throwable throwable = (Throwable) x;
                ((ZaldaRioViewModel) target).deviceStateLiveData.postValue(null);
                LogUtil.error("ZaldaRioViewModel", "requestControlSource apply: ", throwable);
                return null;
            }
            case 20:
                return (CompletionStage) ((RepositoryActionHandler) target).invoke(x);
            case 21: {
                Throwable throwable = (Throwable) x;
                // The failure is logged and swallowed by returning null, so the chain continues
                // without a first frame.
                LogUtil.log(5, ((SoundMainActivity) target).logTag,
                        "getVideoFirstFrame failed, but continue", throwable);
                return null;
            }
            case 22: {
                return (ZenModeInfo) ((Function1) target).invoke(x);
            }
            case 23:
                return (SetCommandStatusDTO) ((Function1) target).invoke(x);
            case 24:
                return (CompletionStage) ((Function1) target).invoke(x);
            case 25:
                return (CompletionStage) ((Function1) target).invoke(x);
            case 26:
                return ((ResourceLoadFunction) target).invoke(x);
            // Only the throwable's message is logged; then the item gets the result of a failed
            // check (not in the account's list) on the main thread, as the success path posts it.
            case 27:
                LogUtil.logError("NameAndBatteryInfoItem",
                        "updateAccountStatus exception: " + ((Throwable) x).getMessage());
                ThreadUtils.runOnMainThread(new OwnerRunnable(12, (NameAndBatteryInfoItem) target, Boolean.FALSE));
                return null;
            case 28:
                // Unlike most kinds, the result is returned without a cast.
                return ((Function1) target).invoke(x);
            default:
                return (CompletionStage) ((Function1) target).invoke(x);
        }
    }
}
