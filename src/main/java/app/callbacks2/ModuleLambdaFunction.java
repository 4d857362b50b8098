/*
 * A single two-argument function that runs a different body for each action code chosen at
 * construction, so one class can serve as many Kotlin Function2 callbacks. Some actions log the
 * outcome of an earlier operation and return Unit. The rest take a Koin Scope and
 * ParametersHolder, reject null arguments through checkNotNullParameter, and return a dependency,
 * most of them newly built. Codes with no case, such as 2, 3, 10, 11 and 19, throw
 * IllegalArgumentException naming the code.
 */
package app.callbacks2;

import app.cyvenor.CyvenorConstants;
import app.buildconfig.AppBuildConfig;
import app.connection.SpineHealthRepository;
import app.devicecard.DeviceCardManager;
import app.dispatch4.TaskDispatcher;
import app.migration.sync.DualSourceBinding;
import app.sound.GameSoundManager;
import app.url.GlobalUrlProvider;
import app.wear.WearCheckManager;
import bt.channels.ChannelProvider;
import bt.channels.ServiceChannelProvider;
import discovery.DiscoveryActionManager;
import discovery.ScanStateAdapter;
import functions.BinaryAction;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import process.ProcessUtils;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

import android.text.TextUtils;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.alive.component.clicktakephoto.CameraManager;
import com.oplus.melody.alive.component.zendedex.ZendeDexManager;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.widget.MelodyDraggableListPreference;

public final class ModuleLambdaFunction implements BinaryAction, kotlin.jvm.functions.Function2 {
    public final int action;

