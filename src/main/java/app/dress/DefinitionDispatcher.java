/*
 * Maps a numeric kind to one of many unrelated two-argument actions behind Kotlin's Function2, so
 * one class can serve as many separate callbacks. Kinds 7 and 12 pick which class to create by
 * comparing the app package name with the current process name, and kind 15 resolves a coroutine
 * scope from the Scope it is given. Kinds 8 and 19 act as fold steps over coroutine context
 * elements, kind 6 adds one to an Integer, kind 20 forwards a command result, and the default
 * branch checks a downloaded config file. Kinds 7, 12 and 15 need AppContextHolder.context to be
 * set before they run.
 */
package app.dress;

import kotlin.jvm.functions.Function2;

import app.dispatch4.SwitchFunction;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.ContinuationInterceptor;
import kotlinx.coroutines.CoroutineScope;

import org.koin.core.scope.Scope;

import org.koin.core.parameter.ParametersHolder;

import com.oplus.melody.alive.component.saferemind.SafeRemindManager;

import kotlin.coroutines.CoroutineContext;

import android.content.Context;
import android.text.TextUtils;

import app.util.convert.LogHelper;

import app.async.ThreadUtils;

import process.ProcessUtils;


import app.devicecard.DeviceCardProvider;
import app.devicecard.EarDeviceCardRepository;

import app.quaverex.CarouselDressRepositoryServerImpl;
import app.quaverex.EqDialogDismissListener;

import app.model.ModelProvider;

import app.cyvenor.CyvenorConstants;

import app.guide2.CleanDirtyGuide;

import app.melody.ZipConfigUtils;

import bt.channels.DeviceChannelProvider;




import ixmelia.GameEqualizerManager;

import app.health.HealthManager;

import dranebex.DraneBexNotifyManager;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.alive.component.speechfind.SpeechFindManager;
import com.oplus.melody.app.discovery.DiscoveryDialogViewModel;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.swiftpair.SwiftPairItem;

import java.io.File;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;

/**
 * Each kind is a separate action, and the kind fixes the argument types; arguments of any other
 * type fail with ClassCastException. Most kinds build one object from a Scope and a
 * ParametersHolder, and both are checked for null first.
 */
public final class DefinitionDispatcher implements Function2 {
    /**
     * Selects the branch of invoke and is set once in the constructor. Kinds 14, 16, 17 and 18,
     * negative values and any value above 20 all reach the default branch.
     */
    public final int kind;

