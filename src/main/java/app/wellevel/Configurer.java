/*
 * Configurer is a one-argument function whose kind, fixed at construction, picks the work. Kind 3
 * expects a Koin Module and registers four bean definitions on it through define. Each definition
 * is built in the root scope with no secondary types, and its definition lambda is an object
 * chosen by its own numeric kind. Kind 6 expects a File and returns the ProductCardConfig that
 * ZipConfigUtils parses from it. Every other kind returns Unit.
 */
package app.wellevel;

import java.io.File;
import java.util.Collections;

import app.callbacks2.ModuleLambdaFunction;
import app.cardconfig.ProductCardConfig;
import app.cyvenor.CyvenorConstants;
import app.dress.DefinitionDispatcher;
import app.melody.ZipConfigUtils;
import app.migration.sync.DualSourceBinding;
import bt.channels.ChannelProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.CoroutineScope;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.InstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.registry.ScopeRegistry;

/**
 * One configuration step per kind: kind 3 fills the Cyvenor connection module (its coroutine scope,
 * the classic and BLE channel providers and the binding between them), kind 6 reads the product
 * card config of a downloaded control resource directory, and any other kind leaves its argument
 * as it is.
 */
public final class Configurer implements Function1<Object, Object> {
    public final int kind;

    public Configurer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument's type follows the kind: a Module for 3, a File for 6. Any other type
        // throws ClassCastException at the cast.
        switch (kind) {
            case 3: {
                Module module = (Module) obj;
                define(module, CoroutineScope.class, CyvenorConstants.scopeKey, new ModuleLambdaFunction(19), Kind.Singleton);
                // The classic and BLE providers are both registered as ChannelProvider, so their
                // qualifiers alone keep the two definitions apart.
                define(module, ChannelProvider.class, CyvenorConstants.classicKey, new ModuleLambdaFunction(20), Kind.Factory);
                define(module, ChannelProvider.class, CyvenorConstants.bleKey, new DefinitionDispatcher(15), Kind.Factory);
                // With a null qualifier, the binding is found by its type alone.
                define(module, DualSourceBinding.class, null, new ModuleLambdaFunction(21), Kind.Singleton);
                return Unit.INSTANCE;
            }
            case 6:
                return ZipConfigUtils.parseConfig((File) obj, ProductCardConfig.class);
            default:
                return Unit.INSTANCE;
        }
    }

    private static void define(Module module, Class<?> type, Qualifier qualifier, Function2 definition, Kind kind) {
        BeanDefinition beanDefinition = new BeanDefinition(ScopeRegistry.Companion.getRootScopeQualifier(),
                Reflection.getOrCreateKotlinClass(type), qualifier, definition, kind, Collections.emptyList());
        // Singleton gets a SingleInstanceFactory that keeps one instance. Any other kind, here
        // only Factory, gets a FactoryInstanceFactory that builds a new instance on each request.
        InstanceFactory factory = kind == Kind.Singleton
                ? new SingleInstanceFactory(beanDefinition) : new FactoryInstanceFactory(beanDefinition);
        module.indexPrimaryType(factory);
    }
}
