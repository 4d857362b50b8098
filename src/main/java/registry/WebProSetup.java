/*
 * Only the first call to Loader.load() registers its fixed set of JS API executor classes with the
 * framework's registry; later calls return at once because of the loaded flag.
 */
package registry;

import com.heytap.webpro.jsapi.JsApiExecutor;
import com.heytap.webpro.jsapi.JsApiRegister;
import com.heytap.webpro.jsbridge.executor.account.GetTokenExecutor;
import com.heytap.webpro.jsbridge.executor.account.ShowLoginExecutor;
import com.heytap.webpro.jsbridge.executor.android_basic.CopyCodeExecutor;
import com.heytap.webpro.jsbridge.executor.android_basic.GetNetworkInfoExecutor;
import com.heytap.webpro.jsbridge.executor.android_basic.OperateClipboardExecutor;
import com.heytap.webpro.jsbridge.executor.android_basic.ReadSmsExecutor;
import com.heytap.webpro.jsbridge.executor.jump.OpenAppExecutor;

import annotation.JsApiMethod;

/**
 * Sets up the web framework for the app's pages: its own JS API executors are registered under the
 * names their JsApiMethod annotation gives.
 */
public final class WebProSetup {
    private WebProSetup() {
    }

    public static final class Loader {
        private static boolean loaded;

        private Loader() {
        }

        /**
         * Synchronized so that two threads calling at once cannot both see loaded as false and
         * register twice.
         */
        public static synchronized void load() {
            if (loaded) {
                return;
            }
            register(GetTokenExecutor.class);
            register(ShowLoginExecutor.class);
            register(CopyCodeExecutor.class);
            register(GetNetworkInfoExecutor.class);
            register(OperateClipboardExecutor.class);
            register(ReadSmsExecutor.class);
            register(OpenAppExecutor.class);
            // Set only after every registration, so if one of them throws, the next call tries all
            // of them again.
            loaded = true;
        }

        private static void register(Class<? extends JsApiExecutor> type) {
            // A class without the annotation is skipped with no log; otherwise it is registered as
            // product and method joined by a dot, e.g. product A and method B give "A.B".
            JsApiMethod method = type.getAnnotation(JsApiMethod.class);
            if (method != null) {
                JsApiRegister.INSTANCE.registerJsApiExecutor(method.product() + "." + method.method(), type);
            }
        }
    }
}
