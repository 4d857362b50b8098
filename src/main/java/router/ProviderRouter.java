package router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.platform.usercenter.account.third.ThirdClient;
import com.platform.usercenter.account.third.api.IThirdPartyLoginProvider;
import com.platform.usercenter.account.third.api.ITrafficProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the provider of a service interface: one instance per implementing class, set up with the
 * application context on first use. The providers of the app are registered here; a service that
 * none provides gives null.
 */
public final class ProviderRouter {
    private static final ProviderRouter INSTANCE = new ProviderRouter();

    private final Map<Class<?>, Class<? extends IProvider>> routes = new HashMap<>();
    private final Map<Class<?>, IProvider> instances = new HashMap<>();
    private Context context;

    private ProviderRouter() {
        routes.put(IThirdPartyLoginProvider.class, ThirdClient.class);
        routes.put(ITrafficProvider.class, ThirdClient.class);
    }

    public static ProviderRouter getInstance() {
        return INSTANCE;
    }

    /** The application context that providers are set up with. */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized <T> T getProvider(Class<T> service) {
        Class<? extends IProvider> type = routes.get(service);
        if (type == null) {
            return null;
        }
        IProvider provider = instances.get(type);
        if (provider == null) {
            try {
                provider = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            provider.init(context);
            instances.put(type, provider);
        }
        return service.cast(provider);
    }
}
