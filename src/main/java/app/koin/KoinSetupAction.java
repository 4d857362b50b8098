package app.koin;

import app.dispatch2.LambdaDispatcher;

import android.app.Application;
import android.content.Context;

import com.heytap.headset.HeyMelodyApplication;

import components.DeviceInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.KoinApplication;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.KoinDefinition;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.logger.Level;
import org.koin.core.module.Module;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;
import org.koin.dsl.DefinitionBindingKt;

import app.cyvenor.CyvenorConstants;
import app.device3.DeviceCardModule;
import app.dispatch4.SwitchFunction;
import app.earphone.BaseViewModel;
import app.gamemode.support.GameModeSupportRegistry;
import app.glide.GlobalConfig;
import app.headset.support.CacheHolder;
import app.ui.attrs3.ConfigHolder;

/**
 * Kind 0 configures startKoin. Any other kind builds the module that binds the application
 * instance.
 */
public final class KoinSetupAction implements Function1<Object, Unit> {
    public final HeyMelodyApplication application;
    public final int kind;

    public KoinSetupAction(HeyMelodyApplication application, int kind) {
        this.kind = kind;
        this.application = application;
    }

    @Override
    public final Unit invoke(Object obj) {
        HeyMelodyApplication application = this.application;
        switch (kind) {
            case 0:
                KoinApplication koinApplication = (KoinApplication) obj;
                Intrinsics.checkNotNullParameter(koinApplication, "$this$startKoin");
                Level koinLevel = Level.INFO;
                KoinLogger koinLogger = new KoinLogger(koinLevel);
                koinApplication.logger(koinLogger);
                // The logger was just set to INFO, so the context declaration is always logged.
                if (koinLogger.isAt(koinLevel)) {
                    koinLogger.display(koinLevel, "[init] declare Android Context");
                }
                // The context module is built and loaded first, with true as the override flag.
                // Every later module can therefore resolve Application and Context.
                Module contextModule = new Module(false);
                new KoinSetupAction(application, 1).invoke(contextModule);
                koinApplication.getKoin().loadModules(Collections.singletonList(contextModule), true, false);
                // The model module (SwitchFunction(17)) has no holder of its own: it is built here.
                Module modelModule = new Module(false);
                new SwitchFunction(17).invoke(modelModule);
                ArrayList<Module> allModules = new ArrayList<>(Arrays.asList(
                        CyvenorConstants.config,
                        app.holder.SharedHolder.sharedInstance,
                        GlobalConfig.INSTANCE.getConfig(),
                        app.quaverex.SharedHolder.sharedInstance,
                        modelModule,
                        KoinHolder.koinApp,
                        ConfigHolder.config));
                allModules.add(CacheHolder.cache);
                // The feature modules that the screens resolve: the activities' view model and
                // the device cards.
                allModules.add(BaseViewModel.module);
                allModules.add(DeviceCardModule.module);
                // The account-device service (DeviceService) that the auto-switch link, the
                // discovery capsules and the detail screen resolve.
                allModules.add(app.capsule.TriangleDeviceService.module);
                allModules.add(settings.SettingsRepository.module);
                allModules.add(com.oplus.melody.account.AccountSdkAgent.module);
                // The feature modules are loaded with false as the override flag, unlike the
                // context module above.
                koinApplication.allowOverride(false);
                if (koinLogger.isAt(koinLevel)) {
                    long start = System.nanoTime();
                    koinApplication.modules(allModules);
                    // Microseconds divided by 1000 gives milliseconds with a fraction, so 2,500 µs
                    // logs as "2.5 ms".
                    double duration = ((System.nanoTime() - start) / 1000L) / 1000.0d;
                    int size = koinApplication.getKoin().getInstanceRegistry().size();
                    koinLogger.log(koinLevel, "Started " + size + " definitions in " + duration + " ms");
                } else {
                    koinApplication.modules(allModules);
                }
                // The registry of the named feature modules (game sound, wear check, tip clean...):
                // the application sets them all up from Koin once Bluetooth is allowed.
                DeviceInitializer.Holder.INSTANCE.register(new GameModeSupportRegistry());
                return Unit.INSTANCE;
            default:
                Module module = (Module) obj;
                // A null receiver throws here, before anything is registered.
                Intrinsics.checkNotNullParameter(module, "$this$module");
                KClass applicationClass = Reflection.getOrCreateKotlinClass(Application.class);
                Qualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
                // The application is registered as a singleton of the root scope for the
                // Application type, with the lambda producing the instance; Context is bound to it.
                BeanDefinition definition = new BeanDefinition(qualifier, applicationClass, null,
                        new LambdaDispatcher(application, 21), Kind.Singleton, Collections.emptyList());
                SingleInstanceFactory singleInstanceFactory = new SingleInstanceFactory(definition);
                module.indexPrimaryType(singleInstanceFactory);
                DefinitionBindingKt.bind(new KoinDefinition(module, singleInstanceFactory),
                        Reflection.getOrCreateKotlinClass(Context.class));
                return Unit.INSTANCE;
        }
    }
}