    public ModuleLambdaFunction(int i) {
        this.action = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.action) {
            // Action 0 only logs the deleted item's id and position. obj2 must be a non-null
            // Integer because it is unboxed, and a null item fails the check below.
            case 0:
                MelodyDraggableListPreference.Item item = (MelodyDraggableListPreference.Item) obj;
                int position = ((Integer) obj2).intValue();
                Intrinsics.checkNotNullParameter(item, "item");
                LogUtil.debug("CarouselDressEditFragment", "onItemDelete: " + item.id + ", position: " + position);
                return Unit.INSTANCE;
            // Action 1 receives a result id and an error. A non-null throwable is logged as a
            // failed save; otherwise the id is logged as a success, even when it is null.
            case 1:
                Integer num = (Integer) obj;
                Throwable th = (Throwable) obj2;
                if (th != null) {
                    LogUtil.warning("CarouselDressEditViewModel", "saveCarouselDress edit: failed", th);
                } else {
                    LogUtil.debug("CarouselDressEditViewModel", "saveCarouselDress edit: success newId=" + num);
                }
                return Unit.INSTANCE;
            // Actions 4 to 9 build a fresh object on every call and use the scope and parameters
            // only for the null checks.
            case 4:
                Scope $this$factory = (Scope) obj;
                ParametersHolder it = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
                Intrinsics.checkNotNullParameter(it, "it");
                return new CameraManager();
            case 5:
                Scope $this$factory2 = (Scope) obj;
                ParametersHolder it2 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter($this$factory2, "$this$factory");
                Intrinsics.checkNotNullParameter(it2, "it");
                return new GameSoundManager();
            case 6:
                Scope $this$factory3 = (Scope) obj;
                ParametersHolder it3 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter($this$factory3, "$this$factory");
                Intrinsics.checkNotNullParameter(it3, "it");
                return new ZendeDexManager();
            case 7:
                Scope $this$factory4 = (Scope) obj;
                ParametersHolder it4 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter($this$factory4, "$this$factory");
                Intrinsics.checkNotNullParameter(it4, "it");
                return new WearCheckManager();
            case 8:
                Scope $this$single = (Scope) obj;
                ParametersHolder it5 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter($this$single, "$this$single");
                Intrinsics.checkNotNullParameter(it5, "it");
                return new SpineHealthRepository();
            case 9:
                Scope $this$factory5 = (Scope) obj;
                ParametersHolder it6 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter($this$factory5, "$this$factory");
                Intrinsics.checkNotNullParameter(it6, "it");
                return new DeviceCardManager();
            // Actions 12 and 13 differ only in their message text. Both log the status and the
            // throwable at error level whatever the outcome.
            case 12:
                SetCommandStatusDTO status = (SetCommandStatusDTO) obj;
                Throwable error = (Throwable) obj2;
                LogUtil.error("GameEqualizerManager", "exitApp setGameStatus result: " + status, error);
                return Unit.INSTANCE;
            case 13:
                SetCommandStatusDTO status2 = (SetCommandStatusDTO) obj;
                Throwable error2 = (Throwable) obj2;
                LogUtil.error("GameEqualizerManager", "enterApp setGameStatus result: " + status2, error2);
                return Unit.INSTANCE;
            // Actions 14 and 18 build TaskDispatcher with different integer arguments, 17 and 29,
            // and action 15 builds AppBuildConfig with 0.
            case 14:
                Scope $this$single2 = (Scope) obj;
                ParametersHolder it7 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter($this$single2, "$this$single");
                Intrinsics.checkNotNullParameter(it7, "it");
                return new TaskDispatcher(17);
            case 15:
                Scope $this$single3 = (Scope) obj;
                ParametersHolder it8 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter($this$single3, "$this$single");
                Intrinsics.checkNotNullParameter(it8, "it");
                return new AppBuildConfig(0);
            // The implementation depends on the process. If the current process name equals the
            // application package name, a DiscoveryActionManager bound to the application is
            // returned; in any other process a ScanStateAdapter is returned.
            case 16:
                Scope $this$single4 = (Scope) obj;
                ParametersHolder it9 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter($this$single4, "$this$single");
                Intrinsics.checkNotNullParameter(it9, "it");
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.context;
                if (heyMelodyApplication != null) {
                    if (TextUtils.equals(heyMelodyApplication.getPackageName(), ProcessUtils.getProcessName(heyMelodyApplication))) {
                        return new DiscoveryActionManager(heyMelodyApplication);
                    }
                    return new ScanStateAdapter();
                }
                // An unset application context throws an uninitialized-property exception here, so
                // the throw null after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            case 17:
                Scope $this$single5 = (Scope) obj;
                ParametersHolder it10 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter($this$single5, "$this$single");
                Intrinsics.checkNotNullParameter(it10, "it");
                // Returns the existing shared instance, so every call yields the same object.
                return GlobalUrlProvider.INSTANCE;
            case 18:
                Scope $this$single6 = (Scope) obj;
                ParametersHolder it11 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter($this$single6, "$this$single");
                Intrinsics.checkNotNullParameter(it11, "it");
                return new TaskDispatcher(29);
            case 20:
                Scope $this$factory6 = (Scope) obj;
                ParametersHolder it13 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter($this$factory6, "$this$factory");
                Intrinsics.checkNotNullParameter(it13, "it");
                // AppContextHolder.context must be set before this runs; otherwise the same
                // uninitialized-property exception as in action 16 is thrown.
                HeyMelodyApplication heyMelodyApplication2 = AppContextHolder.context;
                if (heyMelodyApplication2 != null) {
                    return new ServiceChannelProvider(heyMelodyApplication2);
                }
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            case 21:
                Scope $this$single8 = (Scope) obj;
                ParametersHolder it14 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter($this$single8, "$this$single");
                Intrinsics.checkNotNullParameter(it14, "it");
                // Resolves two ChannelProvider instances from the same Koin scope, told apart by
                // the classicKey and bleKey qualifiers, and passes them to DualSourceBinding in
                // that order. Resolution fails if either qualifier has no definition in the scope.
                return new DualSourceBinding((ChannelProvider) $this$single8.get(Reflection.getOrCreateKotlinClass(ChannelProvider.class), CyvenorConstants.classicKey, null), (ChannelProvider) $this$single8.get(Reflection.getOrCreateKotlinClass(ChannelProvider.class), CyvenorConstants.bleKey, null));
            default:
                throw new IllegalArgumentException("unknown action " + this.action);
        }
    }
}