    public DefinitionDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * A null Scope or ParametersHolder passes the cast and then fails in checkNotNullParameter,
     * whose message names the receiver as $this$single or $this$factory; in these branches that
     * label is the only difference.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // Returns the first argument unchanged, cast to List; the second argument is not
                // read.
                return (List) first;
            case 1:
                Scope scope = (Scope) first;
                ParametersHolder cursor = (ParametersHolder) second;
                Intrinsics.checkNotNullParameter(scope, "$this$single");
                Intrinsics.checkNotNullParameter(cursor, "it");
                return new SafeRemindManager();
            case 2:
                Scope scope2 = (Scope) first;
                ParametersHolder cursor2 = (ParametersHolder) second;
                Intrinsics.checkNotNullParameter(scope2, "$this$factory");
                Intrinsics.checkNotNullParameter(cursor2, "it");
                return new GameEqualizerManager();
            case 3:
                Scope scope3 = (Scope) first;
                ParametersHolder cursor3 = (ParametersHolder) second;
                Intrinsics.checkNotNullParameter(scope3, "$this$factory");
                Intrinsics.checkNotNullParameter(cursor3, "it");
                return new HealthManager();
            case 4:
                Scope scope4 = (Scope) first;
                ParametersHolder cursor4 = (ParametersHolder) second;
                Intrinsics.checkNotNullParameter(scope4, "$this$factory");
                Intrinsics.checkNotNullParameter(cursor4, "it");
                return new SpeechFindManager();
            case 5:
                Scope scope5 = (Scope) first;
                ParametersHolder cursor5 = (ParametersHolder) second;
                Intrinsics.checkNotNullParameter(scope5, "$this$single");
                Intrinsics.checkNotNullParameter(cursor5, "it");
                return new DraneBexNotifyManager();
            case 6:
                // Adds one to the boxed Integer, so 4 gives 5. Integer.MAX_VALUE wraps to
                // Integer.MIN_VALUE, and a null argument throws NullPointerException on unboxing.
                return Integer.valueOf(((Integer) first).intValue() + 1);
            case 7:
                Scope scope6 = (Scope) first;
                ParametersHolder cursor6 = (ParametersHolder) second;
                Intrinsics.checkNotNullParameter(scope6, "$this$single");
                Intrinsics.checkNotNullParameter(cursor6, "it");
                // Reads the shared context. When it is still null,
                // throwUninitializedPropertyAccessException throws, and the throw null after it is
                // never reached.
                Context context = AppContextHolder.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // the main process gets the repository, other processes get the provider
                if (!TextUtils.equals(context.getPackageName(), ProcessUtils.getProcessName(context))) {
                    return new DeviceCardProvider();
                }
                return new EarDeviceCardRepository();
            case 8:
                ContinuationInterceptor coroutineInterceptor = (ContinuationInterceptor) first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                // Kind 8 keeps the first interceptor. A non-null accumulator is returned
                // unchanged; otherwise the element is taken only if it is a ContinuationInterceptor.
                // Folding null, A, B gives A, and a non-interceptor element leaves null.
                if (coroutineInterceptor == null) {
                    if (element instanceof ContinuationInterceptor) {
                        coroutineInterceptor = (ContinuationInterceptor) element;
                    } else {
                        coroutineInterceptor = null;
                    }
                }
                return coroutineInterceptor;
            case 9:
                Scope scope7 = (Scope) first;
                ParametersHolder cursor7 = (ParametersHolder) second;
                Intrinsics.checkNotNullParameter(scope7, "$this$single");
                Intrinsics.checkNotNullParameter(cursor7, "it");
                // Kinds 9 and 11 differ only in the int passed to SwitchFunction.
                return new SwitchFunction(12);
            case 10:
                Scope scope8 = (Scope) first;
                ParametersHolder cursor8 = (ParametersHolder) second;
                Intrinsics.checkNotNullParameter(scope8, "$this$factory");
                Intrinsics.checkNotNullParameter(cursor8, "it");
                return new DiscoveryDialogViewModel();
            case 11:
                Scope scope9 = (Scope) first;
                ParametersHolder cursor9 = (ParametersHolder) second;
                Intrinsics.checkNotNullParameter(scope9, "$this$single");
                Intrinsics.checkNotNullParameter(cursor9, "it");
                return new SwitchFunction(15);
            case 12:
                Scope scope10 = (Scope) first;
                ParametersHolder cursor10 = (ParametersHolder) second;
                Intrinsics.checkNotNullParameter(scope10, "$this$single");
                Intrinsics.checkNotNullParameter(cursor10, "it");
                Context context2 = AppContextHolder.context;
                if (context2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Uses the same process test as kind 7: outside the process named like the package
                // it returns EqDialogDismissListener, and inside it
                // CarouselDressRepositoryServerImpl.
                if (!TextUtils.equals(context2.getPackageName(), ProcessUtils.getProcessName(context2))) {
                    return new EqDialogDismissListener();
                }
                return new CarouselDressRepositoryServerImpl();
            case 13:
                Scope scope11 = (Scope) first;
                ParametersHolder cursor11 = (ParametersHolder) second;
                Intrinsics.checkNotNullParameter(scope11, "$this$single");
                Intrinsics.checkNotNullParameter(cursor11, "it");
                return new ModelProvider.ModelHolder();
            case 15:
                Scope scope12 = (Scope) first;
                ParametersHolder cursor12 = (ParametersHolder) second;
                Intrinsics.checkNotNullParameter(scope12, "$this$factory");
                Intrinsics.checkNotNullParameter(cursor12, "it");
                // Unlike kinds 7 and 12, the context is tested for non-null first, and the Scope
                // lookup runs only when it is set; the trailing null passes no parameters to
                // Scope.get.
                HeyMelodyApplication application = AppContextHolder.context;
                if (application != null) {
                    // The coroutine scope is resolved under the CyvenorConstants.scopeKey qualifier.
                    return new DeviceChannelProvider(application, (CoroutineScope) scope12.get(Reflection.getOrCreateKotlinClass(CoroutineScope.class), CyvenorConstants.scopeKey, null));
                }
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            case 19:
                String str = (String) first;
                CoroutineContext.Element element2 = (CoroutineContext.Element) second;
                Intrinsics.checkNotNullParameter(str, "acc");
                Intrinsics.checkNotNullParameter(element2, "element");
                // Joins the elements into a comma list. Folding "" with A gives "A", then folding
                // with B gives "A, B"; each element is written with its toString.
                if (str.length() == 0) {
                    return element2.toString();
                }
                return str + ", " + element2;
            case 20:
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) first;
                Throwable throwable = (Throwable) second;
                // Passes both values to SwiftPairItem.handleResult and returns its result as is.
                return SwiftPairItem.handleResult(setCommandStatusDTO, throwable);
            default:
                // Returns the file only when no exception was passed, the file is non-null and its
                // parsed CleanDirtyGuide config has at least one page; every other case returns
                // null.
                File file = (File) first;
                Throwable exception = (Throwable) second;
                if (exception == null && file != null) {
                    Collection cleanDirtyGuidePages = ZipConfigUtils.parseConfig(file, CleanDirtyGuide.class).getCleanDirtyGuidePages();
                    if (cleanDirtyGuidePages != null && !cleanDirtyGuidePages.isEmpty()) {
                        LogUtil.debug("CleanDirtyViewModel", "return control res");
                        return file;
                    }
                }
                // Only the exception case is logged, so a null file or an empty page list returns
                // null without a log line.
                if (exception != null) {
                    LogHelper.logConcat("getControlResource failed e:", exception.getMessage(), "CleanDirtyViewModel");
                }
                return null;
        }
    }
}
