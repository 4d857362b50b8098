package app.callbacks2;

import app.cyvenor.CyvenorConstants;
import app.buildconfig.AppBuildConfig;
import app.connection.SpineHealthRepository;
import app.core.DeviceConnector;
import app.core.TimelineAdapter;
import app.devicecard.DeviceCardManager;
import app.dispatch4.TaskDispatcher;
import app.interaction.InteractionHandler;
import app.migration.sync.DualSourceBinding;
import app.selection.SelectionCursor;
import app.service.ServiceImpl;
import app.sound.GameSoundManager;
import app.source.ConnectorSource;
import app.source.TimelineSource;
import app.url.GlobalUrlProvider;
import app.wear.WearCheckManager;
import bt.channels.ChannelProvider;
import bt.channels.ServiceChannelProvider;
import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CopyableThreadContextElement;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorJobImpl;
import kotlinx.coroutines.ThreadContextElement;
import discovery.DiscoveryActionManager;
import discovery.ScanStateAdapter;
import functions.BinaryAction;
import kotlinx.coroutines.internal.ThreadState;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import process.ProcessUtils;
import kotlinx.coroutines.scheduling.DefaultScheduler;
import org.koin.core.scope.Scope;

import android.text.TextUtils;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.alive.component.clicktakephoto.CameraManager;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.widget.MelodyDraggableListPreference;

/**
 * One BinaryAction per action value. Each case casts obj and obj2 to its own types, so arguments
 * of other types throw ClassCastException.
 */
public final class ModuleLambdaFunction implements BinaryAction {
    public final int action;

