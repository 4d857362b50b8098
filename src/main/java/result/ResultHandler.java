package result;

import com.oplus.melody.BaseApplication;

import java.util.function.BiConsumer;

/**
 * Once the RSSI registration (run after the Bluetooth permission was granted) has completed, the
 * application sets up its feature components and the headset tip notices.
 */
public final class ResultHandler implements BiConsumer<Void, Throwable> {

    public final BaseApplication application;
    public final int kind;

    public ResultHandler(BaseApplication application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public void accept(Void result, Throwable error) {
        BaseApplication.runInitDraneBexNotify(application, result, error);
    }
}
