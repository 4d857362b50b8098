package app.koin;

import app.dispatch2.LambdaDispatcher;

import functions.FunctionCallback;

import Da.ClassReferences;
import kotlin.jvm.internal.Intrinsics;
import Da.KClassRef;

import logger.KoinLogger;

import bluetooth2.KoinApplication;

import android.app.Application;
import android.content.Context;

import com.google.gson.internal.b_2;
import com.heytap.headset.HeyMelodyApplication;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;

import collections.ArraysKt;
import collections.CollectionsUtil;

import koin.registry.InstanceRegistry;
import koin.registry.ScopeRegistry;
import qualifier.ScopeKey;

import reflection.ClassNameCache;

import time.Duration;
import time.DurationUnit;
import time.MonotonicClock;
import time.MonotonicTimeSource;

import instance.SingleInstanceFactory;

import definition.DefinitionKind;
import definition.InstanceDefinition;

import level.KoinLevel;
import modules.ConfigBuilder;
import startup.KoinStartContext;

import common.SharedHolder;
import app.connection.ActionDispatcher;
import glide.GlideModules;
import renmezo.RenmeZoModules;
import model.ModelModules;
import shared.SharedModules;
import app.headset.support.CacheHolder;
import app.ui.attrs3.ConfigHolder;

/**
 * Kind 0 configures startKoin. Any other kind builds the module that binds the application
 * instance.
 */
public final class KoinSetupAction implements FunctionCallback {
    public final HeyMelodyApplication application;
    public final int kind;

    public KoinSetupAction(HeyMelodyApplication application, int kind) {
        this.kind = kind;
        this.application = application;
    }

    @Override
    public final Object invoke(Object obj) {
        ConfigBuilder configBuilder;
        HeyMelodyApplication application = this.application;
        switch (kind) {
            case 0:
                KoinStartContext koinStartContext = (KoinStartContext) obj;
                Intrinsics.checkNotNullParameter(koinStartContext, "$this$startKoin");
                KoinLevel koinLevel = KoinLevel.INFO;
                KoinLogger koinLogger = new KoinLogger(koinLevel);
                KoinApplication koinApplication = koinStartContext.koinApplication;
                koinApplication.getClass();
                koinApplication.c = koinLogger;
                // The logger was just set to INFO, so this comparison is 0 and the context
                // declaration is always logged.
                if (((KoinLevel) koinLogger.level).compareTo(koinLevel) <= 0) {
                    KoinLogger koinLogger2 = (KoinLogger) koinApplication.c;
                    koinLogger2.getClass();
                    koinLogger2.display(koinLevel, "[init] declare Android Context");
                }
                // The context module is built and loaded first, with true as the override flag.
                // Every later module can therefore resolve Application and Context.
                KoinSetupAction KoinSetupAction = new KoinSetupAction(application, 1);
                ConfigBuilder configBuilder2 = new ConfigBuilder(0);
                KoinSetupAction.invoke(configBuilder2);
                koinApplication.d(true, b_2.J(configBuilder2));
                ConfigBuilder[] configBuilderArr = new ConfigBuilder[7];
                configBuilderArr[0] = GattConnection.module;
                configBuilderArr[1] = SharedHolder.module;
                configBuilderArr[2] = GlideModules.module;
                configBuilderArr[3] = RenmeZoModules.module;
                configBuilderArr[4] = ModelModules.module;
                configBuilderArr[5] = SharedModules.module;
                configBuilderArr[6] = ConfigHolder.module;
                ArrayList ALL_CONFIG_BUILDERS = ArraysKt.h0(configBuilderArr);
                // ArraysKt.h0 returns a growable list, so CacheHolder's module is appended as the
                // eighth entry, after the seven in the array.
                ALL_CONFIG_BUILDERS.add(CacheHolder.module);
                // The feature modules are loaded with false as the override flag, unlike the
                // context module above.
                koinStartContext.allowOverride = false;
                if (((KoinLevel) ((KoinLogger) koinApplication.c).level).compareTo(koinLevel) <= 0) {
                    int clockInit = MonotonicClock.initFlag;
                    long start2 = System.nanoTime() - MonotonicClock.startNanos;
                    koinApplication.d(koinStartContext.allowOverride, ALL_CONFIG_BUILDERS);
                    long elapsed = MonotonicTimeSource.a(start2);
                    int size2 = ((InstanceRegistry) koinApplication.b).b.size();
                    KoinLogger koinLogger3 = (KoinLogger) koinApplication.c;
                    StringBuilder builder = ActionDispatcher.appendTriple(size2, "Started ", " definitions in ");
                    int durationInit = Duration.c;
                    // Microseconds divided by 1000 gives milliseconds with a fraction, so 2,500 µs
                    // logs as "2.5 ms".
                    double duration = Duration.d(elapsed, DurationUnit.MICROSECONDS) / 1000.0d;
                    builder.append(duration);
                    builder.append(" ms");
                    koinLogger3.log(koinLevel, builder.toString());
                } else {
                    koinApplication.d(koinStartContext.allowOverride, ALL_CONFIG_BUILDERS);
                }
                return Unit.INSTANCE;
            default:
                ConfigBuilder configBuilder3 = (ConfigBuilder) obj;
                // A null receiver throws here, before anything is registered.
                Intrinsics.checkNotNullParameter(configBuilder3, "$this$module");
                KClassRef applicationClass = ClassReferences.classOf(Application.class);
                LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(application, 21);
                ScopeKey qualifier = ScopeRegistry.e;
                DefinitionKind definitionKind = DefinitionKind.Singleton;
                // The application is registered as a singleton under ScopeRegistry.e for the
                // Application type, with the lambda producing the instance.
                InstanceDefinition definition = new InstanceDefinition(qualifier, applicationClass, null, lambdaDispatcher, definitionKind);
                KClassRef contextClass = ClassReferences.classOf(Context.class);
                configBuilder = configBuilder3;
                SingleInstanceFactory singleInstanceFactory = new SingleInstanceFactory(definition);
                configBuilder.register(singleInstanceFactory);
                // The secondary type is added after the factory is registered. That is why the
                // Context mapping below is put in by hand.
                definition.secondaryTypes = CollectionsUtil.plus((Collection) definition.secondaryTypes, contextClass);
                // The key is the Context class name from ClassNameCache, then "::", then the
                // qualifier's string form. A lookup by Context with that qualifier must build the
                // same string to reach this factory.
                String key = ClassNameCache.getClassName(contextClass) + "::" + qualifier;
                Intrinsics.checkNotNullExpressionValue(key, "toString(...)");
                configBuilder.mappings.put(key, singleInstanceFactory);
                return Unit.INSTANCE;
        }
    }
}