    public ModuleLambdaFunction(int i) {
        this.action = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        boolean copyable = false;
        switch (this.action) {
            case 0:
                MelodyDraggableListPreference.CustomItem item = (MelodyDraggableListPreference.CustomItem) obj;
                int position = ((Integer) obj2).intValue();
                Intrinsics.checkNotNullParameter(item, "item");
                LogUtil.debug("CarouselDressEditFragment", "onItemDelete: " + item.id + ", position: " + position);
                return Unit.INSTANCE;
            case 1:
                Integer num = (Integer) obj;
                Throwable th = (Throwable) obj2;
                // A non-null obj2 means the save failed; otherwise num is the new id.
                if (th != null) {
                    LogUtil.warning("CarouselDressEditViewModel", "saveCarouselDress edit: failed", th);
                } else {
                    LogUtil.debug("CarouselDressEditViewModel", "saveCarouselDress edit: success newId=" + num);
                }
                return Unit.INSTANCE;
            case 2:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                // Fold step: once the accumulator is true it stays true. Otherwise the result is
                // true if the element is copyable.
                if ((obj2 instanceof CopyableThreadContextElement) || booleanValue) {
                    copyable = true;
                }
                return Boolean.valueOf(copyable);
            case 3:
                CoroutineContext acc = (CoroutineContext) obj;
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                // Copyable elements are replaced by their child copy. All other elements are added
                // unchanged.
                if (element instanceof CopyableThreadContextElement) {
                    return acc.plus(((CopyableThreadContextElement) element).copyForChild());
                }
                return acc.plus(element);
            case 4:
                Scope $this$factory = (Scope) obj;
                SelectionCursor it = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
                Intrinsics.checkNotNullParameter(it, "it");
                // Cases 4 to 9 return a new object on every call.
                return new CameraManager();
            case 5:
                Scope $this$factory2 = (Scope) obj;
                SelectionCursor it2 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$factory2, "$this$factory");
                Intrinsics.checkNotNullParameter(it2, "it");
                return new GameSoundManager();
            case 6:
                Scope $this$factory3 = (Scope) obj;
                SelectionCursor it3 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$factory3, "$this$factory");
                Intrinsics.checkNotNullParameter(it3, "it");
                return new ServiceImpl();
            case 7:
                Scope $this$factory4 = (Scope) obj;
                SelectionCursor it4 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$factory4, "$this$factory");
                Intrinsics.checkNotNullParameter(it4, "it");
                return new WearCheckManager();
            case 8:
                Scope $this$single = (Scope) obj;
                SelectionCursor it5 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$single, "$this$single");
                Intrinsics.checkNotNullParameter(it5, "it");
                return new SpineHealthRepository();
            case 9:
                Scope $this$factory5 = (Scope) obj;
                SelectionCursor it6 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$factory5, "$this$factory");
                Intrinsics.checkNotNullParameter(it6, "it");
                return new DeviceCardManager();
            case 10:
                // counts thread context elements; a single one is returned itself
                CoroutineContext.Element element2 = (CoroutineContext.Element) obj2;
                Object countOrElement = obj;
                // Starting from 0, the first thread element is returned itself, and later ones
                // turn it into a count. For example, elements A and B give A, then 2. Other
                // elements pass the accumulator through.
                if (element2 instanceof ThreadContextElement) {
                    Integer num2 = !(obj instanceof Integer) ? null : (Integer) obj;
                    int intValue = num2 != null ? num2.intValue() : 1;
                    if (intValue == 0) {
                        countOrElement = element2;
                    } else {
                        countOrElement = Integer.valueOf(intValue + 1);
                    }
                }
                return countOrElement;
            case 11:
                ThreadState state = (ThreadState) obj;
                CoroutineContext.Element element3 = (CoroutineContext.Element) obj2;
                if (element3 instanceof ThreadContextElement) {
                    ThreadContextElement threadElement = (ThreadContextElement) element3;
                    // The old value and its element are stored at the same index, so values and
                    // elements stay parallel. Both arrays need one slot per thread element.
                    Object oldValue = threadElement.updateThreadContext(state.context);
                    int index = state.index;
                    state.values[index] = oldValue;
                    state.index = index + 1;
                    state.elements[index] = threadElement;
                }
                return state;
            case 12:
                SetCommandStatusDTO status = (SetCommandStatusDTO) obj;
                Throwable error = (Throwable) obj2;
                // Cases 12 and 13 log the status and any error, whatever the result.
                LogUtil.error("GameEqualizerManager", "exitApp setGameStatus result: " + status, error);
                return Unit.INSTANCE;
            case 13:
                SetCommandStatusDTO status2 = (SetCommandStatusDTO) obj;
                Throwable error2 = (Throwable) obj2;
                LogUtil.error("GameEqualizerManager", "enterApp setGameStatus result: " + status2, error2);
                return Unit.INSTANCE;
            case 14:
                Scope $this$single2 = (Scope) obj;
                SelectionCursor it7 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$single2, "$this$single");
                Intrinsics.checkNotNullParameter(it7, "it");
                return new TaskDispatcher(17);
            case 15:
                Scope $this$single3 = (Scope) obj;
                SelectionCursor it8 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$single3, "$this$single");
                Intrinsics.checkNotNullParameter(it8, "it");
                return new AppBuildConfig(0);
            case 16:
                Scope $this$single4 = (Scope) obj;
                SelectionCursor it9 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$single4, "$this$single");
                Intrinsics.checkNotNullParameter(it9, "it");
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.context;
                if (heyMelodyApplication != null) {
                    // Main process, where the package name equals the process name, gets
                    // DiscoveryActionManager; any other process gets ScanStateAdapter.
                    if (TextUtils.equals(heyMelodyApplication.getPackageName(), ProcessUtils.getProcessName(heyMelodyApplication))) {
                        return new DiscoveryActionManager(heyMelodyApplication);
                    }
                    return new ScanStateAdapter();
                }
                // An unset context throws, and the following throw is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            case 17:
                Scope $this$single5 = (Scope) obj;
                SelectionCursor it10 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$single5, "$this$single");
                Intrinsics.checkNotNullParameter(it10, "it");
                return GlobalUrlProvider.INSTANCE;
            case 18:
                Scope $this$single6 = (Scope) obj;
                SelectionCursor it11 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$single6, "$this$single");
                Intrinsics.checkNotNullParameter(it11, "it");
                return new TaskDispatcher(29);
            case 19:
                Scope $this$single7 = (Scope) obj;
                SelectionCursor it12 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$single7, "$this$single");
                Intrinsics.checkNotNullParameter(it12, "it");
                // Built from a fresh SupervisorJobImpl plus DefaultScheduler.
                return CoroutineScopeKt.CoroutineScope(CoroutineContext.Element.DefaultImpls.plus(new SupervisorJobImpl(null), DefaultScheduler.INSTANCE));
            case 20:
                Scope $this$factory6 = (Scope) obj;
                SelectionCursor it13 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$factory6, "$this$factory");
                Intrinsics.checkNotNullParameter(it13, "it");
                HeyMelodyApplication heyMelodyApplication2 = AppContextHolder.context;
                if (heyMelodyApplication2 != null) {
                    return new ServiceChannelProvider(heyMelodyApplication2);
                }
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            case 21:
                Scope $this$single8 = (Scope) obj;
                SelectionCursor it14 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$single8, "$this$single");
                Intrinsics.checkNotNullParameter(it14, "it");
                // The classicKey provider is the first argument and the bleKey provider the
                // second.
                return new DualSourceBinding((ChannelProvider) $this$single8.get(null, CyvenorConstants.classicKey, Reflection.getOrCreateKotlinClass(ChannelProvider.class)), (ChannelProvider) $this$single8.get(null, CyvenorConstants.bleKey, Reflection.getOrCreateKotlinClass(ChannelProvider.class)));
            case 22:
                Scope $this$factory7 = (Scope) obj;
                SelectionCursor it15 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$factory7, "$this$factory");
                Intrinsics.checkNotNullParameter(it15, "it");
                return new DeviceConnector((ConnectorSource) $this$factory7.get(null, null, Reflection.getOrCreateKotlinClass(ConnectorSource.class)));
            case 23:
                Scope $this$factory8 = (Scope) obj;
                SelectionCursor it16 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$factory8, "$this$factory");
                Intrinsics.checkNotNullParameter(it16, "it");
                return new TimelineAdapter((TimelineSource) $this$factory8.get(null, null, Reflection.getOrCreateKotlinClass(TimelineSource.class)));
            case 24:
                Scope $this$single9 = (Scope) obj;
                SelectionCursor it17 = (SelectionCursor) obj2;
                Intrinsics.checkNotNullParameter($this$single9, "$this$single");
                Intrinsics.checkNotNullParameter(it17, "it");
                return new InteractionHandler();
            default:
                CoroutineContext acc2 = (CoroutineContext) obj;
                CoroutineContext.Element element4 = (CoroutineContext.Element) obj2;
                Intrinsics.checkNotNullParameter(acc2, "acc");
                Intrinsics.checkNotNullParameter(element4, "element");
                // Removing the element's key first means the new element replaces any existing one
                // with the same key.
                CoroutineContext left = acc2.minusKey(element4.getKey());
                EmptyCoroutineContext emptyCoroutineContext = EmptyCoroutineContext.INSTANCE;
                if (left == emptyCoroutineContext) {
                    return element4;
                }
                // keep the continuation interceptor at the outermost position
                ContinuationInterceptor continuationInterceptor = (ContinuationInterceptor) left.get(ContinuationInterceptor.Key.INSTANCE);
                if (continuationInterceptor == null) {
                    return new CombinedContext(element4, left);
                }
                CoroutineContext minusKey = left.minusKey(ContinuationInterceptor.Key.INSTANCE);
                if (minusKey == emptyCoroutineContext) {
                    return new CombinedContext(continuationInterceptor, element4);
                }
                return new CombinedContext(continuationInterceptor, new CombinedContext(element4, minusKey));
        }
    }
}
